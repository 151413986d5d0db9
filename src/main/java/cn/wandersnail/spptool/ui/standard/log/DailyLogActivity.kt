/*
 * Shows the logs of one day, passed as a string extra, and lets the user share or export them.
 * onCreate needs the date before anything else: it gives the date to the view model, sets the list
 * adapter and starts loading, and the view model's loading flag shows or hides a progress dialog.
 * Share and export both go through the ad loader first. Sharing is handled by the view model.
 * Export asks the system for a folder, whose tree URI comes back in onActivityResult and reaches
 * the view model as a DocumentFile.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import androidx.documentfile.provider.DocumentFile
import cn.wandersnail.spptool.databinding.DailyLogActivityBinding
import cn.wandersnail.spptool.model.BannerAdLoader
import cn.wandersnail.spptool.ui.BaseBindingActivity
import cn.wandersnail.spptool.ui.common.dialog.LoadingDialog
import cn.wandersnail.spptool.util.AppUtils
import com.tencent.mmkv.MMKV
import kotlin.LazyThreadSafetyMode
import top.valvanix.spptool.R

class DailyLogActivity : BaseBindingActivity<DailyLogViewModel, DailyLogActivityBinding>() {
    /**
     * Created on first use and only touched from main-thread callbacks, so the lazy needs no
     * locking.
     */
    private val dialog by lazy(LazyThreadSafetyMode.NONE) { LoadingDialog(this) }

    override val viewModelClass: Class<DailyLogViewModel>
        get() = DailyLogViewModel::class.java
    override val layoutId: Int
        get() = R.layout.daily_log_activity

    companion object {
        /**
         * Key of the intent extra that holds the date. A missing or empty value closes the
         * activity at once.
         */
        const val EXTRA_DATE = "DATE"
        private const val REQUEST_CODE_OPEN_TREE = 100
    }

    private fun shareOrExport(isShare: Boolean) {
        // The real action runs inside the runnable passed to the ad loader, so nothing happens
        // unless the loader invokes it.
        BannerAdLoader.loadAd(this, if (isShare) "share_daily_logs_video" else "export_daily_logs_video", 0L, Runnable {
            if (isShare) {
                viewModel.shareLogs()
            } else {
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_CODE_OPEN_TREE)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or a result without a URI is ignored.
        if (requestCode == REQUEST_CODE_OPEN_TREE && resultCode == RESULT_OK && data != null && data.data != null) {
            try {
                val uri: Uri = data.data!!
                val documentFile = DocumentFile.fromTreeUri(this, uri)
                documentFile?.let {
                    viewModel.exportLogs(it)
                }
            } catch (e: Exception) {
                AppUtils.showError(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val date = intent.getStringExtra(EXTRA_DATE)
        if (TextUtils.isEmpty(date)) {
            finish()
            return
        }
        // isEmpty was false just above, so date is non-null here.
        viewModel.setDate(date!!)
        binding.viewModel = viewModel
        binding.toolbar.subtitle = date
        // The adapter must be set before loading starts, because the dailyLogs binding casts the
        // ListView's adapter.
        binding.lv.adapter = DailyLogListAdapter(this)
        viewModel.loadLogs()
        viewModel.loading.observe(this) {
            if (it == true) dialog.show() else dialog.dismiss()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.daily_logs, menu)
        val isCurrentLite = MMKV.defaultMMKV().decodeBool("is_current_lite")
        //精简版隐藏导出和分享功能
        menu?.findItem(R.id.menuShare)?.isVisible = !isCurrentLite
        menu?.findItem(R.id.menuExport)?.isVisible = !isCurrentLite
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuShare -> {
                if (AppUtils.hasStoragePermission(this)) {
                    shareOrExport(true)
                }
                // The item counts as handled even without storage permission, so nothing else acts
                // on it.
                return true
            }
            R.id.menuExport -> {
                if (AppUtils.hasStoragePermission(this)) {
                    shareOrExport(false)
                }
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
