/*
 * Tracks which log dates are checked and turns the checked dates into one zip archive that is
 * either shared or saved into a folder the user picked. Selection lives in logCheckableDates, with
 * checkedCount and allSelected kept in step by setAllChecked and toggleItem. shareLogs and
 * exportLogs both call shareOrExport. It prepares a cache directory on an IO thread and launches
 * one coroutine per checked date to write that date's logs as text. Each coroutine then calls
 * finishExport, and only the caller that empties the shared leftDates list zips the directory and
 * delivers it, resetting exporting on the main thread.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.content.Context
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.helper.ZipHelper
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.SysShareUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.Result
import cn.wandersnail.spptool.data.source.local.LogsDataSource
import cn.wandersnail.spptool.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.Deflater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import top.valvanix.spptool.R

class LogMgrViewModel : BaseViewModel() {
    /**
     * Number of checked items, changed step by step by toggleItem and reset by setAllChecked;
     * hasCheckedItems reads only this value.
     */
    private var checkedCount = 0
    private val logsDataSource = DataSourceManager.getLogsDataSource(context)

    val exporting: MutableLiveData<Boolean> = MutableLiveData()
    val logDates: LiveData<MutableList<String>> = logsDataSource.selectAllDates()
    val editMode = MutableLiveData<Boolean>().apply { value = false }
    val logCheckableDates = MutableLiveData<List<CheckableItem<String>>>().apply { value = emptyList() }
    val allSelected = MutableLiveData<Boolean>().apply { value = false }

    private fun finishExport(
        context: Context,
        dir: File,
        leftDates: MutableList<String>,
        date: String,
        exportDir: DocumentFile?
    ) {
        //各日期在不同线程中完成，最后一个完成的负责打包
        val isLast = synchronized(leftDates) {
            leftDates.remove(date)
            leftDates.isEmpty()
        }
        if (isLast) {
            // Removes any zip of the same name left in the cache directory before a new one is
            // built.
            File(context.cacheDir, "${dir.name}.zip").let {
                if (it.exists()) {
                    it.delete()
                }
            }
            val file = ZipHelper.zip()
                .addSourceFile(dir)
                .setReplace(true)
                .setLevel(Deflater.BEST_COMPRESSION)
                .setTarget(context.cacheDir.absolutePath, dir.name)
                .execute()
            // A null exportDir means the zip is handed to the system share sheet instead of being
            // copied into a picked folder.
            if (exportDir == null) {
                AndroidSchedulers.mainThread().scheduleDirect {
                    exporting.value = false
                    if (file != null && file.exists()) {
                        SysShareUtils.shareFile(context, context.getString(R.string.share), file)
                        // The selection is cleared only after a successful share.
                        setAllChecked(false)
                    } else {
                        ToastUtils.showShort(R.string.sharing_failed)
                    }
                }
            } else {
                if (file != null && file.exists()) {
                    try {
                        val newFile = exportDir.createFile("application/zip", file.name)
                        // A null from createFile or openOutputStream throws at the !!, which the
                        // catch below turns into the export-failed notice.
                        val outputStream = context.contentResolver.openOutputStream(newFile!!.uri)!!
                        file.inputStream().use { inputStream ->
                            BufferedOutputStream(outputStream).use { out ->
                                val bytes = ByteArray(10240)
                                var len: Int
                                // Copies the zip in 10240-byte chunks until read returns -1.
                                while (inputStream.read(bytes).also { len = it } != -1) {
                                    out.write(bytes, 0, len)
                                }
                            }
                        }
                        AndroidSchedulers.mainThread().scheduleDirect {
                            exporting.value = false
                            setAllChecked(false)
                            ToastUtils.showLong(context.getString(R.string.export_success) + ": " + newFile.name)
                        }
                        // Returning skips the failure notice, which is reached only when the zip
                        // is missing or the copy threw.
                        return
                    } catch (ignored: Exception) {
                    }
                }
                notifyExportFailed()
            }
        }
    }

    private fun notifyExportFailed() {
        AndroidSchedulers.mainThread().scheduleDirect {
            exporting.value = false
            ToastUtils.showShort(R.string.export_fail)
        }
    }

    private fun shareOrExport(context: Context, exportDir: DocumentFile? = null) {
        // LiveData.value is set directly, so this must be called on the main thread.
        exporting.value = true
        Schedulers.io().scheduleDirect {
            //先保存为文本
            val dir = File(context.cacheDir, context.getString(R.string.app_name) + "-logs")
            if (dir.exists()) {
                // The directory is emptied so files from an earlier export do not end up in this
                // archive.
                FileUtils.emptyDir(dir)
            } else {
                dir.mkdir()
            }
            // All checked dates are collected before any coroutine starts, so a fast coroutine
            // cannot empty the list while later dates are still being added.
            val leftDates = mutableListOf<String>()
            logCheckableDates.value!!.forEach {
                if (it.isChecked) {
                    leftDates.add(it.data)
                }
            }
            logCheckableDates.value!!.forEach {
                if (it.isChecked) {
                    GlobalScope.launch(Dispatchers.IO) {
                        val date = it.data
                        val result = logsDataSource.select(date)
                        if (result is Result.Success) {
                            try {
                                // Writes one file per date named after it, one line per log as
                                // "HH:mm:ss.SSS> content". A failed query or write is skipped, but
                                // finishExport is still called so the pending list still shrinks.
                                BufferedOutputStream(FileOutputStream(File(dir, "${date}.txt"))).use { stream ->
                                    result.data.forEach { log ->
                                        val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(log.createTime)
                                        stream.write("$time> ${log.content}\n".toByteArray())
                                    }
                                }
                            } catch (ignored: Exception) {
                            }
                        }
                        finishExport(context, dir, leftDates, date, exportDir)
                    }

                }
            }
        }
    }

    /**
     * 删除选中的项
     */
    fun deleteSelectedItems() {
        // The deletes run on a copy of the list in the background; edit mode and checks are
        // cleared below without waiting for them to finish.
        val list = ArrayList(logCheckableDates.value!!)
        list.forEach {
            if (it.isChecked) {
                GlobalScope.launch(Dispatchers.IO) {
                    logsDataSource.delete(it.data!!)
                }
            }
        }
        editMode.value = false
        setAllChecked(false)
    }

    /**
     * 导出日志并保存到Uri指定的文件夹
     */
    fun exportLogs(dir: DocumentFile) {
        shareOrExport(context, dir)
    }

    fun hasCheckedItems(): Boolean {
        return checkedCount > 0
    }

    fun setAllChecked(checked: Boolean) {
        val list = logCheckableDates.value!!
        list.forEach {
            it.isChecked = checked
        }
        // After a bulk change the count is either the full list size or zero.
        checkedCount = if (checked) list.size else 0
        allSelected.value = checked
        // The same list object is reassigned so observers are notified of the in-place changes to
        // isChecked.
        logCheckableDates.value = list
    }

    fun toggleItem(position: Int) {
        val list = logCheckableDates.value!!
        // Positions outside the list are ignored and change nothing.
        if (position in 0 until list.size) {
            val checked = list[position].isChecked
            list[position].isChecked = !checked
            if (checked) {
                checkedCount--
            } else {
                checkedCount++
            }
            // allSelected is true only when every item is checked; with 3 items and 2 checked,
            // checking the third makes checkedCount 3 and sets it true.
            allSelected.value = checkedCount == list.size
            logCheckableDates.value = list
        }
    }

    fun shareLogs() {
        shareOrExport(context)
    }
}
