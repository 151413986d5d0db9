/*
 * Hosts a QR code scanner that returns the decoded text to the calling screen and handles the
 * camera permission first. If the permission is already held, onCreate only sets up the view and
 * onStart opens the camera. Otherwise an explanation dialog leads to a permission request, whose
 * callback sets up and starts the scanner itself. A denial is timestamped, and within five days of
 * it the screen just shows a toast and closes. The camera is stopped in onStop and restarted in
 * onStart, and the result comes back as RESULT_OK with the text under EXTRA_SCAN_RESULT.
 */
package tech.pd.btspp.ui.common.others

import android.Manifest
import android.content.Intent
import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.wandersnail.commons.util.TimeUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester
import cn.wandersnail.widget.dialog.MessageDialog
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppScanQrcodeActivityBinding
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity

class PixelSppScanQrCodeActivity : PixelSppBaseSimpleBindingActivity<PixelSppScanQrcodeActivityBinding>(), QRCodeView.Delegate {
    /**
     * Gates every call into qrCodeView in onStart, onStop and onDestroy, so the view is never
     * driven without camera access.
     */
    private var hasPermission = false
    /**
     * Set only by initScanner; onStart checks it so the camera is not opened before the delegate
     * is attached.
     */
    private var inited = false

    override fun getLayoutId(): Int = R.layout.pixel_spp_scan_qrcode_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val requester = WithExplanationPermissionRequester(this)
        requester.setCallback { permissions ->
            hasPermission = permissions.isEmpty()
            if (hasPermission) {
                initScanner()
                startScanner()
            } else {
                // This timestamp is read back below, and a denial less than five days old makes
                // later launches close without asking.
                MyApp.mmkv().encode("deny_camera_permission_time", System.currentTimeMillis())
                ToastUtils.show("没有访问摄像头权限，请到系统设置中开启权限")
                finish()
            }
        }
        val permissions = ArrayList<String>()
        permissions.add(Manifest.permission.CAMERA)
        if (!requester.hasPermissions(permissions)) {
            // After a recent denial, don't ask again; point the user to the system settings instead
            if (!TimeUtils.isWithinDays(5, System.currentTimeMillis(),
                    MyApp.mmkv().decodeLong("deny_camera_permission_time"))) {
                // Text for the requester's own explanation dialog, used once the user accepts the
                // message dialog below.
                requester.explanationDialog.setExplanation("相机（摄像头）权限用于扫描二维码")
                MessageDialog(this).title("权限申请").message("二维码扫描需要开启摄像头，请先授权")
                    .negativeButton("拒绝") {
                        ToastUtils.show("没有访问摄像头权限，请到系统设置中开启权限")
                        MyApp.mmkv().encode("deny_camera_permission_time", System.currentTimeMillis())
                        finish()
                    }
                    .positiveButton("立即授权") {
                        requester.checkAndRequest(permissions)
                    }.setCancelable(false).show()
            } else {
                ToastUtils.show("没有访问摄像头权限，请到系统设置中开启权限")
                finish()
            }
        } else {
            hasPermission = true
            // No start here: onStart runs after onCreate and starts the camera now that both flags
            // are set.
            initScanner()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    private fun initScanner() {
        setSupportActionBar(binding.toolbar)
        setTitle(R.string.scan_connect)
        binding.qrCodeView.setDelegate(this)
        inited = true
    }

    private fun startScanner() {
        binding.qrCodeView.startCamera()
        binding.qrCodeView.startSpotAndShowRect()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (hasPermission) {
            binding.qrCodeView.onDestroy()
        }
    }

    override fun onScanQRCodeOpenCameraError() {}

    override fun onScanQRCodeSuccess(result: String?) {
        val intent = Intent()
        // A null result is sent as an empty string, so the caller always finds the extra.
        intent.putExtra(EXTRA_SCAN_RESULT, result ?: "")
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onStart() {
        super.onStart()
        if (hasPermission && inited) {
            startScanner()
        }
    }

    override fun onStop() {
        super.onStop()
        if (hasPermission) {
            // Releases the camera while in the background; onStart opens it again on return.
            binding.qrCodeView.stopCamera()
        }
    }

    companion object {
        /**
         * Key under which onScanQRCodeSuccess stores the scanned text in the result Intent.
         */
        const val EXTRA_SCAN_RESULT = "result"
    }
}
