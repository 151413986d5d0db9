/*
 * Drives the screen for one Bluetooth serial device: it reads the device and service UUID from the
 * intent, binds a DevPage obtained from MyApplication by device address, and wires that page's
 * LiveData to the views. These views are the sliding settings panels, the log list, the write
 * controls and the connect/disconnect menu. Logs leave the app in two ways: as a shared file in
 * the cache directory, or as an export into a document tree the user picks. Export writes on an IO
 * thread through ExportLogTask, which hands its result to ExportResultRunnable on the UI thread.
 * Most members read page, so it must be set in onCreate before they run.
 */
package cn.wandersnail.spptool.ui.standard.dev

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.forEach
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.databinding.StandardDeviceActivityBinding
import cn.wandersnail.spptool.entity.ActionEvent
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.entity.EventObserver
import cn.wandersnail.spptool.util.AppLocaleUtils
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.adapter.LogAdapter
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.spptool.ui.common.dialog.OptionsDialog
import cn.wandersnail.spptool.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.spptool.ui.standard.fast.FastSendActivity
import cn.wandersnail.spptool.ui.standard.his.HistoryActivity
import cn.wandersnail.spptool.ui.standard.log.FullScreenLogActivity
import cn.wandersnail.spptool.ui.standard.others.ExitAlertDialog
import cn.wandersnail.spptool.ui.standard.transfile.TransferFileActivity
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.OutputStream
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import top.valvanix.spptool.R

class DeviceActivity : BaseBindingActivity<DeviceViewModel, StandardDeviceActivityBinding>() {
    /**
     * Set in onCreate from the device address; it holds the logs, inputs, encodings and connection
     * state, and it is also the lock that background writers hold while copying logs.
     */
    private lateinit var page: DevPage
    /**
     * The lazy dialogs are only touched from UI-thread callbacks, so no synchronisation mode is
     * used.
     */
    private val selectableTextDialog: SelectableTextDialog by lazy(LazyThreadSafetyMode.NONE) {
        SelectableTextDialog(this)
    }
    private val exitAlertDialog: ExitAlertDialog by lazy(LazyThreadSafetyMode.NONE) {
        // The second argument is one of two strings, chosen by
        // MyApplication.instance.isGooglePlay.
        ExitAlertDialog(
            this,
            if (MyApplication.instance.isGooglePlay) "google_exit_device_native_express" else "adview_exit_device_native_express"
        )
    }
    private val loadDialog: LoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(this)
    }

    /**
     * Ignores the event content, so the Event is never marked as handled here.
     */
    private val loopDelayTooShortErrorHandler = Observer<Event<Unit>> {
        showLoopDelayWarning()
    }

    private val errorToastEventObserver = Observer<Event<Unit>> {
        ToastUtils.showShort(R.string.error_format)
    }

    override val layoutId: Int
        get() {
            return R.layout.standard_device_activity
        }

    override fun getViewModelClass(): Class<DeviceViewModel> {
        return DeviceViewModel::class.java
    }

    /**
     * Writes a snapshot of the logs to a text file in cacheDir on an IO thread, then shares it
     * from the UI thread. A failed write deletes the file, so file.exists() afterwards decides
     * between sharing and the failure toast.
     */
    private fun exportAndShareLog() {
        loadDialog.show()
        Schedulers.io().scheduleDirect {
            // The name carries a timestamp down to the second, so two exports in the same second
            // map to the same file, which is why an existing one is removed first.
            val fileName =
                "${getString(R.string.app_name)}_realtime_log_${
                    SimpleDateFormat(
                        "yyyyMMddHHmmss",
                        Locale.ENGLISH
                    ).format(System.currentTimeMillis())
                }.txt"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                //先删除原文件
                file.delete()
            }
            try {
                BufferedOutputStream(file.outputStream()).use { bufferedOutputStream ->
                    synchronized(page) { ArrayList(page.logs) }.forEach {
                        val log = "${
                            SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time) + ">"
                        } ${it.text}\n"
                        // Kotlin's toByteArray() without arguments encodes as UTF-8, whatever the
                        // show or write encoding is.
                        bufferedOutputStream.write(log.toByteArray())
                    }
                }
            } catch (e: Exception) {
                file.delete()
            }
            // Dialogs and sharing must run on the UI thread, so the result is posted back.
            runOnUiThread {
                loadDialog.dismiss()
                if (file.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    /**
     * The 5 shown here matches the minimum loop delay checked in the loopWrite observer in
     * onCreate.
     */
    private fun showLoopDelayWarning() {
        DefaultAlertDialog(this).setMessage(
            getString(
                R.string.loop_at_least_delay_pattern,
                5
            )
        )
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    /**
     * Shows up to seven entries centred on the long-pressed one, clamped to the list bounds. For
     * example, index 1 of 10 gives start -2, clamped to 0, and end 4, so five lines; index 9 of 10
     * gives 6..12, clamped to 6..9.
     */
    private fun showLogAround(index: Int) {
        // A copy is taken so the loop reads a fixed list, though without the page lock the other
        // paths use.
        val logs = ArrayList(page.logs)
        var start = index - 3
        start = if (start < 0) {
            0
        } else {
            start
        }
        var end = index + 3
        end = if (end >= logs.size) {
            logs.lastIndex
        } else {
            end
        }
        val sb = StringBuilder()
        for (i in start..end) {
            val entity = logs[i]
            sb.append(
            SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(
                entity.time
            ) + "> ${entity.text}\n"
            )
        }
        // Only the local copy is cleared; page.logs is untouched.
        logs.clear()
        selectableTextDialog.showText(sb.toString())
    }

    private fun showEncodingDialog(show: Boolean) {
        // show=true edits the display encoding and false edits the write encoding; both values are
        // assumed non-null.
        val encoding = if (show) page.showEncoding.value!! else page.writeEncoding.value!!
        AppLocaleUtils.showEncodingPicker(this, encoding) {
            if (show) {
                page.showEncoding.value = it
            } else {
                page.writeEncoding.value = it
                // Only a write-encoding change converts the pending input, because that text is
                // what will be sent.
                convertEncoding(encoding, it)
            }
        }
    }

    /**
     * 切换编码
     */
    private fun convertEncoding(oldEncoding: String, newEncoding: String) {
        if (oldEncoding == newEncoding) {
            return
        }

        // Text to hex: the text is encoded with the old charset and written as hex with an empty
        // separator, so "AB" in UTF-8 gives the bytes 0x41 0x42 as hex.
        if (newEncoding == "hex") {
            val ascii = page.asciiInput.value
            if (ascii.isNullOrEmpty()) {
                return
            }
            val bytes = ascii.toByteArray(Charset.forName(oldEncoding))
            val hex = StringUtils.toHex(bytes, "")
            page.hexInput.value = hex
            // The selection is posted with a delay so it is set after the new value has reached
            // the view, putting the cursor at the end.
            binding.addressInput.postDelayed({ binding.addressInput.setSelection(binding.addressInput.length()) }, 100)
        } else if (oldEncoding == "hex") {
            val hex = page.hexInput.value?.replace(" ", "") ?: ""
            if (hex.isEmpty()) {
                return
            }
            val bytes = StringUtils.toByteArray(hex, "")
            val ascii = String(bytes, Charset.forName(newEncoding))
            page.asciiInput.value = ascii
            binding.searchInput.postDelayed({ binding.searchInput.setSelection(binding.searchInput.length()) }, 100)
        }
    }

    /**
     * Fills the write box from an external ACTION_FILL_DATA_TO_WRITE_BOX event, and does nothing
     * if either the encoding or the value is empty.
     */
    private fun fillWriteBox(encoding: String, value: String) {
        if (encoding.isEmpty() || value.isEmpty()) {
            return
        }
        // The encoding is set directly, not through convertEncoding, so whatever was in the other
        // box is not converted.
        page.writeEncoding.value = encoding
        if (encoding == "hex") {
            page.hexInput.value = value
            binding.addressInput.postDelayed({ binding.addressInput.setSelection(binding.addressInput.length()) }, 100)
        } else {
            page.asciiInput.value = value
            binding.searchInput.postDelayed({ binding.searchInput.setSelection(binding.searchInput.length()) }, 100)
        }
    }

    /**
     * Shows a toast and returns false when there is nothing to share or export.
     */
    private fun hasLog(): Boolean {
        if (page.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    /**
     * Recursively enables or disables every child except the view with id chkLoop, whose subtree
     * is skipped as well.
     */
    private fun setViewGroupEnabled(group: ViewGroup, enabled: Boolean) {
        group.forEach {
            if (it.id != R.id.chkLoop) {
                it.isEnabled = enabled
                if (it is ViewGroup) {
                    setViewGroupEnabled(it, enabled)
                }
            }
        }
        // The tint code runs again at each nested level of the recursion, and each time it sets
        // the same result on the two icons.
        if (enabled) {
            binding.ivHistory.setColorFilter(AppLocaleUtils.resolveColor(this,
                R.attr.colorPrimary
            ))
            binding.ivFastSend.setColorFilter(AppLocaleUtils.resolveColor(this,
                R.attr.colorPrimary
            ))
        } else {
            binding.ivHistory.clearColorFilter()
            binding.ivFastSend.clearColorFilter()
        }
    }

    /**
     * Handles the tree picked for export. It checks that the tree can be written, creates a
     * text/plain file, opens its stream here, and leaves the writing to ExportLogTask on an IO
     * thread.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_EXPORT && resultCode == Activity.RESULT_OK && data?.data != null) {
            val documentFile = try {
                DocumentFile.fromTreeUri(this, data.data!!)
            } catch (e: Exception) {
                AppLocaleUtils.showExportError(this)
                return
            }
            if (documentFile == null || !documentFile.canWrite()) {
                ToastUtils.showShort(
                    "${getString(R.string.export_fail)}: ${
                        getString(
                            R.string.no_write_permission
                        )
                    }"
                )
                return
            }
            val fileName =
                "${getString(R.string.app_name)}_realtime_log_${
                    SimpleDateFormat(
                        "yyyyMMddHHmmss",
                        Locale.ENGLISH
                    ).format(System.currentTimeMillis())
                }.txt"
            // If the file cannot be created, the method returns without any message.
            val file =
                documentFile.createFile("text/plain", fileName) ?: return

            // From here on, the loading dialog is dismissed either below when opening the stream
            // fails, or later by ExportResultRunnable.
            loadDialog.show()
            val out = try {
                MyApplication.instance.contentResolver.openOutputStream(file.uri)
            } catch (ignore: Exception) {
                null
            }
            if (out == null) {
                loadDialog.dismiss()
                ToastUtils.showShort(
                    "${getString(R.string.export_fail)}: ${
                        getString(
                            R.string.no_write_permission
                        )
                    }"
                )
                return
            }
            // The task closes the stream through use, whether or not the write succeeds.
            Schedulers.io().scheduleDirect(ExportLogTask(this, out, file))
        }
    }

    override fun onBackPressed() {
        // The exit dialog set up in onCreate decides whether the connection is released.
        exitAlertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val b = intent.getParcelableExtra<BTDevice>("device")
        val uuidString = intent.getStringExtra("uuid_string")
        // Both extras are required; without them the screen closes before page is set, which is
        // why onPause and onResume check isInitialized.
        if (b == null || uuidString == null) {
            finish()
            return
        }
        // The check avoids registering twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        page = MyApplication.instance.getDevPage(b.origin.address)
        page.device = b
        page.serviceUuid = UUID.fromString(uuidString)
        binding.devPage = page
        title = if (TextUtils.isEmpty(b.alias)) {
            b.name
        } else {
            b.alias
        }
        binding.toolbar.subtitle = b.origin.address
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        // measure(0, 0) passes UNSPECIFIED specs, giving the panel's natural height, which is used
        // as the fully open margin.
        val topLp = binding.layoutCount.layoutParams as ConstraintLayout.LayoutParams
        //measure只是测一下尺寸，不会影响view本身
        binding.layoutReceiveSetting.measure(0, 0)
        val middleContainerH = binding.layoutReceiveSetting.measuredHeight
        page.showReceiveSetting.observe(this, Observer<Boolean> {
            val oldMargin = topLp.topMargin
            // The panel is opened by moving layoutCount down by middleContainerH. If it is already
            // at the target, nothing happens.
            if (it && oldMargin == middleContainerH || !it && oldMargin == 0) {
                return@Observer
            }
            //如果不是0或者最大高度，退出
            if (oldMargin != 0 && oldMargin != middleContainerH) {
                return@Observer
            }
            val targetMargin = if (it) middleContainerH else 0
            AppLocaleUtils.animateMargin(oldMargin, targetMargin) { value ->
                topLp.topMargin = value
                binding.layoutCount.layoutParams = topLp
            }
        })
        val bottomLp = binding.layoutWriteSettings.layoutParams as RelativeLayout.LayoutParams
        binding.layoutWriteSettings.measure(0, 0)
        val bottomContainerH = binding.layoutWriteSettings.measuredHeight
        // The write panel is shown at bottomMargin 0 and hidden at -bottomContainerH, pushing it
        // below the bottom edge; the same rules apply as for the top panel.
        page.showWriteSetting.observe(this, Observer<Boolean> {
            val oldMargin = bottomLp.bottomMargin
            if (it && oldMargin == 0 || !it && oldMargin == -bottomContainerH) {
                return@Observer
            }
            //如果不是0或者最大高度，退出
            if (oldMargin != 0 && oldMargin != -bottomContainerH) {
                return@Observer
            }
            val targetMargin = if (it) 0 else -bottomContainerH
            AppLocaleUtils.animateMargin(oldMargin, targetMargin) { value ->
                bottomLp.bottomMargin = value
                binding.layoutWriteSettings.layoutParams = bottomLp
            }
        })
        // The menu is rebuilt so that exactly one of Connect and Disconnect is visible.
        page.connectionState.observe(this, Observer {
            if (!isDestroyed && !isFinishing) {
                invalidateOptionsMenu()
            }
        })
        binding.actionButton.setOnClickListener { showEncodingDialog(true) }
        binding.secondActionButton.setOnClickListener { showEncodingDialog(false) }
        val adapter = LogAdapter(this)
        binding.lv.adapter = adapter
        binding.lv.setOnItemLongClickListener { _, _, position, _ ->
            showLogAround(position)
            true
        }
        // Rebinds the adapter to page.logs with notifications off. It scrolls to the last row only
        // when auto-scroll is on and the row count changed; maxOf turns -1 for an empty list into
        // 0.
        page.clearLogEvent.observe(this, EventObserver {
            if (!isDestroyed && !isFinishing) {
                val oldCount = adapter.count
                adapter.setNotifyEnabled(false)
                val logs = page.logs
                adapter.setItems(logs)
                if (page.autoScroll.value == true && oldCount != logs.size) {
                    binding.lv.setSelection(maxOf(logs.size - 1, 0))
                }
            }
        })

        // Turning loop write on with a delay under 5 is refused: a warning is shown and the flag
        // is reset to false, which triggers this observer again and clears the queue. Turning it
        // off always clears the queue.
        page.loopWrite.observe(this, Observer {
            if (it) {
                if (page.writeDelayLive.value!! < 5) {
                    showLoopDelayWarning()
                    page.loopWrite.value = false
                }
            } else {
                page.clearConnectionQueue()
            }
        })
        page.emptyContentEvent.observe(this, errorToastEventObserver)
        page.delayTooShortEvent.observe(this, loopDelayTooShortErrorHandler)

        binding.ivOptions.setOnClickListener {
            val items: MutableList<String> = mutableListOf()
            // The first label reflects isPaused at the moment the dialog opens, and the positions
            // in the listener below follow the order items are added.
            items.add(getString(if (page.isPaused) R.string.resume else R.string.pause))
            items.add(getString(R.string.clear_screen))
            items.add(getString(R.string.clear_count))
            val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
                when (position) {
                    0 -> {
                        page.isPaused = !page.isPaused
                    }
                    1 -> {
                        page.clearLogs()
                    }
                    2 -> {
                        page.resetCounters()
                    }
                }
            }
            val dialog = OptionsDialog(this, items, listener)
            dialog.show()
        }

        // Left button: close and keep the connection. Right button: release the connection, then
        // close.
        exitAlertDialog.setLeftClickListener { finish() }
        exitAlertDialog.setRightClickListener {
            BTManager.getInstance().releaseConnection(b.origin)
            finish()
        }

        binding.ivFullScreen.setOnClickListener {
            val intent = Intent(this, FullScreenLogActivity::class.java)
            intent.putExtra("device", b)
            AppLocaleUtils.startActivityIfAllowed(this, intent)
        }
        binding.ivHistory.setOnClickListener {
            AppLocaleUtils.startActivityIfAllowed(this, Intent(this, HistoryActivity::class.java))
        }
        binding.ivFastSend.setOnClickListener {
            val intent = Intent(this, FastSendActivity::class.java)
            intent.putExtra("device", b)
            AppLocaleUtils.startActivityIfAllowed(this, intent)
        }
        //写使能控制
        page.writeEnabled.observe(this, Observer {
            if (!isDestroyed && !isFinishing) {
                // The menu is also rebuilt because Transfer File is shown only while writing is
                // enabled.
                setViewGroupEnabled(binding.layoutWriteSettings, it)
                invalidateOptionsMenu()
            }
        })
        // The page connects only after all observers exist, so no early state change is missed.
        page.connect()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.device, menu)
        // This is called again after each invalidateOptionsMenu; writeEnabled must hold a value
        // here.
        if (page.isDisconnectedState) {
            menu?.findItem(R.id.menuDisconnect)?.let { it.isVisible = false }
            menu?.findItem(R.id.menuConnect)?.let { it.isVisible = true }
        } else {
            menu?.findItem(R.id.menuDisconnect)?.let { it.isVisible = true }
            menu?.findItem(R.id.menuConnect)?.let { it.isVisible = false }
        }
        menu?.findItem(R.id.menuTransferFile)?.let { it.isVisible = page.writeEnabled.value!! }
        return true
    }

    override fun onDestroy() {
        exitAlertDialog.release()
        // Unregistering mirrors the registration in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuShare -> {
                // Sharing and export both need a non-empty log and storage permission.
                if (hasLog() && AppLocaleUtils.checkStoragePermission(this)) {
                    exportAndShareLog()
                }
            }
            R.id.menuTransferFile -> {
                if (AppLocaleUtils.checkStoragePermission(this)) {
                    val intent = Intent(this, TransferFileActivity::class.java)
                    intent.putExtra("device", page.device)
                    AppLocaleUtils.startActivityIfAllowed(this, intent)
                }
            }
            R.id.menuConnect -> {
                page.connect()
            }
            R.id.menuDisconnect -> {
                page.disconnect()
            }
            R.id.menuExport -> {
                if (hasLog() && AppLocaleUtils.checkStoragePermission(this)) {
                    // The chosen tree comes back in onActivityResult under REQUEST_CODE_EXPORT.
                    startActivityForResult(
                        Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                        REQUEST_CODE_EXPORT
                    )
                }
            }
        }
        // Every item still falls through to the superclass result.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Refresh stops while the screen is hidden and restarts in onResume.
        if (this::page.isInitialized) {
            page.stopRefresh()
        }
        super.onPause()
    }

    override fun onResume() {
        if (this::page.isInitialized) {
            page.startRefresh()
        }
        super.onResume()
    }

    /**
     * Runs on the main thread, so fillWriteBox can set LiveData values and move the cursor
     * directly. The data must be a Bundle, otherwise the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionEvent(event: ActionEvent) {
        when (event.action) {
            "cn.wandersnail.spptool.ACTION_FILL_DATA_TO_WRITE_BOX" -> {
                val data = event.data as Bundle
                val encoding = data.getString("encoding", "")
                val value = data.getString("value", "")
                fillWriteBox(encoding, value)
            }
        }
    }

    /**
     * Writes a locked snapshot of the activity's logs to the exported document, then always posts
     * ExportResultRunnable with itself so the UI can read success and the file name.
     */
    private class ExportLogTask(
        val activity: DeviceActivity,
        private val output: OutputStream,
        val file: DocumentFile
    ) : Runnable {
        /**
         * Written on the IO thread and read only by ExportResultRunnable, after the handoff
         * through runOnUiThread.
         */
        var success = false

        override fun run() {
            try {
                BufferedOutputStream(output).use { bufferedOutputStream ->
                    synchronized(activity.page) { ArrayList(activity.page.logs) }.forEach {
                        val log = "${
                            SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time) + ">"
                        } ${it.text}\n"
                        bufferedOutputStream.write(log.toByteArray())
                    }
                }
                success = true
            } catch (ignore: Exception) {
            }
            activity.runOnUiThread(ExportResultRunnable(this))
        }
    }

    /**
     * Closes the loading dialog opened in onActivityResult and reports the outcome, naming the
     * created file when the write succeeded.
     */
    private class ExportResultRunnable(private val task: ExportLogTask) : Runnable {
        override fun run() {
            task.activity.loadDialog.dismiss()
            val msg = if (task.success) {
                "${task.activity.getString(R.string.export_success)}: ${task.file.name}"
            } else {
                task.activity.getString(R.string.export_fail)
            }
            ToastUtils.showShort(msg)
        }
    }

    companion object {
        /**
         * Matches the ACTION_OPEN_DOCUMENT_TREE request to its result in onActivityResult.
         */
        private const val REQUEST_CODE_EXPORT = 100
    }
}
