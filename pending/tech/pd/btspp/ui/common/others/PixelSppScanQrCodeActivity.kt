// Temporary placeholder so the start path compiles; delete it when src/main/java/.../others/PixelSppScanQrCodeActivity.kt enters the build.
package tech.pd.btspp.ui.common.others

class PixelSppScanQrCodeActivity : androidx.appcompat.app.AppCompatActivity()
