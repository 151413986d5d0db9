// Temporary placeholder so the start path compiles; delete it when src/main/java/.../server/PixelSppBtServerActivity.kt enters the build.
package tech.pd.btspp.ui.standard.server

class PixelSppBtServerActivity : androidx.appcompat.app.AppCompatActivity()
