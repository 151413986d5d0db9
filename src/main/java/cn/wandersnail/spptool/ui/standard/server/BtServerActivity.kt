/*
 * Runs a Bluetooth server screen: it reads a UUID from the launching intent, gives it to the view
 * model, starts the server and shows a waiting or connected status from the view model's live list
 * of connected sockets. Log entries held by the view model fill a list. Long-pressing an entry
 * shows the entries around it, and the menu can share the log through a cache file or export it
 * into a folder the user picks. Both file writes run on an IO scheduler thread, copy the log list
 * while locked on the view model, then go back to the UI thread to dismiss the loading dialog and
 * report the result. Back press opens an exit dialog that stops the server before finishing, and
 * the banner ad is told about resume, pause and destroy.
 */
package cn.wandersnail.spptool.ui.standard.server

import android.app.Activity
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.Observer
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.router.BannerAd
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.databinding.BtServerActivityBinding
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.adapter.LogAdapter
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.spptool.ui.common.dialog.SelectableTextDialog
import cn.wandersnail.spptool.ui.standard.main.MainActivity
import cn.wandersnail.spptool.ui.standard.others.ExitAlertDialog
import cn.wandersnail.spptool.util.app.AppLocaleUtils
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.tencent.mmkv.MMKV
import io.reactivex.schedulers.Schedulers
import top.valvanix.spptool.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlin.LazyThreadSafetyMode

class BtServerActivity : BaseBindingActivity<BtServerViewModel, BtServerActivityBinding>() {
    companion object {
        /**
         * Matched in onActivityResult to recognise the folder picker's result.
         */
        private const val exportRequestCode = 100
    }

    override fun getLayoutId(): Int = R.layout.bt_server_activity

    override fun getViewModelClass(): Class<BtServerViewModel> = BtServerViewModel::class.java

    private var bannerAd: BannerAd? = null
    /**
     * These dialogs are built on first use without locking; every access shown runs on the UI
     * thread, including the loadingDialog calls posted through runOnUiThread.
     */
    private val exitAlertDialog by lazy(LazyThreadSafetyMode.NONE) {
        ExitAlertDialog(this, if (MyApplication.instance.isGooglePlay()) "google_exit_exit_server_mode" else "adview_exit_server_mode")
    }
    private val selectableTextDialog by lazy(LazyThreadSafetyMode.NONE) {
        SelectableTextDialog(this)
    }
    private val settingsDialog by lazy(LazyThreadSafetyMode.NONE) {
        SettingsDialog(this, viewModel)
    }
    private val loadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadingDialog(this)
    }

    // Sets the discoverable timeout to 0 through the hidden adapter method
    private fun disableDiscoverableTimeout() {
        try {
            // If the adapter is null the `!!` throws, and the catch below swallows it, so the call
            // then does nothing.
            val bluetoothAdapter = BTManager.getInstance().bluetoothAdapter!!
            // The lookup is done by reflection, so a missing method or a refused invoke also ends
            // in the silent catch.
            val setScanMode = bluetoothAdapter.javaClass.getMethod("setDiscoverableTimeout", Int::class.java)
            setScanMode.invoke(bluetoothAdapter, 0)
        } catch (e: Exception) {
            // ignore
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        binding.setViewModel(viewModel)
        val uuid = intent.getStringExtra("uuid_string")
        // Without the extra the screen closes at once, and the return keeps the server from
        // starting with no UUID.
        if (uuid == null) {
            finish()
            return
        }
        binding.toolbar.subtitle = BTManager.getInstance().bluetoothAdapter?.name
        binding.toolbar.setSubtitleTextAppearance(this, R.style.Toolbar_SubTitleText)
        // UUID.fromString throws on a malformed string and nothing here catches it.
        viewModel.setServerUuid(UUID.fromString(uuid))
        exitAlertDialog.setCancelText(R.string.cancel)
        exitAlertDialog.setExitText(R.string.exit)
        exitAlertDialog.setOnExitClickListener {
            // The server is stopped before finish so that closing through the dialog also stops
            // the server.
            viewModel.stopServer()
            finish()
        }
        viewModel.connectedConnections.observe(this, Observer<ArrayList<BluetoothSocket>> { list ->
            if (!isFinishing && !isDestroyed) {
                if (list.isEmpty()) {
                    binding.statusView.showWaiting()
                } else {
                    binding.statusView.showConnected()
                }
            }
        })
        val adapter = LogAdapter(this)
        binding.lv.adapter = adapter
        binding.lv.setOnItemLongClickListener { _, _, position, _ ->
            showLogSnippet(position)
            true
        }
        // On each clear event the adapter is refilled from viewModel.logs and selection mode is
        // turned off. When timestamps are on and the size changed, the list jumps to the old last
        // row: 10 rows before and 12 now selects row 9.
        viewModel.clearEvent.observe(this, Observer {
            val count = adapter.count
            adapter.setSelecting(false)
            val list = viewModel.logs
            adapter.setItems(list)
            if (viewModel.timestampEnabled.value == true && count != list.size) {
                binding.lv.setSelection(count - 1)
            }
        })
        loadBannerAd()
        // The server is started before the discoverable timeout is set, and both happen after the
        // observers are in place.
        viewModel.startServer()
        disableDiscoverableTimeout()
        // The flag defaults to true and is written false before the dialog opens, so the warning
        // shows only while the stored flag is unset or true.
        if (MMKV.defaultMMKV().decodeBool("first_enter_server_mode", true)) {
            MMKV.defaultMMKV().encode("first_enter_server_mode", false)
            DefaultAlertDialog(this).setMessage(R.string.enable_discoverable_warn_msg).setCancelable(false)
                .setPositiveButton(R.string.got_it, null).show()
        }
    }

    private fun hasLogs(): Boolean {
        if (viewModel.logs.isEmpty()) {
            ToastUtils.showShort(R.string.no_log)
            return false
        }
        return true
    }

    private fun loadBannerAd() {
        // A banner loads only if AppHolder still holds a MainActivity that is not ad free;
        // otherwise bannerAd stays null and the lifecycle calls below skip it.
        val activity = AppHolder.getInstance().getActivity(MainActivity::class.java.name) as? MainActivity
        if (activity != null && !activity.isAdFree()) {
            bannerAd = BannerAdLoader.load(this, binding.adContainer, "server_mode_banner", 0L)
        }
    }

    private fun shareLog() {
        loadingDialog.show()
        // Writing runs off the UI thread, and its result is posted back with runOnUiThread.
        Schedulers.io().scheduleDirect {
            val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
            // The name has one-second resolution, so a second share in the same second overwrites
            // the earlier file after the delete below.
            val fileName = "${getString(R.string.app_name)}_server_mode_log_${format}.txt"
            val file = File(cacheDir, fileName)
            if (file.exists()) {
                file.delete()
            }
            try {
                val os = BufferedOutputStream(FileOutputStream(file))
                try {
                    // The log is copied while locked on the view model, so the loop walks a
                    // snapshot. Each line reads "HH:mm:ss.SSS> content".
                    synchronized(viewModel) { ArrayList(viewModel.logs) }.forEach {
                        os.write(("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time)}>" + " " + it.content + "\n").toByteArray())
                    }
                } finally {
                    os.close()
                }
            } catch (e: Exception) {
                // A failed write deletes the partial file, so the file.exists() check below
                // reports the failure.
                file.delete()
            }
            runOnUiThread {
                loadingDialog.dismiss()
                if (file.exists()) {
                    SysShareUtils.shareFile(this, getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    private fun showLogSnippet(index: Int) {
        // Shows up to three entries on each side, clamped to the list: index 1 of 5 gives 0..4,
        // and index 10 of 12 gives 7..11.
        val logs = ArrayList(viewModel.logs)
        var start = index - 3
        if (start < 0) {
            start = 0
        }
        var end = index + 3
        if (end >= logs.size) {
            end = logs.size - 1
        }
        val sb = StringBuilder()
        for (i in start..end) {
            val it = logs[i]
            sb.append("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time)}" + "> " + it.content + "\n")
        }
        // Only the local copy is cleared; viewModel.logs is untouched.
        logs.clear()
        val text = sb.toString()
        selectableTextDialog.showText(text)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.server_mode, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuExport -> {
                if (hasLogs() && AppLocaleUtils.isAllowed(this)) {
                    // Opens the system folder picker; the chosen tree comes back in
                    // onActivityResult with exportRequestCode.
                    startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), exportRequestCode)
                }
            }
            R.id.menuSettings -> {
                if (AppLocaleUtils.isAllowed(this)) {
                    settingsDialog.showDialog()
                }
            }
            R.id.menuShare -> {
                if (hasLogs()) {
                    if (AppLocaleUtils.isAllowed(this)) {
                        shareLog()
                    }
                }
            }
        }
        // The menu result always comes from super, even for handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == exportRequestCode && resultCode == Activity.RESULT_OK && data?.data != null) {
            // If building the tree document throws, a directory error is shown and the export
            // stops.
            val df = try {
                DocumentFile.fromTreeUri(this, data.data!!)
            } catch (e: Exception) {
                AppLocaleUtils.showDirectoryError(this)
                return
            }
            if (df != null && df.canWrite()) {
                val format = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(System.currentTimeMillis())
                val file =  df.createFile("text/plain",
                    "${getString(R.string.app_name)}_server_mode_log_${format}.txt"
                )
                if (file != null) {
                    loadingDialog.show()
                    // The stream is opened on the UI thread, and any failure becomes null, which
                    // is reported as missing write permission.
                    val output = try {
                        MyApplication.instance.contentResolver.openOutputStream(file.uri)
                    } catch (e: Exception) {
                        null
                    }
                    if (output == null) {
                        loadingDialog.dismiss()
                        ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
                        return
                    }
                    // The flag is set on the IO thread, and the UI runnable reads it only after
                    // that work has run.
                    var success = false
                    Schedulers.io().scheduleDirect {
                        try {
                            val os = BufferedOutputStream(output)
                            try {
                                synchronized(viewModel) { ArrayList(viewModel.logs) }.forEach {
                                    os.write(("${SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.time)}>" + " " + it.content + "\n").toByteArray())
                                }
                            } finally {
                                os.close()
                            }
                            // This runs only after every line is written and the stream is closed
                            // without error.
                            success = true
                        } catch (e: Exception) {
                            // failure is reported by the toast below
                        }
                        runOnUiThread {
                            loadingDialog.dismiss()
                            val text = if (success) "${getString(R.string.export_success)}: ${file.name}" else getString(R.string.export_fail)
                            ToastUtils.showShort(text)
                        }
                    }
                }
            } else {
                ToastUtils.showShort("${getString(R.string.export_fail)}: ${getString(R.string.no_write_permission)}")
            }
        }
    }

    override fun onResume() {
        // The ad is told about resume before super, and pause is sent to the ad as onActivityStop.
        bannerAd?.onActivityResume()
        super.onResume()
    }

    override fun onPause() {
        bannerAd?.onActivityStop()
        super.onPause()
    }

    override fun onBackPressed() {
        // super is not called, so leaving this way goes only through the exit dialog, which stops
        // the server.
        exitAlertDialog.show()
    }

    override fun onDestroy() {
        // The ad is destroyed before the activity tears down.
        bannerAd?.destroy()
        super.onDestroy()
    }
}
