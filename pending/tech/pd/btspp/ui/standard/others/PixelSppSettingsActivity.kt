// Temporary placeholder so the start path compiles; delete it when src/main/java/.../others/PixelSppSettingsActivity.kt enters the build.
package tech.pd.btspp.ui.standard.others

class PixelSppSettingsActivity : androidx.appcompat.app.AppCompatActivity()
