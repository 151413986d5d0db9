/*
 * Runs the session screen for one device. The device and a service UUID come from the launching
 * intent and are stored on DeviceViewModel, which is then bound to the layout. LiveData observers
 * on that model drive the UI: they slide the receive and write settings panels by animating
 * margins, swap the connect and disconnect menu items, reload the log list, and show dialogs or
 * toasts. User actions from the menu, encoding pickers, option dialog and long presses call back
 * into the model. Changing the write encoding converts the pending text between hex and a charset.
 */
package cn.wandersnail.spptool.ui.lite.dev

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.AdapterView
import android.widget.RelativeLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.databinding.LiteDeviceActivityBinding
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.adapter.LogAdapter
import cn.wandersnail.spptool.ui.common.dialog.OptionsDialog
import cn.wandersnail.spptool.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.spptool.util.Utils
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import top.valvanix.spptool.R

import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

class DeviceActivity : BaseBindingActivity<DeviceViewModel, LiteDeviceActivityBinding>() {

    /**
     * Created on the first history long press and reused afterwards.
     */
    private var selectableTextDialog: SelectableTextDialog? = null
    override fun getLayoutId(): Int {
        return R.layout.lite_device_activity
    }

    override fun getViewModelClass(): Class<DeviceViewModel> {
        return DeviceViewModel::class.java
    }

    /**
     * While connected, leaving needs confirmation; the base back handling runs only from the
     * dialog's positive button.
     */
    override fun onBackPressed() {
        if (viewModel.isConnected) {
            DefaultAlertDialog(this)
                .setMessage(R.string.ensure_disconnect_and_exit)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { super.onBackPressed() }
                .show()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val device = intent.getParcelableExtra<BTDevice>("device")
        val uuidStr = intent.getStringExtra("uuid_string")
        val address = device?.origin?.address

        // If the device, its address or the UUID string is missing, the activity finishes at once.
        // A malformed UUID string makes UUID.fromString throw.
        if (device != null && address != null && uuidStr != null) {
            viewModel.device = device
            viewModel.serverUuid = UUID.fromString(uuidStr)
            binding.viewModel = viewModel
            // A non-empty alias takes precedence over the device name.
            title = if (TextUtils.isEmpty(device.alias)) {
                device.name
            } else {
                device.alias
            }
            val toolbar = binding.toolbar
            toolbar.subtitle = device.origin.address
            binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
            //接收区
            val clAppBarLayout = binding.layoutCount
            // The cast assumes the count layout sits in a ConstraintLayout; its params object is
            // mutated in place by the animation below.
            val cfg1 = clAppBarLayout.layoutParams as ConstraintLayout.LayoutParams
            val clListLayout = binding.layoutReceiveSetting
            // Measuring with unspecified specs gives the panel's natural height before layout, and
            // that height is the open top margin.
            clListLayout.measure(0, 0)
            val cateHeight = clListLayout.measuredHeight
            viewModel.showReceiveSetting.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // Returns when the margin already matches the target or lies strictly between
                    // 0 and the panel height. With a height of 120, a margin of 60 means an
                    // animation is still running, so the change is ignored.
                    if ((t && cfg1.topMargin == cateHeight) || (!t && cfg1.topMargin == 0) || (cfg1.topMargin != 0 && cfg1.topMargin != cateHeight)) {
                        return
                    }
                    Utils.animateValue(
                        cfg1.topMargin,
                        if (t) cateHeight else 0
                    ) {
                        cfg1.topMargin = it
                        // Reassigning the mutated params asks the view to lay out again with the
                        // new margin.
                        binding.layoutCount.layoutParams = cfg1
                    }
                }
            })
            //发送区
            val llAppBarLayout = binding.layoutWriteSettings
            val cfg2 = llAppBarLayout.layoutParams as RelativeLayout.LayoutParams
            val llListLayout = binding.layoutWriteSettings
            llListLayout.measure(0, 0)
            // The write panel is hidden by a negative bottom margin equal to its height and shown
            // at a margin of 0.
            val cateHeightSecond = llListLayout.measuredHeight
            viewModel.showWriteSetting.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    // Uses the same guard as the receive panel. With a height of 200, a margin of
                    // -80 is treated as mid-animation, so the toggle is skipped.
                    if ((t && cfg2.bottomMargin == 0) || (!t && cfg2.bottomMargin == -cateHeightSecond) || (cfg2.bottomMargin != 0 && cfg2.bottomMargin != -cateHeightSecond)) {
                        return
                    }
                    Utils.animateValue(
                        cfg2.bottomMargin,
                        if (t) 0 else -cateHeightSecond
                    ) {
                        cfg2.bottomMargin = it
                        binding.layoutWriteSettings.layoutParams = cfg2
                    }
                }
            })

            viewModel.connectionState.observe(this, object : Observer<Int> {
                override fun onChanged(t: Int) {
                    // Makes onCreateOptionsMenu run again so the visible connect or disconnect
                    // item follows the state.
                    invalidateOptionsMenu()
                }
            })

            binding.roundTextViewFirst.setOnClickListener {
                showEncodingDialog(true)
            }
            binding.roundTextViewSecond.setOnClickListener {
                showEncodingDialog(false)
            }
            val adapter = LogAdapter(this)
            binding.lv.adapter = adapter
            //长按查看历史
            binding.lv.onItemLongClickListener =
                AdapterView.OnItemLongClickListener { parent, view, position, id ->
                    showHistoryDialog(position)
                    true
                }
            viewModel.clearLogEvent.observe(this, EventObserver {
                // The count is read before setData, so comparing it with the new size shows
                // whether the number of entries changed.
                val count = adapter.count
                adapter.setHasStableIds(false)
                val data = viewModel.logs
                adapter.setData(data)
                // Moves the selection to the newest log only when auto-scroll is on, the number of
                // logs changed and the list is not empty.
                if (viewModel.autoScroll.value == true && count != data.size && data.isNotEmpty()) {
                    binding.lv.setSelection(data.size - 1)
                }
            })
            viewModel.loopWrite.observe(this, object : Observer<Boolean> {
                override fun onChanged(t: Boolean) {
                    //清空发送队列
                    viewModel.clearQueue()
                }
            })
            // One shared observer shows a format-error toast for each event.
            viewModel.emptyWriteEvent.observe(this, ErrorObserver.instance)
            viewModel.scrollToEndEvent.observe(this, object : Observer<Event<Unit>> {
                override fun onChanged(t: Event<Unit>) {
                    // Each event shows the message about the minimum loop delay.
                    showLoopDelayDialog()
                }
            })

            binding.imageViewFirst.setOnClickListener {
                val itemArr = mutableListOf(
                    if (viewModel.isPaused) {
                        getString(R.string.resume)
                    } else {
                        getString(R.string.pause)
                    },
                    getString(R.string.clear_screen),
                    getString(R.string.clear_count)
                )
                // The positions follow the item order above: 0 toggles pause, 1 clears the log, 2
                // resets the counters.
                val listener =
                    AdapterView.OnItemClickListener { parent, view, position, id ->
                        when (position) {
                            0 -> viewModel.isPaused = !viewModel.isPaused
                            1 -> viewModel.clearLog()
                            2 -> viewModel.resetCounters()
                        }
                    }
                OptionsDialog(this, itemArr, listener).show()
            }
        } else {
            finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.lite_device, menu)
        // The menu may be null, so each lookup is null-safe; exactly one of the two items is left
        // visible.
        if (viewModel.isReleasedOrDisconnected) {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = false
            menu?.findItem(R.id.menuConnect)?.isVisible = true
        } else {
            menu?.findItem(R.id.menuDisconnect)?.isVisible = true
            menu?.findItem(R.id.menuConnect)?.isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuConnect -> viewModel.connect()
            R.id.menuDisconnect -> viewModel.disconnect()
        }
        // Connect and disconnect are dispatched here, and the base class result is still returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only conversions to or from "hex" change the content. Switching between two charsets leaves
     * the text as it is. For example, "AB" under UTF-8 becomes two bytes, and those bytes are
     * written to hexContent as hex with no separator.
     */
    private fun reencodeContent(oldEncoding: String, newEncoding: String) {
        if (oldEncoding == newEncoding) {
            return
        }

        //切换为hex时
        if (newEncoding == "hex") {
            //原内容非空
            if (!viewModel.asciiContent.value.isNullOrEmpty()) {
                val content = viewModel.asciiContent.value!!
                val oldCharset = Charset.forName(oldEncoding)
                //原内容按照旧编码转成字节数组
                val bytes = content.toByteArray(oldCharset)
                //按照hex字符串形式进行显示
                viewModel.hexContent.value = StringUtils.toHex(bytes, "")
                // The 100 ms delay lets the bound field take the new text before the cursor is
                // moved to its end.
                binding.etHex.postDelayed(
                    { binding.etHex.setSelection(binding.etHex.length()) },
                    100
                )
            }
        } else if (oldEncoding == "hex") { //从hex切换
            // Spaces are removed before parsing, and empty or null content returns without
            // changes.
            val content = viewModel.hexContent.value?.replace(" ", "") ?: ""
            if (content.isEmpty()) {
                return
            }
            //转成字节数组
            val bytes = StringUtils.toByteArray(content, "")
            //用新的编码格式来显示
            val newCharset = Charset.forName(newEncoding)
            viewModel.asciiContent.value = String(bytes, newCharset)
            binding.etAscii.postDelayed(
                { binding.etAscii.setSelection(binding.etAscii.length()) },
                100
            )
        }
    }

    private fun showEncodingDialog(stringDisplay: Boolean) {
        // The current value is captured before the picker runs. Both LiveData values must already
        // be set, or the not-null assertion throws.
        val encoding =
            if (stringDisplay) viewModel.showEncoding.value!! else viewModel.writeEncoding.value!!
        Utils.selectEncoding(this, encoding) {
            if (stringDisplay) {
                viewModel.showEncoding.value = it
            } else {
                viewModel.writeEncoding.value = it
                // Only the write encoding triggers re-encoding, from the captured old encoding to
                // the chosen one.
                reencodeContent(encoding, it)
            }
        }
    }

    private fun showHistoryDialog(index: Int) {
        //只获取当前选择的前后指定数量的日志
        val previewCount = 3
        // The loop reads a copy of the logs, so later changes to the model's list do not shift the
        // indices it uses.
        val data = ArrayList(viewModel.logs)
        // The window holds up to seven entries centred on the pressed row and is clamped at both
        // ends. With 10 logs and index 1, prev goes from -2 to 0 and next is 4. With index 9, next
        // is clamped to 9.
        var prev = index - previewCount
        if (prev < 0) {
            prev = 0
        }
        var next = index + previewCount
        if (next >= data.size) {
            next = data.size - 1
        }
        val builder = java.lang.StringBuilder()
        for (i in prev..next) {
            val log = data[i]
            // Each line is a time with milliseconds, then "> ", then the log content.
            builder.append(
                SimpleDateFormat(
                    "HH:mm:ss.SSS",
                    Locale.ENGLISH
                ).format(log.time) + "> " + log.content + "\n"
            )
        }
        data.clear()
        if (selectableTextDialog == null) {
            selectableTextDialog = SelectableTextDialog(this)
        }
        selectableTextDialog?.showText(builder.toString())
    }

    private fun showLoopDelayDialog() {
        DefaultAlertDialog(this).setMessage(
            getString(
                R.string.loop_at_least_delay_pattern,
                5
            )
        ).setPositiveButton(R.string.ok, null).show()
    }

    private class ErrorObserver : Observer<Event<Unit>> {
        companion object {
            val instance = ErrorObserver()
        }

        /**
         * The event payload is not consumed or checked, so every delivery shows the toast.
         */
        override fun onChanged(t: Event<Unit>) {
            ToastUtils.showShort(R.string.error_format)
        }
    }
}
