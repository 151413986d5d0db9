/*
 * Gives suspend access to the stored service UUID record for a device address, running each DAO
 * call on ioDispatcher. Only selectOne turns failures into PixelSppResult.Error; delete and insert
 * throw.
 */
package tech.pd.btspp.data.source.local

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppServiceUuidDao
import tech.pd.btspp.data.entity.PixelSppServiceUuid
import tech.pd.btspp.data.source.PixelSppResult

class PixelSppServiceUuidDataSource(
    private val dao: PixelSppServiceUuidDao,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    suspend fun delete(address: String) = withContext(ioDispatcher) {
        dao.delete(address)
    }

    suspend fun insert(serviceUuid: PixelSppServiceUuid) = withContext(ioDispatcher) {
        dao.insert(serviceUuid)
    }

    /**
     * A Success may hold null because the result type is nullable, so callers must check for it
     * separately from Error.
     */
    suspend fun selectOne(address: String): PixelSppResult<PixelSppServiceUuid?> = withContext(ioDispatcher) {
        return@withContext try {
            PixelSppResult.Success(dao.selectOne(address))
        } catch (e: Exception) {
            PixelSppResult.Error(e)
        }
    }
}
