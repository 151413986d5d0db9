/*
 * Wraps a LogsDao so that inserts, deletes and queries run on the injected dispatcher
 * (Dispatchers.IO by default). Log rows are addressed by a date string: selectAllDates gives the
 * dates as LiveData, and select or selectLike then fetch the rows of one date. Queries catch
 * exceptions and report them as Result.Error, while failed inserts and deletes throw to the
 * caller.
 */
package cn.wandersnail.spptool.data.source.local

import androidx.lifecycle.LiveData
import cn.wandersnail.spptool.data.dao.LogsDao
import cn.wandersnail.spptool.data.entity.Logs
import cn.wandersnail.spptool.data.source.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 日志相关数据访问
 */
class LogsDataSource(private val dao: LogsDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * 插入一行日志
     */
    suspend fun insert(logs: Logs) = withContext(ioDispatcher) {
        dao.insert(logs)
    }

    /**
     * 根据天来删除日志
     */
    suspend fun delete(date: String) = withContext(ioDispatcher) {
        dao.delete(date)
    }

    /**
     * 删除所有日志
     */
    suspend fun deleteAll() = withContext(ioDispatcher) {
        dao.deleteAll()
    }

    /**
     * 查询某一天的所有日志
     * @param date 查询的日期
     */
    suspend fun select(date: String): Result<List<Logs>> = withContext(ioDispatcher) {
        try {
            Result.Success(dao.select(date))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * 通过日志内容模糊查询
     * @param date 查询的日期
     */
    suspend fun selectLike(date: String, like: String): Result<List<Logs>> = withContext(ioDispatcher) {
        try {
            // The like text goes to the DAO unchanged, so any wildcard handling depends on the
            // DAO's query.
            Result.Success(dao.selectLike(date, like))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * 查询所有日期
     */
    fun selectAllDates(): LiveData<List<String>> {
        // Returned directly without a dispatcher switch, because callers observe the LiveData
        // instead of awaiting it.
        return dao.selectAllDates()
    }
}
