/*
 * Exposes service UUID storage as suspend calls that each run the DAO on an injectable dispatcher,
 * which defaults to Dispatchers.IO. Only selectOne turns exceptions into a Result, while insert
 * and delete let DAO exceptions reach the caller.
 */
package cn.wandersnail.spptool.data.source.local

import cn.wandersnail.spptool.data.dao.ServiceUuidDao
import cn.wandersnail.spptool.data.entity.ServiceUuid
import cn.wandersnail.spptool.data.source.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ServiceUuidDataSource(private val dao: ServiceUuidDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    suspend fun insert(serviceUuid: ServiceUuid) = withContext(ioDispatcher) {
        dao.insert(serviceUuid)
    }

    suspend fun delete(address: String) = withContext(ioDispatcher) {
        dao.delete(address)
    }

    suspend fun selectOne(address: String): Result<ServiceUuid?> = withContext(ioDispatcher) {
        return@withContext try {
            val uuid = dao.selectOne(address)
            Result.Success(uuid)
        } catch (e : Exception) {
            Result.Error(e)
        }
    }
}
