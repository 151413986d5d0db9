/*
 * Wraps a logs DAO so that each suspend call runs on an injectable dispatcher, which defaults to
 * Dispatchers.IO. The per-date reads catch any Exception and return it as PixelSppResult.Error. By
 * contrast, delete, deleteAll and insert let exceptions reach the caller.
 */
package tech.pd.btspp.data.source.local

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppLogsDao
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.source.PixelSppResult

class PixelSppLogsDataSource(
    private val dao: PixelSppLogsDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun delete(date: String) = withContext(ioDispatcher) {
        dao.delete(date)
    }

    suspend fun deleteAll() = withContext(ioDispatcher) {
        dao.deleteAll()
    }

    suspend fun insert(logs: PixelSppLogs) = withContext(ioDispatcher) {
        dao.insert(logs)
    }

    suspend fun select(date: String): PixelSppResult<List<PixelSppLogs>> = withContext(ioDispatcher) {
        return@withContext try {
            PixelSppResult.Success(dao.select(date))
        } catch (e: Exception) {
            PixelSppResult.Error(e)
        }
    }

    /**
     * Not suspend and no withContext: the DAO's LiveData is handed back unchanged for callers to
     * observe.
     */
    fun selectAllDates(): LiveData<List<String>> {
        return dao.selectAllDates()
    }

    /**
     * Same error wrapping as select, with the like argument passed straight through to the DAO.
     */
    suspend fun selectLike(date: String, like: String): PixelSppResult<List<PixelSppLogs>> = withContext(ioDispatcher) {
        return@withContext try {
            PixelSppResult.Success(dao.selectLike(date, like))
        } catch (e: Exception) {
            PixelSppResult.Error(e)
        }
    }
}
