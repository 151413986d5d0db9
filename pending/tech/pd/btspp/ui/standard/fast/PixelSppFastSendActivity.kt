// Temporary placeholder so the device terminal compiles; delete it when src/main/java/.../fast/PixelSppFastSendActivity.kt enters the build.
package tech.pd.btspp.ui.standard.fast

class PixelSppFastSendActivity : androidx.appcompat.app.AppCompatActivity()
