package tech.pd.btspp.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager

/** Tells whether the screen is on, and reports when it turns on or off. */
class ScreenStateMonitor(private val context: Context) {
    interface OnScreenStateChangedListener {
        fun onScreenStateChanged(isScreenOn: Boolean)
    }

    private var listener: OnScreenStateChangedListener? = null
    private var registered = false
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            listener?.onScreenStateChanged(intent.action == Intent.ACTION_SCREEN_ON)
        }
    }

    val isInteractive: Boolean
        get() = (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive

    fun setListener(listener: OnScreenStateChangedListener?) {
        this.listener = listener
    }

    fun startMonitoring() {
        if (registered) return
        registered = true
        context.registerReceiver(receiver, IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_SCREEN_OFF) })
    }

    fun stopMonitoring() {
        if (!registered) return
        registered = false
        context.unregisterReceiver(receiver)
    }
}
