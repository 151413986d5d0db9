/*
 * Stores app log messages: each call writes a timestamped, priority-colored Logs record through
 * the logs data source on a background coroutine and, in debug builds, also prints it to logcat.
 * The single shared instance resolves its data source from MyApplication.instance when it is
 * created, so the application must already be set up by then.
 */
package cn.wandersnail.spptool

import android.util.Log
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.spptool.data.entity.Logs
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.local.LogsDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppLogSaver private constructor(){
    companion object {
        val instance = AppLogSaver()
    }

    private val logsDataSource: LogsDataSource = DataSourceManager.getLogsDataSource(MyApplication.instance)

    /**
     * Maps a logcat priority to the color stored with the entry. Any priority other than the four
     * listed, such as VERBOSE, gets the last value. The hex literals are Long, and toInt keeps
     * their low 32 bits.
     */
    private fun getColor(priority: Int): Int {
        return when(priority){
            Log.DEBUG -> 0xFF2D78E7
            Log.INFO -> 0xFF0BBF43
            Log.WARN -> 0xFFAC682F
            Log.ERROR -> 0xFFFF1945
            else -> 0xFF000000
        }.toInt()
    }

    /**
     * 记录日志，需要保存进数据库
     */
    fun log(priority: Int, msgContent: String) {
        // The insert runs asynchronously, so log returns before the row is written and the logcat
        // line may appear first.
        GlobalScope.launch(Dispatchers.IO) {
            logsDataSource.insert(Logs(System.currentTimeMillis(), getColor(priority), msgContent))
        }
        if (SystemUtils.isRunInDebug(MyApplication.instance)) {
            Log.println(priority, "AppLogSaver", msgContent)
        }
    }
}
