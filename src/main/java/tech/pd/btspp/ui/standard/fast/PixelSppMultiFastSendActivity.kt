/*
 * Shows the live send log for the batch send of commands to one Bluetooth device, and lets the
 * user pause or clear it. The device and the command ids come in through intent extras, and the
 * view model loads those commands. Logs, the pause flag and the send queue all live on the
 * device's shared page object. A timer copies that page's logs into the list adapter every 300 ms.
 * Turning loop mode off empties the page's queue.
 */
package tech.pd.btspp.ui.standard.fast

import android.os.Bundle
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppMultiFastSendActivityBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage
import cn.wandersnail.commons.base.entity.AbstractTimer
import java.lang.ref.WeakReference

/**
 * 批量发送的发送日志界面
 */
class PixelSppMultiFastSendActivity :
    PixelSppBaseBindingActivity<PixelSppMultiFastSendViewModel, PixelSppMultiFastSendActivityBinding>() {

    companion object {
        const val EXTRA_IDS = "ids"
    }

    /**
     * The timer holds the activity only weakly, so a pending tick does not keep a finished
     * activity alive; onDestroy stops it.
     */
    private val timer = LogTimer(this)
    private lateinit var adapter: PixelSppRealtimeLogListAdapter
    /**
     * The page is looked up by the device address, so the pause state and the log list belong to
     * that object, not to this screen.
     */
    private lateinit var page: PixelSppDevPage

    override fun getViewModelClass(): Class<PixelSppMultiFastSendViewModel> = PixelSppMultiFastSendViewModel::class.java

    override fun getLayoutId(): Int = R.layout.pixel_spp_multi_fast_send_activity

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device = intent.getParcelableExtra<PixelSppBTDevice>("device")
        if (device != null) {
            binding.viewModel = viewModel
            viewModel.device = device
            val ids = intent.getLongArrayExtra(EXTRA_IDS)
            viewModel.loadCmds(ids)
            page = MyApp.instance.getPage(device.origin.getAddress())
            adapter = PixelSppRealtimeLogListAdapter(this)
            binding.lvLogs.adapter = adapter
            // The timer starts only after page and adapter are assigned, because onTick reads both
            // lateinit fields; with no device the timer never starts.
            timer.start(100, 300) //100毫秒后启动，间隔时间300毫秒
            // The label reflects the page's current pause state, which can already be true when
            // the screen opens.
            binding.btnPause.setText(if (page.pause) R.string.resume else R.string.pause)
            binding.btnPause.setOnClickListener { //暂停或继续发送
                page.pause = !(page.pause)
                binding.btnPause.setText(if (page.pause) R.string.resume else R.string.pause)
            }
            binding.btnClear.setOnClickListener { //清除
                page.clearLogs()
                adapter.clear(true)
            }
            viewModel.loop.observe(this, {
                //循环模式取消时，停止发送
                if (!it) {
                    page.clearQueue()
                }
            })
        } else {
            finish()
        }
    }

    override fun onDestroy() {
        // Stopping the timer first keeps ticks from touching views while the activity is torn
        // down.
        timer.stop()
        super.onDestroy()
    }

    private class LogTimer(activity: PixelSppMultiFastSendActivity) : AbstractTimer(true) {
        private val weakActivity = WeakReference(activity)

        /**
         * Each tick rebuilds the whole list from page.logs. The old row count is taken before
         * clearing, so for 10 rows shown and 12 logs now, it scrolls to row 11.
         */
        override fun onTick() {
            weakActivity.get()?.run {
                if (!page.pause) {
                    val count = adapter.count
                    adapter.clear(false)
                    adapter.addAll(page.logs)
                    if (binding.cbAutoScroll.isChecked) { //跟随底部自动滚动
                        if (count != page.logs.size) { //收到新数据
                            binding.lvLogs.setSelection(adapter.count - 1)
                        }
                    }
                }
            }
        }
    }
}
