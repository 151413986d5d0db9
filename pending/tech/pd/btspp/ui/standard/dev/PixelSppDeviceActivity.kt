// Temporary placeholder so the start path compiles; delete it when src/main/java/.../dev/PixelSppDeviceActivity.kt enters the build.
package tech.pd.btspp.ui.standard.dev

class PixelSppDeviceActivity : androidx.appcompat.app.AppCompatActivity()
