/*
 * Shows one Bluetooth device's live log list full screen and keeps it in step with a
 * PixelSppDevPage that the application looks up by the device's address, so the logs, pause flag
 * and counters are shared with other holders of that page. onCreate finishes at once when the
 * "device" extra is missing. Otherwise it wires the buttons and starts a LogTimer. The timer
 * copies the page's logs into the adapter on each tick unless paused. It refreshes the received
 * count either way, and it is stopped on the e click or in onDestroy.
 */
package tech.pd.btspp.ui.standard.log

import android.os.Bundle
import cn.wandersnail.commons.base.entity.AbstractTimer
import java.lang.ref.WeakReference
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppRealtimeLogsFullScreenActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage

class PixelSppFullScreenLogActivity : PixelSppBaseSimpleBindingActivity<PixelSppRealtimeLogsFullScreenActivityBinding>() {
    private lateinit var adapter: PixelSppRealtimeLogListAdapter
    private lateinit var pixelSppDevPage: PixelSppDevPage
    /**
     * Built when the field is initialised, before onCreate, but it must not tick until
     * pixelSppDevPage and adapter are assigned, since onTick reads both lateinit fields.
     */
    private var timer: AbstractTimer = LogTimer(this)

    override fun autoApplyTheme(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_realtime_logs_full_screen_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pixelSppBTDevice = intent.getParcelableExtra<PixelSppBTDevice>("device")
        // Returning here leaves the lateinit fields unset, so the timer is never started for this
        // instance.
        if (pixelSppBTDevice == null) {
            finish()
            return
        }
        pixelSppDevPage = MyApp.instance.getPage(pixelSppBTDevice.origin.address)
        binding.e.setOnClickListener {
            timer.stop()
            finish()
        }
        adapter = PixelSppRealtimeLogListAdapter(this)
        binding.g.adapter = adapter
        // Started only after the page and adapter exist, which is what makes the lateinit reads in
        // onTick valid.
        timer.start(100, 300)
        binding.c.setText(if (!pixelSppDevPage.pause) R.string.pause else R.string.resume)
        binding.c.setOnClickListener {
            // Writes the shared page flag. While it is true, ticks skip the list rebuild but still
            // update the count, and the label reads resume instead of pause.
            pixelSppDevPage.pause = !pixelSppDevPage.pause
            binding.c.setText(if (!pixelSppDevPage.pause) R.string.pause else R.string.resume)
        }
        binding.a.setOnClickListener {
            pixelSppDevPage.clearCount()
        }
        binding.b.setOnClickListener {
            // The page's logs are cleared too, because the next tick would otherwise copy them
            // straight back into the adapter.
            pixelSppDevPage.logs.clear()
            adapter.clear(true)
        }
    }

    override fun onDestroy() {
        timer.stop()
        super.onDestroy()
    }

    // Periodically refreshes the log list; holds the activity weakly so it can be collected
    private class LogTimer(activity: PixelSppFullScreenLogActivity) : AbstractTimer(true) {
        private val weakActivity: WeakReference<PixelSppFullScreenLogActivity> = WeakReference(activity)

        /**
         * Each tick rebuilds the whole list with clear(false) and then addAll, rather than
         * appending only new entries.
         */
        override fun onTick() {
            // Null once the activity has been collected, in which case the tick does nothing.
            val activity = weakActivity.get()
            if (activity != null) {
                if (!activity.pixelSppDevPage.pause) {
                    val count = activity.adapter.count
                    activity.adapter.clear(false)
                    activity.adapter.addAll(activity.pixelSppDevPage.logs)
                    if (activity.binding.d.isChecked) {
                        // Scrolls only when d is checked and the size changed. For example, if the
                        // adapter held 10 rows and the page now has 12 logs, the selection moves
                        // to index 11. If the size is unchanged, the position is left alone.
                        if (count != activity.pixelSppDevPage.logs.size) {
                            activity.binding.g.setSelection(activity.adapter.count - 1)
                        }
                    }
                }
                activity.binding.h.text = activity.pixelSppDevPage.receiveCount.toString()
            }
        }
    }
}
