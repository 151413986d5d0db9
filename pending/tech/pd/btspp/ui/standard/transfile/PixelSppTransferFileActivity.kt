// Temporary placeholder so the device terminal compiles; delete it when src/main/java/.../transfile/PixelSppTransferFileActivity.kt enters the build.
package tech.pd.btspp.ui.standard.transfile

class PixelSppTransferFileActivity : androidx.appcompat.app.AppCompatActivity()
