/*
 * Gives suspend access to saved favourite devices keyed by address, moving every DAO call except
 * selectAll onto the injected dispatcher, which defaults to Dispatchers.IO.
 */
package tech.pd.btspp.data.source.local

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppFavorDeviceDao
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.source.PixelSppResult

class PixelSppFavorDeviceDataSource(private val dao: PixelSppFavorDeviceDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {


    suspend fun insert(device: PixelSppFavorDevice): Unit = withContext(ioDispatcher) {
        dao.insert(device)
    }

    suspend fun update(device: PixelSppFavorDevice): Unit = withContext(ioDispatcher) {
        dao.update(device)
    }

    /**
     * Returned directly, without the dispatcher switch used by the other calls.
     */
    fun selectAll(): LiveData<List<PixelSppFavorDevice>> = dao.selectAll()

    suspend fun selectOne(address: String): PixelSppResult<PixelSppFavorDevice?> =
        withContext(ioDispatcher) {
            try {
                // There is no !! here, so an unknown address yields Success(null) instead of
                // Error; only an exception thrown by the DAO becomes Error.
                PixelSppResult.Success(dao.selectOne(address))
            } catch (e: Exception) {
                PixelSppResult.Error(e)
            }
        }

    suspend fun delete(address: String): Unit = withContext(ioDispatcher) {
        dao.delete(address)
    }
}
