/*
 * Shows a device's live log full screen by copying the log list of a DevPage, which is fetched
 * from the application by device address, into a list adapter on every tick of a repeating timer.
 * The pause flag, logs and counters all belong to that DevPage, so the pause, clear-count and
 * clear-screen buttons change state that other screens using it also see. The activity closes at
 * once when no "device" extra is present. The timer is stopped both by the close button and in
 * onDestroy.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.ResourceIds
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.ui.BaseActivity
import cn.wandersnail.spptool.ui.common.adapter.LogAdapter
import cn.wandersnail.spptool.ui.standard.dev.DevPage
import cn.wandersnail.widget.textview.RoundButton
import top.valvanix.spptool.R
import java.lang.ref.WeakReference

class FullScreenLogActivity : BaseActivity() {
    private lateinit var adapter: LogAdapter
    private lateinit var devPage: DevPage
    /**
     * The timer holds the activity only through a weak reference, so a pending tick cannot keep a
     * finished activity in memory.
     */
    private var timer: AbstractTimer = RefreshTimer(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.realtime_logs_full_screen_activity)

        val device = intent.getParcelableExtra<BTDevice>("device")
        // Without a device there is no DevPage, so the activity finishes before any view is wired
        // and before the timer starts.
        if (device == null) {
            finish()
            return
        }
        devPage = MyApplication.getInstance().getDevPage(device.origin.address)
        findViewById<ImageView>(ResourceIds.id.ivClose).setOnClickListener {
            timer.stop()
            finish()
        }
        adapter = LogAdapter(this)
        findViewById<ListView>(ResourceIds.id.lv).adapter = adapter
        // Started only after devPage and adapter are assigned, since every tick reads both.
        timer.start(100, 300)

        // The label names the action a tap performs: "resume" while paused and "pause" otherwise.
        findViewById<RoundButton>(ResourceIds.id.btnPauseOrResume).setText(if (devPage.isPaused) R.string.resume else R.string.pause)
        findViewById<RoundButton>(ResourceIds.id.btnPauseOrResume).setOnClickListener {
            devPage.isPaused = !devPage.isPaused
            findViewById<RoundButton>(ResourceIds.id.btnPauseOrResume).setText(if (devPage.isPaused) R.string.resume else R.string.pause)
        }
        findViewById<RoundButton>(ResourceIds.id.btnClearCount).setOnClickListener {
            devPage.resetCounters()
        }
        findViewById<RoundButton>(ResourceIds.id.btnClearScreen).setOnClickListener {
            // The shared buffer must be cleared too, or the next tick would refill the adapter
            // from it.
            devPage.logs.clear()
            adapter.clear(true)
        }
    }

    override fun onDestroy() {
        timer.stop()
        super.onDestroy()
    }

    private class RefreshTimer(activity: FullScreenLogActivity) : AbstractTimer(true) {
        private val activityRef = WeakReference(activity)

        override fun onTick() {
            val activity = activityRef.get()
            if (activity != null) {
                // While paused the list stays frozen, but the received-bytes text below still
                // updates.
                if (!activity.devPage.isPaused) {
                    // The row count is taken before the rebuild so that a change in the number of
                    // entries can be detected.
                    val count = activity.adapter.count
                    activity.adapter.clear(false)
                    activity.adapter.addAll(activity.devPage.logs)
                    if (activity.findViewById<CheckBox>(ResourceIds.id.chkAutoScroll).isChecked) {
                        // Scrolls to the last row only when the entry count changed; for example,
                        // 40 rows before and 42 logs now selects row 41, and equal counts leave
                        // the user's position as it is.
                        if (count != activity.devPage.logs.size) {
                            activity.findViewById<ListView>(ResourceIds.id.lv).setSelection(activity.adapter.count - 1)
                        }
                    }
                }
                val tvReceiveData = activity.findViewById<TextView>(ResourceIds.id.tvReceiveData)
                // The `?.` skips the update when the layout has no such view.
                tvReceiveData?.text = activity.devPage.receivedBytes.toString()
            }
        }
    }
}
