package tech.pd.btspp.ui.basic

import android.content.Intent
import android.view.View
import android.widget.ListView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import cn.wandersnail.bluetooth.Connection
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.ui.standard.main.Devices

/** Basic mode as the host opens it (explicit intent, after the privacy consent): scan list, tap a device, its receive terminal. */
@RunWith(RobolectricTestRunner::class)
class BasicModeTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun release() = Devices.reset()

    private fun shows(text: String) = TestApp.waitFor {
        compose.waitForIdle()
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun scanListOpensTheTerminalThatShowsWhatTheDeviceSends() {
        // the privacy consent, given at the launcher; the main screen it opens is not needed here
        TestApp.startLauncher()
        TestApp.waitForDialogWith(R.id.btnAgree)!!.findViewById<View>(R.id.btnAgree)!!.performClick()
        TestApp.waitFor { TestApp.peekStarted() != null }
        shadowOf(TestApp.app).clearNextStartedActivities()
        Devices.grantScan()
        shadowOf(Devices.adapter()).setEnabled(true)
        // turning the device recreates the scan list and keeps the app
        val scan = TestApp.turn(TestApp.start(Intent(TestApp.app, BasicScanDevActivity::class.java)))
        check(Devices.scanStarts())
        val meter = Devices.make("00:11:22:33:44:21", "Meter")
        Devices.found(meter, -40)
        Devices.found(Devices.make("00:11:22:33:44:22", "Scale"), -60)
        assertTrue(shows("Meter") && shows("Scale") && shows("00:11:22:33:44:21"))
        val socket = meter.createRfcommSocketToServiceRecord(Connection.SPP_UUID)
        compose.onAllNodesWithText(scan.getString(R.string.connect))[0].performClick()
        Devices.click(TestApp.shownDialogs().last().window!!.decorView, scan.getString(R.string.connect))
        assertTrue(TestApp.waitFor { TestApp.peekStarted()?.component?.className == BasicDeviceActivity::class.java.name })
        assertTrue(TestApp.nextStarted() is BasicDeviceActivity)
        assertTrue(TestApp.waitFor { TestApp.app.getPage(meter.address).isConnected })
        // received bytes in hex, then as text once the shown encoding is UTF-8
        shadowOf(socket).inputStreamFeeder.apply { write(byteArrayOf(0x48, 0x69)); flush() }
        assertTrue(shows("48 69"))
        compose.onNodeWithText("hex").performClick()
        TestApp.waitForDialogWith(R.id.lv)!!.findViewById<ListView>(R.id.lv)!!.performItemClick(null, 3, 3) // UTF-8
        shadowOf(socket).inputStreamFeeder.apply { write("héllo".toByteArray()); flush() }
        assertTrue(shows("héllo"))
    }
}
