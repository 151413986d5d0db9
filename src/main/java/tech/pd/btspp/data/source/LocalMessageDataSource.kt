/*
 * Wraps the message DAO so that each suspending call runs on ioDispatcher, letting callers start
 * reads and writes from the main thread; the observable load returns the DAO's LiveData directly.
 */
package tech.pd.btspp.data.source

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.LocalMessageDao
import tech.pd.btspp.data.entity.LocalMessage

class LocalMessageDataSource(
    private val dao: LocalMessageDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {



    suspend fun batchDelete(messages: List<LocalMessage>) = withContext(ioDispatcher) {
        dao.batchDelete(messages)
    }

    suspend fun batchInsert(messages: List<LocalMessage>) = withContext(ioDispatcher) {
        dao.batchInsert(messages)
    }

    suspend fun batchUpdate(messages: List<LocalMessage>) = withContext(ioDispatcher) {
        dao.batchUpdate(messages)
    }

    suspend fun load(id: Int): LocalMessage? = withContext(ioDispatcher) {
        return@withContext dao.load(id)
    }

    suspend fun loadAll(): List<LocalMessage>? = withContext(ioDispatcher) {
        return@withContext dao.loadAll()
    }

    /**
     * Neither suspending nor switched to ioDispatcher, because it only hands back the LiveData,
     * whose value reaches observers later.
     */
    fun loadAllObservable(): LiveData<List<LocalMessage>> {
        return dao.loadAllObservable()
    }

    suspend fun update(messages: LocalMessage) = withContext(ioDispatcher) {
        dao.batchUpdate(messages)
    }
}
