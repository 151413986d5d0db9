/*
 * Exposes write history storage: writes run as suspend calls on an injectable dispatcher, which
 * defaults to Dispatchers.IO.
 */
package cn.wandersnail.spptool.data.source.local

import androidx.lifecycle.LiveData
import cn.wandersnail.spptool.data.dao.WriteHistoryDao
import cn.wandersnail.spptool.data.entity.WriteHistory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WriteHistoryDataSource(private val dao: WriteHistoryDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun insert(his: WriteHistory) = withContext(ioDispatcher) {
        dao.insert(his)
    }

    suspend fun delete(his: WriteHistory) = withContext(ioDispatcher) {
        dao.delete(his)
    }

    suspend fun deleteAll() = withContext(ioDispatcher) {
        dao.deleteAll()
    }

    /**
     * The queries do not suspend or switch dispatchers; they pass the limit to the DAO and hand
     * back its LiveData unchanged.
     */
    fun selectRecent(limit: Int): LiveData<List<WriteHistory>> {
        return dao.select(limit)
    }

    /**
     * The encoding string and the limit go straight to the DAO's two-argument query.
     */
    fun selectByEncoding(encoding: String, limit: Int): LiveData<List<WriteHistory>> {
        return dao.select(encoding, limit)
    }
}
