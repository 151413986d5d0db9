/*
 * Lets the user pick log dates, then deletes them or writes each date's log entries to text files,
 * zips them and shares or exports the archive. The checkable date list is the shared selection
 * state. Each entry's isChecked flag is changed in place, and selectedCount is kept in step so
 * that selectAll and hasItemSelected stay accurate. Exporting reads the checked dates, starts one
 * coroutine per date, and uses a shrinking list of pending dates so that only the last date to
 * finish builds the zip. Results go back to the UI on the main looper through loading, a toast or
 * a dialog.
 */
package tech.pd.btspp.ui.standard.log

import android.app.Activity
import android.os.Environment
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.helper.ZipHelper
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.commons.util.SysShareUtils
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.Deflater

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.data.source.local.PixelSppLogsDataSource
import tech.pd.btspp.util.Utils

/**
 * View model for the log manager screen; every public method acts on the checked entries of
 * logCheckableDates.
 */
class PixelSppLogMgrViewModel : BaseViewModel() {
    /**
     * Count of checked entries, changed only by selectOrNot and selectAllOrNot, so it drifts if
     * isChecked is set anywhere else.
     */
    private var selectedCount = 0
    private val logsDataSource = DataSourceManager.getLogsDataSource(context)
    val logDates = logsDataSource.selectAllDates()
    val managerMode = MutableLiveData<Boolean>().apply { value = false }
    /**
     * The selection methods mutate this same list and then reassign it, so observers are notified
     * even though the reference is unchanged.
     */
    val logCheckableDates = MutableLiveData<List<CheckableEntity<String>>>().apply {
        value = emptyList()
    }
    val selectAll = MutableLiveData<Boolean>().apply { value = false }
    val loading = MutableLiveData<Boolean>()

    // Once every selected date has been written out, zips the directory and shares or exports it
    private fun checkExportResult(
        activity: Activity,
        cacheDir: File,
        list: MutableList<String>,
        completedName: String,
        share: Boolean
    ) {
        // The list works as a countdown of dates still being written. With three checked dates,
        // the first two callers return here and the third goes on to zip.
        list.remove(completedName)
        if (list.isNotEmpty()) {
            return
        }
        val zipFile = File(activity.cacheDir, "${cacheDir.name}.zip")
        // Removes a stale archive from an earlier run before the new one is built.
        if (zipFile.exists()) {
            zipFile.delete()
        }
        val zipResult = ZipHelper.zip()
            .addSourceFile(cacheDir)
            .setReplace(true)
            .setLevel(Deflater.BEST_COMPRESSION)
            .setTarget(activity.cacheDir.absolutePath, cacheDir.name)
            .execute()
        // The LiveData and UI calls are posted to the main looper because this point can be
        // reached from a background caller.
        if (share) {
            Handler(Looper.getMainLooper()).post {
                loading.value = false
                if (zipResult != null && zipResult.exists()) {
                    SysShareUtils.shareFile(
                        activity, activity.getString(R.string.share), zipResult
                    )
                    selectAllOrNot(false)
                } else {
                    ToastUtils.showShort(R.string.sharing_failed)
                }
            }
            return
        }
        if (zipResult != null && zipResult.exists()) {
            try {
                val name =  "${zipResult.name}"
                val time = System.currentTimeMillis()
                // The zip is copied into an app-named subfolder of Downloads, and the dialog
                // message rebuilds that same path.
                val dest = BufferedOutputStream(
                    Utils.openOutputStream(
                        activity,
                        "日志",
                        name,
                        time
                    )
                )
                val src = FileInputStream(
                    zipResult
                )
                src.use { input ->
                    dest.use { output ->
                        val bytes = ByteArray(10240)
                        var len = input.read(bytes)
                        // Copies the archive in 10240-byte chunks until read returns -1.
                        while (len != -1) {
                            output.write(bytes, 0, len)
                            len = input.read(bytes)
                        }
                    }
                }
                Handler(Looper.getMainLooper()).post {
                    loading.value = false
                    selectAllOrNot(false)
                    DefaultAlertDialog(activity)
                        .setTitle("导出成功")
                        .setMessage(
                            "文件已导出到：${Environment.DIRECTORY_DOWNLOADS}/${AppInfoUtil.getAppName()}" +
                                    "/日志/${Utils.getOutputFileName(name, time)}"
                        )
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
                // Returning here keeps the failure toast below from also showing after a
                // successful export.
                return
            } catch (_: Exception) {
            }
        }
        // Reached when the zip could not be created or the copy threw.
        promptExportFailed()
    }

    private fun promptExportFailed() {
        Handler(Looper.getMainLooper()).post {
            loading.value = false
            ToastUtils.showShort(R.string.export_fail)
        }
    }

    private fun shareOrExport(activity: Activity, keepTimeStamp: Boolean, share: Boolean) {
        loading.value = true
        MyApp.instance.executor.execute {
            // The folder is emptied first so the archive holds only the dates chosen this time.
            val appLogDir = File(activity.cacheDir, "logs")
            if (appLogDir.exists()) {
                FileUtils.emptyDir(appLogDir)
            } else {
                appLogDir.mkdir()
            }
            // All checked dates are collected before any coroutine starts, so the countdown in
            // checkExportResult begins at the full count.
            val list = mutableListOf<String>()
            logCheckableDates.value!!.forEach {
                if (it.isChecked) {
                    list.add(it.data)
                }
            }
            // One flag is shared by all the per-date coroutines, so after any write fails, every
            // date that finishes later is dropped as well.
            var failed = false
            logCheckableDates.value!!.forEach {
                if (it.isChecked) {
                    // Each date is loaded in its own MainScope coroutine, which runs on the main
                    // dispatcher.
                    MainScope().launch {
                        val result = logsDataSource.select(it.data)
                        if (result is PixelSppResult.Success) {
                            try {
                                val file = File(appLogDir, "${it.data}.txt")
                                val bos = BufferedOutputStream(FileOutputStream(file))
                                bos.use { result.data.forEach { logs ->
                                    var pre = SimpleDateFormat(
                                        "HH:mm:ss.SSS",
                                        Locale.ENGLISH
                                    ).format(
                                        logs.createTime
                                    )
                                    // With timestamps kept, a line reads like "08:05:03.042>
                                    // text"; without them, only the content and a newline are
                                    // written.
                                    pre += ">"
                                    val content = if (keepTimeStamp) {
                                        "$pre ${logs.content}\n"
                                    } else {
                                        "${logs.content}\n"
                                    }
                                    bos.write(content.toByteArray(Charsets.UTF_8))
                                } }
                                // A write error marks the whole export as failed below.
                            } catch (_: Exception) {
                                failed = true
                            }
                        }
                        // A failed date is removed from the pending list, and the failure toast is
                        // shown once the list empties. A non-Success result does not set the flag
                        // and is counted as done.
                        if (failed) {
                            list.remove(it.data)
                            if (list.isEmpty()) {
                                promptExportFailed()
                            }
                            return@launch
                        }
                        checkExportResult(activity, appLogDir, list, it.data, share)
                    }
                }
            }
        }
    }

    fun deleteSelectedItems() {
        // Each delete runs in its own coroutine without waiting, so manager mode and the selection
        // are reset before the deletes finish.
        logCheckableDates.value!!.toMutableList().forEach {
            if (it.isChecked) {
                MainScope().launch {
                    logsDataSource.delete(it.data)
                }
            }
        }
        managerMode.value = false
        selectAllOrNot(false)
    }

    fun exportSelected(activity: Activity, keepTimeStamp: Boolean) {
        shareOrExport(activity, keepTimeStamp, false)
    }

    fun hasItemSelected(): Boolean {
        return selectedCount > 0
    }

    fun selectAllOrNot(selected: Boolean) {
        val list = logCheckableDates.value!!
        list.forEach {
            it.isChecked = selected
        }
        // Select-all sets the count to the list size, and deselect resets it to zero.
        selectedCount = if (selected) list.size else 0
        selectAll.value = selected
        logCheckableDates.value = list
    }

    fun selectOrNot(index: Int) {
        val list = logCheckableDates.value!!
        // An out-of-range index is ignored, leaving the selection unchanged.
        if (index < 0 || index >= list.size) {
            return
        }
        val selected = list[index].isChecked
        list[index].isChecked = !selected
        selectedCount = if (selected) selectedCount - 1 else selectedCount + 1
        // For example, with 2 of 3 checked, toggling the third raises the count to 3, which equals
        // the size, so selectAll becomes true.
        selectAll.value = selectedCount == list.size
        logCheckableDates.value = list
    }

    fun share(activity: Activity, keepTimeStamp: Boolean) {
        shareOrExport(activity, keepTimeStamp, true)
    }
}
