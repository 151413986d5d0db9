/*
 * Hosts the Compose tools screen under the app theme and sends the screen's back action to the
 * base activity's handleOnBackPressed.
 */
package tech.pd.btspp.ui.standard.tools

import android.os.Bundle
import androidx.activity.compose.setContent
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class ToolsActivity : PixelSppBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            PixelSppComposeTheme {
                PixelSppToolsScreen(onBack = { handleOnBackPressed() })
            }
        }
    }
}
