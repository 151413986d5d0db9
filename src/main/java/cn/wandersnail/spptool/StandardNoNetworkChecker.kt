/*
 * Tracks whether the network is reachable by checking through EncodingPicker.checkNet, both on a
 * repeating timer and on demand. The timer needs three failed checks in a row to mark the network
 * unavailable. Any success, from the timer or from checkImmediately, marks it available again and
 * dismisses the application's alert dialog.
 */
package cn.wandersnail.spptool

import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.spptool.util.app.EncodingPicker
import com.tencent.mmkv.MMKV

/**
 * 没有网络检测者
 */
class StandardNoNetworkChecker {
    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            // With the is_current_lite flag set, no check runs and the failure streak resets.
            // While in background, no check runs at all.
            if (MMKV.defaultMMKV().decodeBool("is_current_lite")) {
                failureCount = 0
            } else if (MyApplication.instance.isForeground) {
                EncodingPicker.checkNet { netAvailable ->
                    if (netAvailable) {
                        failureCount = 0
                        isNetworkAvailable = true
                        MyApplication.instance.alertDialog?.dismiss()
                    } else {
                        failureCount++
                    }
                    // Example: three failed ticks bring the count to 3, so the network is marked
                    // unavailable and the count restarts from 0.
                    if (failureCount >= 3) {
                        failureCount = 0
                        isNetworkAvailable = false
                    }
                }
            }
        }
    }
    var isNetworkAvailable = true
        private set
    private var failureCount = 0

    fun checkImmediately() {
        // Unlike the timer, a failed check here changes nothing.
        EncodingPicker.checkNet { netAvailable ->
            if (netAvailable) {
                failureCount = 0
                isNetworkAvailable = true
                MyApplication.instance.alertDialog?.dismiss()
            }
        }
    }

    fun startTimer() {
        timer.start(0, 30000)
    }

    fun stopTimer() {
        timer.stop()
    }
}
