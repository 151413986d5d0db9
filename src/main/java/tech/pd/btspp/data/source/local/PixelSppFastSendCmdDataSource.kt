/*
 * Wraps the fast-send command DAO so that each write and each single-row lookup runs on the
 * injected dispatcher, which is Dispatchers.IO unless a caller passes another. The full list is
 * passed straight through as LiveData. Lookups return PixelSppResult instead of throwing, so
 * callers branch on Success or Error.
 */
package tech.pd.btspp.data.source.local

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppFastSendCmdDao
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.source.PixelSppResult

class PixelSppFastSendCmdDataSource(private val dao: PixelSppFastSendCmdDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {


    suspend fun insert(entry: FastSendCmd): Unit = withContext(ioDispatcher) {
        dao.insert(entry)
    }

    suspend fun update(entry: FastSendCmd): Unit = withContext(ioDispatcher) {
        dao.update(entry)
    }

    suspend fun update(entries: List<FastSendCmd>): Unit = withContext(ioDispatcher) {
        dao.update(entries)
    }

    /**
     * No dispatcher switch happens here; the DAO's LiveData is returned as is for observers.
     */
    fun selectAll(): LiveData<List<FastSendCmd>> = dao.selectAll()

    suspend fun selectOne(hex: Boolean, cmd: String): PixelSppResult<FastSendCmd> =
        withContext(ioDispatcher) {
            try {
                // The !! turns a missing row into a NullPointerException, which the catch below
                // wraps as Error, so Success always carries a non-null command.
                PixelSppResult.Success(dao.selectOne(hex, cmd)!!)
            } catch (e: Exception) {
                PixelSppResult.Error(e)
            }
        }

    suspend fun selectOne(id: Long): PixelSppResult<FastSendCmd> =
        withContext(ioDispatcher) {
            try {
                PixelSppResult.Success(dao.selectOne(id)!!)
            } catch (e: Exception) {
                PixelSppResult.Error(e)
            }
        }

    suspend fun delete(id: Long): Unit = withContext(ioDispatcher) {
        dao.delete(id)
    }

    suspend fun deleteAll(): Unit = withContext(ioDispatcher) {
        dao.deleteAll()
    }
}
