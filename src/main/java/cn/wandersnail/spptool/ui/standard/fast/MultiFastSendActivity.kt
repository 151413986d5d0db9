/*
 * Shows the live log of one device's DevPage while MultiFastSendViewModel works through the
 * commands whose ids arrive in EXTRA_IDS. The device comes from the "device" extra, and without it
 * the screen closes. The DevPage, fetched from MyApplication by device address, owns the logs and
 * the paused flag. The pause button and the timer both read that flag. A timer copies the page's
 * logs into the adapter on each tick. When the running state drops from true to false, the page's
 * connection queue is cleared.
 */
package cn.wandersnail.spptool.ui.standard.fast

import android.os.Bundle
import android.widget.CheckBox
import android.widget.ListView
import androidx.lifecycle.Observer
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.databinding.MultiFastSendActivityBinding
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.adapter.LogAdapter
import cn.wandersnail.spptool.ui.standard.dev.DevPage
import cn.wandersnail.widget.textview.RoundButton
import java.lang.ref.WeakReference
import top.valvanix.spptool.R

class MultiFastSendActivity : BaseBindingActivity<MultiFastSendViewModel, MultiFastSendActivityBinding>() {
    private lateinit var page: DevPage
    private lateinit var adapter: LogAdapter
    /**
     * The timer holds the activity only weakly and is stopped in onDestroy.
     */
    private val scrollTimer: AbstractTimer = AutoScrollTimer(this)

    override fun getLayoutId(): Int = R.layout.multi_fast_send_activity

    override fun getViewModelClass(): Class<MultiFastSendViewModel> = MultiFastSendViewModel::class.java

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device = intent.getParcelableExtra<BTDevice>("device")
        // Returning here leaves page and adapter uninitialized, but the timer has not started, so
        // onTick never reads them.
        if (device == null) {
            finish()
            return
        }
        binding.viewModel = viewModel
        viewModel.setDevice(device)
        val ids = intent.getLongArrayExtra(EXTRA_IDS)
        viewModel.loadCmds(ids)
        page = MyApplication.instance.getDevPage(device.origin.address)
        adapter = LogAdapter(this)
        binding.lv.adapter = adapter
        scrollTimer.start(100, 300)
        binding.btnPauseOrResume.setText(if (page.isPaused) R.string.resume else R.string.pause)
        binding.btnPauseOrResume.setOnClickListener {
            page.isPaused = !page.isPaused
            // The label is recomputed from page.isPaused after the toggle, so it always matches
            // the DevPage's flag.
            findViewById<RoundButton>(R.id.btnPauseOrResume).setText(if (page.isPaused) R.string.resume else R.string.pause)
        }
        binding.btnClear.setOnClickListener {
            // Clears the page's stored logs as well as the adapter; otherwise the next tick would
            // copy them back.
            page.logs.clear()
            adapter.clear(true)
        }

        // Clears the queue only on a true-to-false transition: the sequence false, true, false
        // clears it once, and a leading false with no earlier true does nothing.
        var wasRunning = false
        viewModel.getRunningState().observe(this, Observer {
            if (it) {
                wasRunning = true
            } else if (wasRunning) {
                wasRunning = false
                page.clearConnectionQueue()
            }
        })
    }

    override fun onDestroy() {
        scrollTimer.stop()
        super.onDestroy()
    }

    /**
     * 定时自动滚动到列表底部
     */
    private class AutoScrollTimer(
        activity: MultiFastSendActivity
    ) : AbstractTimer(true) {
        private val activityRef = WeakReference(activity)

        override fun onTick() {
            activityRef.get()?.let {
                // While paused, the list is not refreshed; logs collected meanwhile appear on the
                // first tick after resuming.
                if (it.page.isPaused) {
                    return
                }
                // Count taken before the refill, so the check below can detect new log lines.
                val oldCount: Int = it.adapter.count
                it.adapter.clear(false)
                it.adapter.addAll(it.page.logs)
                val chkAutoScroll = it.findViewById<CheckBox>(R.id.chkAutoScroll)
                if (chkAutoScroll.isChecked) {
                    // Example: 40 rows before and 42 logs now selects index 41. With an unchanged
                    // count, the user's scroll position is kept.
                    if (oldCount != it.page.logs.size) {
                        it.findViewById<ListView>(R.id.lv).setSelection(it.adapter.count - 1)
                    }
                }
            }
        }
    }

    companion object {
        const val EXTRA_IDS = "ids"
    }
}
