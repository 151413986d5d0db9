/*
 * Wraps a write-history DAO: insert and both deletes are suspend calls moved onto ioDispatcher.
 * The two select overloads return the DAO's LiveData unchanged, so callers observe them rather
 * than await them. No method here catches exceptions or uses PixelSppResult.
 */
package tech.pd.btspp.data.source.local

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppWriteHistoryDao
import tech.pd.btspp.data.entity.PixelSppWriteHistory

class PixelSppWriteHistoryDataSource(
    private val dao: PixelSppWriteHistoryDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun delete(his: PixelSppWriteHistory) = withContext(ioDispatcher) {
        dao.delete(his)
    }

    suspend fun deleteAll() = withContext(ioDispatcher) {
        dao.deleteAll()
    }

    suspend fun insert(his: PixelSppWriteHistory) = withContext(ioDispatcher) {
        dao.insert(his)
    }

    fun select(limit: Int): LiveData<List<PixelSppWriteHistory>> {
        return dao.select(limit)
    }

    /**
     * Same as select(limit) but also forwards encoding to the DAO.
     */
    fun select(encoding: String, limit: Int): LiveData<List<PixelSppWriteHistory>> {
        return dao.select(encoding, limit)
    }
}
