/*
 * Holds the log entries of one day and loads them, or a keyword-filtered subset, from the logs
 * data source in main-scope coroutines, publishing them through LiveData along with a loading
 * flag. Sharing and exporting read the current list and write it as text lines on the app
 * executor. Each then posts back to the main thread through the handler to clear loading and show
 * the outcome. The date must be assigned before any method is called, because each method reads
 * it.
 */
package tech.pd.btspp.ui.standard.log

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.SysShareUtils
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.util.Utils

/**
 * Pixel蓝牙每日日志
 */
class PixelSppDailyLogViewModel : BaseViewModel() {
    val keyword = MutableLiveData<String>()
    val logs = MutableLiveData<List<PixelSppLogs>>().apply { value = emptyList() }
    val loading = MutableLiveData<Boolean>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * It is lateinit, so reading it before assignment throws; its dashes are stripped when it is
     * used in file names.
     */
    lateinit var date: String

    fun loadLogs() {
        loading.value = true
        val dataSource = DataSourceManager.getLogsDataSource(context)
        MainScope().launch {
            val result = dataSource.select(date)
            // Loading is cleared whatever the result, and on a failed query the previous list
            // stays in place.
            loading.value = false
            if (result is PixelSppResult.Success) {
                logs.value = result.data
            }
        }
    }

    fun share(containsTime: Boolean) {
        loading.value = true
        MyApp.getInstance().executor.execute {
            // For example, date "a-b-c" gives the app name plus "_log_abc.txt".
            val fileName = AppInfoUtil.getAppName() + "_log_" + date.replace("-", "") + ".txt"
            val file = File(context.cacheDir, fileName)
            // Whether the file exists at the end is the only success signal, so a leftover file is
            // removed first and a failed write deletes it again.
            if (file.exists()) {
                file.delete()
            }
            try {
                BufferedOutputStream(FileOutputStream(file)).use { output ->
                    logs.value!!.forEach {
                        // The prefix is the entry's createTime as
                        // hours:minutes:seconds.milliseconds plus ">", so with containsTime a line
                        // reads like "08:05:03.042> content".
                        val pre = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.createTime) + ">"
                        val str = if (containsTime) {
                            "$pre ${it.content}\n"
                        } else {
                            "${it.content}\n"
                        }
                        // Kotlin's toByteArray encodes the line as UTF-8.
                        output.write(str.toByteArray())
                    }
                }
            } catch (e: Exception) {
                file.delete()
            }
            // The result goes through the main-looper handler because LiveData.value may only be
            // set on the main thread, not on the executor thread.
            handler.post {
                loading.value = false
                if (file.exists()) {
                    SysShareUtils.shareFile(context, context.getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    fun filter() {
        // A null or empty keyword falls back to loading the whole day.
        if (TextUtils.isEmpty(keyword.value)) {
            loadLogs()
        } else {
            loading.value = true
            val dataSource = DataSourceManager.getLogsDataSource(context)
            MainScope().launch {
                val result = dataSource.selectLike(date, keyword.value!!)
                loading.value = false
                if (result is PixelSppResult.Success) {
                    logs.value = result.data
                }
            }
        }
    }

    fun handleSelectResult(activity: Activity, containsTime: Boolean) {
        // Unlike the share file, this name has no app-name prefix.
        val fileName = "log_" + date.replace("-", "") + ".txt"
        // The same name and timestamp are passed to both openOutputStream and getOutputFileName,
        // so the dialog reports the name built from the values used for writing.
        val time = System.currentTimeMillis()
        loading.value = true
        MyApp.getInstance().executor.execute {
            var result = false
            try {
                val os = Utils.openOutputStream(activity, "日志", fileName, time)
                BufferedOutputStream(os).use { output ->
                    logs.value!!.forEach {
                        val pre = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.createTime) + ">"
                        val str = if (containsTime) {
                            "$pre ${it.content}\n"
                        } else {
                            "${it.content}\n"
                        }
                        output.write(str.toByteArray())
                    }
                }
                // This is reached only if opening, writing and closing the stream all finished
                // without an exception.
                result = true
            } catch (ignore: Exception) {
            }
            handler.post {
                loading.value = false
                if (result) {
                    DefaultAlertDialog(activity).setTitle("导出成功")
                        .setMessage("文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}/日志/${Utils.getOutputFileName(fileName, time)}")
                        .setPositiveButton(R.string.ok, null)
                        .show()
                } else {
                    // Any exception in the export, including failing to open the stream, ends
                    // here.
                    ToastUtils.showLong(R.string.export_fail)
                }
            }
        }
    }
}
