// Temporary placeholder so the settings screen compiles; delete it when the log manager screen (.../standard/log/PixelSppLogMgrActivity.kt) enters the build.
package tech.pd.btspp.ui.standard.log

class PixelSppLogMgrActivity : androidx.appcompat.app.AppCompatActivity()
