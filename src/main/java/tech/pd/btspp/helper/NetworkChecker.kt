/*
 * Periodically checks network access and, while the app is in the foreground and the screen is
 * interactive, shows a blocking network-error dialog that closes itself once access returns.
 * start() begins the timer and the screen monitor, and stop() tears down both along with any open
 * dialog. The timer's onTick is the single path for checks, and a screen-on event also triggers
 * it. The shared dialog field lets ticks and button handlers see whether a dialog is already up.
 * While offline mode is active, each tick returns before checking.
 */
package tech.pd.btspp.helper

import android.app.Activity
import android.app.AlertDialog
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.appcompat.R
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.ToastUtils
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.util.Utils

object NetworkChecker {
    private val timer = object : AbstractTimer(true){
        override fun onTick() {
            // In offline mode no check or dialog happens at all, so entering offline mode from the
            // dialog silences later ticks.
            if (OfflineModeManager.getInstance().isOfflineMode()) {
                Logger.d("NetworkChecker", "当前处于离线模式，不进行网络检查")
                return
            }
            Utils.checkNetwork { hasNetwork ->  
                val activity = AppHolder.getInstance().topActivity ?: return@checkNetwork
                if (activity.isFinishing || activity.isDestroyed) {
                    return@checkNetwork
                }
                if (MyApp.instance.isOnForeground && screenStateMonitor.isInteractive) {
                    if (hasNetwork) {
                        // This is read before dismiss() because dismissing clears isShowing. The
                        // API is re-initialized only when a dialog was really up, meaning access
                        // had been lost and is now back.
                        val needReconnect = dialog?.isShowing == true
                        dialog?.dismiss()
                        dialog = null
                        if (needReconnect) {
                            MyApp.instance.initApi()
                        }
                    } else {
                        // A dialog is shown only when none is visible, so ticks during an outage
                        // do not stack dialogs.
                        if (dialog == null || dialog?.isShowing != true) {
                            showDialog(activity)
                        }
                    }
                }
            }
        }
    }
    private val screenStateMonitor = ScreenStateMonitor(MyApp.instance)
    private var dialog: AlertDialog? = null
    fun start() {
        timer.start(10000, 60000)
        screenStateMonitor.startMonitoring()
        screenStateMonitor.setListener(object : ScreenStateMonitor.OnScreenStateChangedListener {
            override fun onScreenStateChanged(isScreenOn: Boolean) {
                if (isScreenOn) {
                    // The check is rerun on the main looper 1200 ms after the screen turns on, so
                    // a change made while the screen was off is caught without waiting for the
                    // next tick.
                    Handler(Looper.getMainLooper()).postDelayed(timer::onTick, 1200)
                }
            }
        })
    }

    fun stop() {
        screenStateMonitor.stopMonitoring()
        timer.stop()
        dialog?.dismiss()
        dialog = null
    }

    private fun showDialog(activity: Activity) {
        val offlineManager = OfflineModeManager.getInstance()
        val hasLicense = offlineManager.isLicenseValid()
        val messageText = when {
            hasLicense -> {
                "当前网络异常，由于您拥有离线许可，您可以选择恢复网络或进入离线模式。\n离线模式下将不再检测联网状态，避免弹窗干扰。"
            }
            // The purchase hint is shown only without a valid license, and only when payment is
            // possible or the app is in debug mode.
            AppConfigHelper.canPay() || MyApp.instance.isDebugMode -> {
                "当前网络异常，请检查网络设置并恢复网络。\n如需离线使用请购买「离线许可」"
            }
            else -> {
                "当前网络异常，请检查网络设置并恢复网络"
            }
        }
        val message = SpannableString(messageText)
        val targetText = "「离线许可」"
        // Only the purchase message contains the bracketed text. The license message has the words
        // without brackets, so indexOf gives -1 and no color is applied.
        val colorStart = messageText.indexOf(targetText)
        if (colorStart >= 0) {
            message.setSpan(
                ForegroundColorSpan(Utils.getColorByAttrId(activity, R.attr.colorPrimary)),
                colorStart,
                colorStart + targetText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        val newDialog = AlertDialog.Builder(activity)
            .setTitle("网络异常")
            .setMessage(message)
            .setNeutralButton("已联网", null)
            .setNegativeButton(if (hasLicense) "进入离线模式" else "退出应用", null)
            .setCancelable(false)
            .create()
        newDialog.setOnShowListener {
            newDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                // Access is checked again on click, and the dialog stays open with a toast until
                // it succeeds.
                Utils.checkNetwork { hasNetwork ->
                    if (hasNetwork) {
                        newDialog.dismiss()
                        dialog = null
                        MyApp.instance.initApi()
                    } else {
                        ToastUtils.showShort("网络异常，请检查网络设置并恢复网络")
                    }
                }
            }
            newDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                // With a license, the negative button switches to offline mode, which makes later
                // ticks skip. Without one, it finishes every activity.
                if (hasLicense) {
                    offlineManager.enterOfflineMode()
                } else {
                    AppHolder.getInstance().finishAll()
                }
                newDialog.dismiss()
                dialog = null
            }
        }
        dialog = newDialog
        newDialog.show()
    }
}
