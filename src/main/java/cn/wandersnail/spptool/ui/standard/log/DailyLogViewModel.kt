/*
 * Holds one day's log entries in LiveData, fills them from the logs data source either whole or
 * filtered by a keyword, and writes the current list as text lines to a cache file for the system
 * share sheet or to a document in a directory the user picked. `date` must be assigned before any
 * method runs, because every query and file name uses it. Each operation raises `loading` first
 * and clears it on the main thread when its background or coroutine work ends. Share and export
 * write whatever `logs` holds at that moment, so they follow the latest load or filter.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.Logs
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.Result
import cn.wandersnail.spptool.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import top.valvanix.spptool.R
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

class DailyLogViewModel : BaseViewModel() {
    /**
     * Must be assigned before any other call; its dashes are stripped when it is placed in a file
     * name.
     */
    lateinit var date: String
    val keyword = MutableLiveData<String>()
    /**
     * Starts as an empty list, so share, export and observers see no null before the first query
     * returns.
     */
    val logs = MutableLiveData<List<Logs>>().apply { value = listOf() }
    val loading = MutableLiveData<Boolean>()

    fun filterLogs() {
        // A null or empty keyword falls back to the full day's list instead of a keyword query.
        if (TextUtils.isEmpty(keyword.value)) {
            loadLogs()
        } else {
            loading.value = true
            val server = DataSourceManager.getLogsDataSource(context)
            // Main.immediate keeps the coroutine on the main thread, so the LiveData writes after
            // the query can use `.value`.
            GlobalScope.launch(Dispatchers.Main.immediate) {
                val result = server.selectLike(date, keyword.value!!)
                loading.value = false
                // On a failed result the previous list is kept and only the loading flag changes.
                if (result is Result.Success) {
                    logs.value = result.data
                }
            }
        }
    }

    fun loadLogs() {
        loading.value = true
        val server = DataSourceManager.getLogsDataSource(context)
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val result = server.select(date)
            loading.value = false
            if (result is Result.Success) {
                logs.value = result.data
            }
        }
    }

    fun shareLogs() {
        loading.value = true
        // The file write runs on the IO scheduler, and the loop there reads `logs.value` from that
        // thread.
        Schedulers.io().scheduleDirect {
            // Uses the same name pattern as exportLogs, so a shared file and an exported file for
            // one day get the same name.
            val fileName = context.getString(com.qq.e.R.string.app_name) + "_log_" + date.replace("-", "") + ".txt"
            val file = File(context.cacheDir, fileName)
            // An old copy is removed first because the later existence check is what decides
            // between sharing and the failure toast.
            if (file.exists()) {
                file.delete()
            }
            try {
                val bos = FileOutputStream(file).buffered()
                try {
                    logs.value!!.forEach {
                        // Each line reads "HH:mm:ss.SSS> content"; only the time of day is written
                        // because the file covers a single date.
                        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.createTime) + ">"
                        val content = "$time ${it.content}\n"
                        bos.write(content.toByteArray(Charsets.UTF_8))
                    }
                } finally {
                    bos.close()
                }
            } catch (e: Exception) {
                // Deleting a partly written file makes the existence check below report failure.
                file.delete()
            }
            // Switches back to the main thread before touching LiveData and showing UI.
            AndroidSchedulers.mainThread().scheduleDirect {
                loading.value = false
                if (file.exists()) {
                    SysShareUtils.shareFile(context, context.getString(R.string.share), file)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
        }
    }

    fun exportLogs(dir: DocumentFile) {
        val fileName = context.getString(com.qq.e.R.string.app_name) + "_log_" + date.replace("-", "") + ".txt"
        // When createFile returns null, nothing is written and no message or loading state is
        // shown.
        val dstFile = dir.createFile("text/plain", fileName)
        if (dstFile != null) {
            loading.value = true
            Schedulers.io().scheduleDirect {
                var success = true
                try {
                    // An exception from opening the stream or from writing lands in the catch
                    // below and marks the export as failed.
                    val bos = BufferedOutputStream(MyApplication.getInstance().contentResolver.openOutputStream(dstFile.uri))
                    try {
                        logs.value!!.forEach {
                            val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(it.createTime) + ">"
                            val content = "$time ${it.content}\n"
                            bos.write(content.toByteArray(Charsets.UTF_8))
                        }
                    } finally {
                        bos.close()
                    }
                } catch (e: Exception) {
                    success = false
                }
                AndroidSchedulers.mainThread().scheduleDirect {
                    loading.value = false
                    // On success the toast appends the created document's display name.
                    val msg = if (success) {
                        "${getString(R.string.export_success)}: ${dstFile.name}"
                    } else {
                        getString(R.string.export_fail)
                    }
                    ToastUtils.showLong(msg)
                }
            }
        }
    }
}
