/*
 * Polls network availability on a timer and keeps the result in isNetworkAvailable, closing the
 * no-network dialog when a check succeeds. Callers must call start and stop themselves. A success
 * clears the failure count. The flag only turns false after three failed checks in a row.
 */
package tech.pd.btspp

import tech.pd.btspp.PixelSppApplication as MyApp
import cn.wandersnail.commons.base.entity.AbstractTimer
import tech.pd.btspp.util.Utils

/**
 * 无网络检测器，需要调用者进行启停
 */
class PixelSppNoNetworkChecker {
    //第几次无网络
    private var noNetworkCount = 0
    var isNetworkAvailable = true
        private set

    /**
     * Acts only on success; a failed check here leaves both the count and the flag unchanged.
     */
    fun checkImmediately() {
        Utils.checkNetwork { available ->
            if (available) {
                noNetworkCount = 0
                isNetworkAvailable = true
                //有网络的时候，判断无网络对话框是否显示着，是的话隐藏
                MyApp.getInstance().noNetDialog?.dismiss()
            }
        }
    }

    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            // Ticks while the app is in the background skip the check, so the count neither grows
            // nor resets then.
            if (MyApp.getInstance().isOnForeground) {
                Utils.checkNetwork { available ->
                    if (available) {
                        noNetworkCount = 0
                        isNetworkAvailable = true
                        //有网络的时候，判断无网络对话框是否显示着，是的话隐藏
                        MyApp.getInstance().noNetDialog?.dismiss()
                    } else {
                        noNetworkCount++
                    }
                    //连续三次
                    if (noNetworkCount >= 3) {
                        noNetworkCount = 0
                        isNetworkAvailable = false
                    }
                }
            }
        }
    }

    fun start() {
        timer.start(0, 10000L)
    }

    fun stop() {
        timer.stop()
    }
}
