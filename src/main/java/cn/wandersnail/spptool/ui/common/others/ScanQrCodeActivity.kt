/*
 * Opens the camera to scan a QR code and, on the first successful decode, returns the text to the
 * caller under EXTRA_RESULT with RESULT_OK and finishes. The layout and scanner delegate are set
 * only once camera permission is known, either at once in onCreate or later in the permission
 * callback. hasCameraPermission guards each later use of the scanner view in onStart, onStop and
 * onDestroy, so none of them touches the view before the layout is set.
 */
package cn.wandersnail.spptool.ui.common.others

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.spptool.ResourceIds
import cn.wandersnail.spptool.ui.BaseActivity
import top.valvanix.spptool.R

class ScanQrCodeActivity : BaseActivity(), QRCodeView.Delegate {
    private var permissionsRequester: PermissionsRequester? = null
    private var hasCameraPermission = false
    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}
    override fun onScanQRCodeOpenCameraError() {}
    override fun onScanQRCodeSuccess(result: String?) {
        val intent = Intent()
        // A null result is returned as an empty string, so callers always receive a non-null
        // extra.
        intent.putExtra(EXTRA_RESULT, result ?: "")
        setResult(RESULT_OK, intent)
        finish()
    }

    private fun initScanner() {
        setContentView(R.layout.activity_scan_qrcode)
        setSupportActionBar(findViewById<Toolbar>(ResourceIds.id.toolbar))
        setTitle(R.string.scan_connect)
        findViewById<ZXingView>(ResourceIds.id.zxingView).setDelegate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requester = PermissionsRequester(this)
        permissionsRequester = requester
        permissionsRequester?.setCallback(object : PermissionsRequester.Callback {
            override fun onRequestResult(permissions: MutableList<String>) {
                // The code treats an empty list from the requester as camera access granted.
                hasCameraPermission = permissions.isEmpty()
                if (hasCameraPermission) {
                    initScanner()
                    // Scanning starts here because onStart may already have run while permission
                    // was still missing.
                    startScanning()
                }
            }
        })
        val permissions = arrayListOf(Manifest.permission.CAMERA)
        if (!requester.hasPermissions(permissions)) {
            requester.checkAndRequest(permissions)
        } else {
            hasCameraPermission = true
            // No start here: onStart follows onCreate and starts scanning once the flag is true.
            initScanner()
        }
    }

    private fun startScanning() {
        findViewById<ZXingView>(ResourceIds.id.zxingView).startCamera()
        findViewById<ZXingView>(ResourceIds.id.zxingView).startSpotAndShowRect()
    }

    override fun onStart() {
        super.onStart()
        if (hasCameraPermission) {
            startScanning()
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasCameraPermission) {
            findViewById<ZXingView>(ResourceIds.id.zxingView).stopCamera()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasCameraPermission) {
            findViewById<ZXingView>(ResourceIds.id.zxingView).onDestroy()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to the requester is what triggers its callback above.
        permissionsRequester?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        const val EXTRA_RESULT = "result"
    }
}
