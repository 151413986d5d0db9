// Stand-in for the maker's commons library (cn.wandersnail.commons.base.entity.AbstractTimer): a repeating timer calling onTick.
package cn.wandersnail.commons.base.entity

import android.os.Handler
import android.os.Looper
import java.util.Timer
import java.util.TimerTask

/** Calls [onTick] every period after a delay, on the main thread when [callbackOnMainThread] is set. */
abstract class AbstractTimer(private val callbackOnMainThread: Boolean) {
    private val handler = Handler(Looper.getMainLooper())
    private var timer: Timer? = null
    private var generation = 0

    abstract fun onTick()

    val isRunning: Boolean
        @Synchronized get() = timer != null

    /** Starts (or restarts) ticking after [delay] ms, then every [period] ms. */
    @Synchronized
    fun start(delay: Long, period: Long) {
        stop()
        val gen = ++generation
        timer = Timer(true).apply {
            schedule(object : TimerTask() {
                override fun run() {
                    if (callbackOnMainThread) {
                        handler.post { if (isCurrent(gen)) onTick() }
                    } else if (isCurrent(gen)) {
                        onTick()
                    }
                }
            }, delay, period)
        }
    }

    @Synchronized
    fun stop() {
        generation++
        timer?.cancel()
        timer = null
    }

    @Synchronized
    private fun isCurrent(gen: Int) = gen == generation && timer != null
}
