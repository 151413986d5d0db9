/*
 * Wraps a fast-send command DAO so that each write and lookup runs on a dispatcher given at
 * construction, which defaults to Dispatchers.IO. The list of all commands comes back as LiveData
 * straight from the DAO. Lookups by id, or by hex flag and command text, catch any exception and
 * return it as Result.Error. Deletes, inserts and updates let exceptions reach the caller.
 */
package cn.wandersnail.spptool.data.source.local

import androidx.lifecycle.LiveData
import cn.wandersnail.spptool.data.dao.FastSendCmdDao
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.data.source.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FastSendCmdDataSource(private val dao: FastSendCmdDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {

    suspend fun deleteById(id: Long): Unit = withContext(ioDispatcher){ dao.delete(id)}

    suspend fun deleteAll(): Unit = withContext(ioDispatcher){ dao.deleteAll()}

    suspend fun insert(cmd: FastSendCmd): Unit = withContext(ioDispatcher){ dao.insert(cmd)}

    /**
     * This call neither suspends nor switches dispatcher; it hands back the DAO's LiveData
     * unchanged.
     */
    fun getAllLive(): LiveData<List<FastSendCmd>> = dao.selectAll()

    suspend fun getById(id: Long) = withContext(ioDispatcher) {
        try {
            Result.Success(dao.selectOne(id))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    /**
     * The hex flag is passed together with the command text, so the same text can match
     * differently depending on the flag.
     */
    suspend fun getByCmd(hex: Boolean, cmd: String) = withContext(ioDispatcher) {
        try {
            Result.Success(dao.selectOne(hex, cmd))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }

    suspend fun update(cmd: FastSendCmd): Unit = withContext(ioDispatcher){ dao.update(cmd)}

    /**
     * The whole list goes to the DAO in a single update call rather than one call per item.
     */
    suspend fun updateAll(list: List<FastSendCmd>): Unit = withContext(ioDispatcher){ dao.update(list)}
}
