/*
 * Runs the Bluetooth SPP server screen. It reads a UUID string from the launching intent, gives it
 * to the view model, starts the server and tries to make the adapter discoverable. A ripple
 * animation shows while no client is connected, and the view model's log list is copied into a
 * list view on every data-set event. Logs can be exported to a folder the user picks, shared as a
 * cache file, or viewed as a small window of entries. Export and share write on the application
 * executor from a copy of the logs taken while holding the view model's lock, then return to the
 * UI thread to dismiss the load dialog and report the result.
 */
package tech.pd.btspp.ui.standard.server

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.documentfile.provider.DocumentFile
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.SysShareUtils
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppBtServerActivityBinding
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.common.dialog.PixelSppSelectableTextDialog
import tech.pd.btspp.ui.standard.others.PixelSppExitAlertDialog
import tech.pd.btspp.util.Utils

class PixelSppBtServerActivity :
    PixelSppBaseBindingActivity<PixelSppBtServerViewModel, PixelSppBtServerActivityBinding>() {
    override fun getViewModelClass(): Class<PixelSppBtServerViewModel> {
        return PixelSppBtServerViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_bt_server_activity
    }

    /**
     * The dialogs are created on first use with no synchronization, so they must only be touched
     * from the main thread.
     */
    private val pixelSppExitAlertDialog by lazy(LazyThreadSafetyMode.NONE) {
        PixelSppExitAlertDialog(this)
    }

    private val pixelSppSelectableTextDialog by lazy(LazyThreadSafetyMode.NONE) {
        PixelSppSelectableTextDialog(this)
    }

    private val settingsDialog by lazy(LazyThreadSafetyMode.NONE) {
        // The settings dialog is given the same view model the screen observes.
        PixelSppServerSettingsDialog(this, viewModel)
    }

    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadDialog(this)
    }


    /**
     * Back never finishes the screen directly; only the exit dialog's positive button does, after
     * releasing the view model.
     */
    override fun onBackPressed() {
        pixelSppExitAlertDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.setViewModel(viewModel)

        // Without the "uuid_string" extra the screen finishes and returns at once, so no observers
        // are registered and the server never starts.
        intent.getStringExtra("uuid_string").let {
            if (it != null) {
                // The subtitle is the local adapter's name, or empty when the adapter is
                // unavailable.
                binding.toolbar.subtitle = BTManager.getInstance().adapter()?.name
                binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
                // UUID.fromString throws on a malformed string. serverUuid must be set here,
                // before startServer runs below.
                viewModel.serverUuid = UUID.fromString(it)
            } else {
                finish()
                return
            }
        }

        pixelSppExitAlertDialog.setNegativeText(R.string.cancel)
        pixelSppExitAlertDialog.setPositiveText(R.string.exit)
        pixelSppExitAlertDialog.setPositiveClickListener { v: View? ->
            viewModel.release()
            finish()
        }

        viewModel.connectedConnections.observe(this) {
            // Skips updates arriving while the activity is finishing or destroyed, when the views
            // may no longer be usable.
            if (this.isFinishing || this.isDestroyed) {
                return@observe
            }
            if (it.isEmpty()) {
                binding.rippleLayout.startRipple()
            } else {
                binding.rippleLayout.stopRipple()
            }
        }


        val adapter = PixelSppRealtimeLogListAdapter(this)
        binding.listView.adapter = adapter
        binding.listView.setOnItemLongClickListener { adapterView: AdapterView<*>?, view: View?, i: Int, l: Long ->
            showSelectDialog(i)
            true
        }
        // Each event rebuilds the whole adapter from viewModel.logs rather than appending new
        // rows.
        viewModel.onDataSetChangeEvent.observe(this) {
            val old = adapter.count
            adapter.clear(false)
            adapter.addAll(viewModel.logs)
            // Scroll only when auto-scroll is on and the log grew or shrank; the new last row is
            // selected.
            if (viewModel.autoScroll.value == true && old != viewModel.logs.size) {
                // For example, if the list had 10 rows and logs now holds 11, row index 10 is
                // selected.
                binding.listView.setSelection(adapter.count - 1)
            }
        }

        viewModel.startServer()
        enableDiscoverable()
        // The flag defaults to true and is cleared before the dialog shows, so the warning appears
        // only on the first entry into server mode.
        if (MyApp.mmkv().decodeBool("first_enter_server_mode", true)) {
            MyApp.mmkv().encode("first_enter_server_mode", false)
            DefaultAlertDialog(this)
                .setMessage(R.string.enable_discoverable_warn_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.got_it, null)
                .show()
        }
    }


    /**
     * Calls setDiscoverableTimeout(0) on the adapter by reflection. Any failure is silently
     * ignored, including the exception from !! when there is no adapter.
     */
    private fun enableDiscoverable() {
        try {
            val adapter = BTManager.getInstance().adapter()!!
            val method = adapter.javaClass.getMethod("setDiscoverableTimeout", Int::class.java)
            method.invoke(adapter, 0)
        } catch (_: Throwable) {

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.server_mode, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Export opens the document-tree picker, and the chosen folder arrives in
            // onActivityResult under REQUEST_CODE_EXPORT_LOG.
            R.id.menuExport -> {
                if (hasLog()) {
                    // Export, share and settings each run only through Utils.checkNetAndWarn's
                    // callback.
                    Utils.checkNetAndWarn(this) {
                        startActivityForResult(
                            Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                            REQUEST_CODE_EXPORT_LOG
                        )
                    }
                }
            }

            R.id.menuShare -> {
                if (hasLog()) {
                    Utils.checkNetAndWarn(this) {
                        shareLog()
                    }
                }
            }

            R.id.menuSettings -> {
                Utils.checkNetAndWarn(this) {
                    settingsDialog.show()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_EXPORT_LOG -> {
                // A cancelled pick, or a result without a URI, does nothing.
                if (resultCode == RESULT_OK && data != null && data.data != null) {
                    var tree: DocumentFile?
                    try {
                        // If the tree URI cannot be opened, a failure dialog is shown and the
                        // export stops.
                        tree = DocumentFile.fromTreeUri(this, data.data!!)
                    } catch (e: Exception) {
                        Utils.showFolderOpenFailedDialog(this)
                        return
                    }
                    if (tree?.canWrite() == true) {
                        val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
                        // The name is the app name, "_server_mode_log_" and a 14-digit
                        // yyyyMMddHHmmss timestamp, with a .txt extension.
                        val file =
                            tree.createFile(
                                "text/plain",
                                AppInfoUtil.getAppName() + "_server_mode_log_" + format.format(
                                    System.currentTimeMillis()
                                ) + ".txt"
                            )
                        if (file != null) {
                            loadDialog.show()
                            var stream: OutputStream? = null
                            try {
                                // Exceptions from openOutputStream are swallowed, so a null stream
                                // covers both failure and no permission.
                                stream = MyApp.instance.contentResolver.openOutputStream(file.uri)
                            } catch (_: Exception) {
                            }
                            if (stream == null) {
                                loadDialog.dismiss()
                                ToastUtils.showShort(getString(R.string.export_fail) + ": " + getString(
                                    R.string.no_write_permission
                                ))
                                return
                            }
                            // success is set on the worker thread and read in the finally block
                            // and in the UI callback to decide cleanup and the toast text.
                            var success = false
                            MyApp.instance.executor.execute {
                                try {
                                    val bufStream = BufferedOutputStream(stream)
                                    // The logs are snapshotted under the view model's lock, so
                                    // writing iterates a copy while new entries may still arrive.
                                    for (log in synchronized(viewModel) { ArrayList(viewModel.logs) }) {
                                        // Each line reads "HH:mm:ss.SSS> content", for example
                                        // "09:05:03.120> abc".
                                        val time = SimpleDateFormat(
                                            "HH:mm:ss.SSS",
                                            Locale.ENGLISH
                                        ).format(log.time) + ">"
                                        bufStream.write((time + " " + log.content + "\n").toByteArray())
                                    }
                                    // Closing the buffer flushes it, so success is only marked
                                    // once every byte has been written out.
                                    bufStream.close()
                                    success = true
                                } catch (e: Exception) {
                                } finally {
                                    try {
                                        stream?.close()
                                    } catch (_: Exception) {
                                    }
                                    if (!success) {
                                        // If the write fails part-way, the created document is
                                        // deleted so no partial file is left behind.
                                        file.delete()
                                    }
                                }
                                this@PixelSppBtServerActivity.runOnUiThread {
                                    loadDialog.dismiss()
                                    ToastUtils.showShort(if (success) getString(R.string.export_success) + ": " + file.name else getString(
                                        R.string.export_fail
                                    ))
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.export_fail) + ": " + getString(R.string.no_write_permission))
                    }
                }
            }
        }
    }

    private fun hasLog(): Boolean {
        if (viewModel.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    private fun shareLog() {
        // Writes to cacheDir and deletes any file of the same name first. If writing fails the
        // file is deleted, so log.exists() alone decides between sharing and the failure toast.
        loadDialog.show()
        MyApp.instance.executor.execute {
            val time =
                SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            val name = AppInfoUtil.getAppName() + "_server_mode_log_${time}.txt"
            val log = File(cacheDir, name)
            if (log.exists()) {
                log.delete()
            }
            try {
                BufferedOutputStream(FileOutputStream(log)).use { stream ->
                    for (info in synchronized(viewModel) { ArrayList(viewModel.logs) }) {
                        val t = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(info.time) + ">"
                        stream.write((t + " " + info.content + "\n").toByteArray())
                    }
                }
            } catch (e: Exception) {
                log.delete()
            }
            runOnUiThread {
                loadDialog.dismiss()
                if (log.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), log)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    private fun showSelectDialog(index: Int) {
        // Builds a window of up to seven entries around the pressed row, clamped to the list. For
        // example, index 1 in a 5-entry list gives start 0 and end 4.
        val list = ArrayList(viewModel.logs)
        var start = index - 3
        if (start < 0) {
            start = 0
        }
        var end = index + 3
        if (end >= list.size) {
            end = list.size - 1
        }
        val displayText = StringBuilder()
        val copyText = StringBuilder()
        for (i in start..end) {
            val dto = list[i]
            displayText.append(SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(dto.time) + "> " + dto.content + "\n")
            // The displayed text carries timestamps, while the copy text holds only the contents.
            copyText.append(dto.content + "\n")
        }
        list.clear()
        pixelSppSelectableTextDialog.show(displayText.toString(), copyText.toString())
    }

    companion object {
        /**
         * This must match the code checked in onActivityResult.
         */
        private const val REQUEST_CODE_EXPORT_LOG = 100
    }
}
