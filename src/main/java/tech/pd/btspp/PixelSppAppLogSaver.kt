/*
 * Stores app log messages as timestamped rows in the Logs table, each with a color chosen by
 * priority, and also echoes them to logcat in debug builds. One eagerly created instance is
 * shared. The insert runs in a launched coroutine, so log returns before the row is written.
 */
package tech.pd.btspp

import android.util.Log
import tech.pd.btspp.PixelSppApplication as MyApp
import cn.wandersnail.commons.util.SystemUtils
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppLogsDataSource

class PixelSppAppLogSaver private constructor() {
    /**
     * Taken from the application instance when the object is built, so the application must exist
     * before instance is first used.
     */
    private val dataSource: PixelSppLogsDataSource = DataSourceManager.getLogsDataSource(MyApp.getInstance())

    private fun getColor(priority: Int): Int {
        return when (priority) {
            Log.DEBUG -> 0xff2D78E7.toInt()
            Log.INFO -> 0xff0BBF43.toInt()
            Log.WARN -> 0xffAC682F.toInt()
            Log.ERROR -> 0xffFF1945.toInt()
            else -> 0xff000000.toInt()
        }
    }

    fun log(priority: Int, msg: String) {
        MainScope().launch {
            dataSource.insert(PixelSppLogs(System.currentTimeMillis(), getColor(priority), msg))
        }
        if (SystemUtils.isRunInDebug(MyApp.getInstance())) {
            Log.println(priority, "AppLogSaver", msg)
        }
    }

    companion object {
        val instance = PixelSppAppLogSaver()
    }
}
