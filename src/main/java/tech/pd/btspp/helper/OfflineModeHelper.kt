/*
 * Turns offline-mode manager events into UI: an expired license exits offline mode with a notice.
 * Time rollback, time changes, tampered data or a detected reboot lead to a time calibration, done
 * at once when the network is up or after a blocking "connect" dialog otherwise. init() must be
 * called to register the callback, and destroy() unregisters it and closes the dialog. Changes to
 * mode or license are passed to registered UI listeners, the config helper and the default
 * EventBus. The single dialog field holds the pending network dialog, which any successful sync
 * closes.
 */
package tech.pd.btspp.helper

import android.app.Activity
import android.app.AlertDialog
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.ToastUtils
import java.util.concurrent.CopyOnWriteArrayList
import org.greenrobot.eventbus.EventBus
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.helper.OfflineModeManager.AbnormalReason
import tech.pd.btspp.helper.OfflineModeManager.Callback
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.util.Utils

object OfflineModeHelper {
    private val manager = OfflineModeManager.getInstance()
    private var dialog: AlertDialog? = null
    /**
     * A copy-on-write list lets a listener add or remove listeners while notifyUi iterates,
     * without a concurrent-modification error.
     */
    private val uiRefreshListeners = CopyOnWriteArrayList<() -> Unit>()
    private val callback = object : Callback {
        override fun onAbnormalDetected(reason: AbnormalReason, message: String) {
            when (reason) {
                AbnormalReason.LICENSE_EXPIRED -> {
                    showLicenseExpired()
                }
                AbnormalReason.SYSTEM_TIME_ROLLBACK -> {
                    checkNetworkAndCalibrateTime("检测到系统时间回拨，应用需要联网校准时间，请连接网络后，点击下方“已联网”按钮开始校准。")
                }
                AbnormalReason.SYSTEM_TIME_MANUAL -> {

                }
                AbnormalReason.SYSTEM_TIME_MODIFIED -> {
                    checkNetworkAndCalibrateTime("检测到系统时间被修改，应用需要联网校准时间，请连接网络后，点击下方“已联网”按钮开始校准。")
                }
                AbnormalReason.DATA_TAMPERED -> {
                    checkNetworkAndCalibrateTime("检测到数据被篡改，应用需要联网校准时间，请连接网络后，点击下方“已联网”按钮开始校准。")
                }
            }
        }

        override fun onRebootDetected() {
            checkNetworkAndCalibrateTime("检测到设备重启过，应用需要联网校准时间，请连接网络后，点击下方“已联网”按钮开始校准。")
        }

        // However it was started, a successful sync closes the pending "connect" dialog.
        override fun onNetworkTimeSynced(networkTime: Long, localTime: Long) {
            dialog?.dismiss()
            dialog = null
        }

        // Leaving offline mode re-initializes the API, since the app returns to online use.
        override fun onOfflineModeChanged(isOffline: Boolean) {
            notifyUi()
            if (!isOffline) {
                MyApp.instance.initApi()
            }
        }

        override fun onLicenseTakeEffect() {
            notifyUi()
        }
    }

    /**
     * The activity is resolved before the network result is used, so when no usable activity
     * exists nothing happens, not even a calibration attempt with the network up.
     */
    private fun checkNetworkAndCalibrateTime(msg: String) {
        Utils.checkNetwork {
            val activity = currentActivity() ?: return@checkNetwork
            if (it) {
                manager.calibrateTime()
            } else {
                showNetworkDialog(activity, msg)
            }
        }
    }

    /**
     * Finishing or destroyed activities are treated as absent, so no dialog is built on a closing
     * window.
     */
    private fun currentActivity(): Activity? {
        val activity = AppHolder.getInstance().topActivity ?: return null
        if (activity.isFinishing || activity.isDestroyed) {
            return null
        }
        return activity
    }

    /**
     * Each listener's exceptions are swallowed, so one failure does not stop the other listeners
     * or the two notifications that follow.
     */
    private fun notifyUi() {
        uiRefreshListeners.forEach {
            try {
                it()
            } catch (e: Exception) {
            }
        }
        AppConfigHelper.notifyOfflineLicenseUiRefresh()
        EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_OFFLINE_USE_LICENSE_PURCHASE_SUCCESS")
    }

    /**
     * Offline mode is exited before the activity check, so it ends even when no notice can be
     * shown.
     */
    private fun showLicenseExpired() {
        manager.exitOfflineMode()
        AlertDialog.Builder(currentActivity() ?: return)
            .setTitle("提示")
            .setMessage("离线许可已过期，已退出离线模式，如需继续使用，请重新购买许可。")
            .setPositiveButton("确定", null)
            .setCancelable(false)
            .show()
    }

    private fun showNetworkDialog(activity: Activity, msg: String) {
        // An older dialog is dismissed first, so repeated detections replace it instead of
        // stacking.
        dialog?.dismiss()
        val newDialog = AlertDialog.Builder(activity)
            .setTitle("请联网")
            .setMessage(msg)
            .setPositiveButton("已联网", null)
            .setNegativeButton("退出应用", null)
            .setCancelable(false)
            .create()
        newDialog.setOnShowListener { 
            newDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                // After a successful calibration the license is checked again, since the corrected
                // time may show it has already expired. The lambda's msg is the failure text and
                // hides the method parameter.
                manager.calibrateTime { success, msg ->
                    if (success) {
                        newDialog.dismiss()
                        dialog = null
                        MyApp.instance.initApi()
                        if (manager.isLicenseValid()) {
                            ToastUtils.showShort("时间校准成功")
                        } else {
                            showLicenseExpired()
                        }
                    } else {
                        ToastUtils.showShort("时间校准失败：$msg")
                    }
                }
            }
            newDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                newDialog.dismiss()
                dialog = null
                // The dialog is cleared before all activities are finished, so no stale reference
                // is left behind.
                AppHolder.getInstance().finishAll()
            }
        }
        dialog = newDialog
        newDialog.show()
    }

    fun init() {
        manager.addCallback(callback)
    }

    fun destroy() {
        manager.removeCallback(callback)
        dialog?.dismiss()
        dialog = null
    }

    fun addUiRefreshListener(listener: () -> Unit) {
        // Duplicates are found by equality, so passing the same lambda instance twice registers it
        // once, but two separately created lambdas both register.
        if (!uiRefreshListeners.contains(listener)) {
            uiRefreshListeners.add(listener)
        }
    }

    fun removeUiRefreshListener(listener: () -> Unit) {
        uiRefreshListeners.remove(listener)
    }
}
