/*
 * Runs the tools screen under Robolectric and drives it through Compose test lookups. Text typed
 * into the editor is shown as its byte count and hex. After switching to the CRC page, the same
 * kind of field takes hex bytes and lists their CRCs.
 */
package tech.pd.btspp.ui.standard.tools

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pd.btspp.TestApp

/** The tools screen, opened as the host opens it (nothing in the program starts it): encoding converter and CRC. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun convertsTextToOtherEncodingsAndComputesCrcs() {
        TestApp.start(Intent(TestApp.app, ToolsActivity::class.java))
        compose.onNode(hasSetTextAction()).performTextInput("AB")
        // "AB" is the two ASCII bytes 0x41 and 0x42, so the count shows 2 and the hex reads "41
        // 42".
        compose.onNodeWithText("共 2 字节").assertExists()
        compose.onNodeWithText("41 42").assertExists()
        compose.onNodeWithText("CRC 校验").performClick()
        // onNode needs exactly one matching node, so this works only because the CRC page shows a
        // single editable field. The hex spells ASCII "123456789", the usual CRC check input;
        // 0x4B37 is its CRC-16/MODBUS and 0xCBF43926 its CRC-32.
        compose.onNode(hasSetTextAction()).performTextInput("31 32 33 34 35 36 37 38 39")
        compose.onNodeWithText("0x4B37").assertExists()
        compose.onNodeWithText("0xCBF43926").assertExists()
    }
}
