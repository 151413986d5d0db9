/*
 * Wraps a FavorDeviceDao so that insert, update, delete and single-device lookup run on the
 * injected dispatcher (Dispatchers.IO by default), while the full list comes as LiveData straight
 * from the DAO.
 */
package cn.wandersnail.spptool.data.source.local

import androidx.lifecycle.LiveData
import cn.wandersnail.spptool.data.dao.FavorDeviceDao
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.source.Result
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 收藏设备相关数据访问
 */
class FavorDeviceDataSource(private val dao: FavorDeviceDao, private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO) {
    /**
     * 插入收藏的设备
     */
    suspend fun insert(device: FavorDevice) = withContext(ioDispatcher) {
        dao.insert(device)
    }

    /**
     * 更新收藏的设备
     */
    suspend fun update(device: FavorDevice) = withContext(ioDispatcher) {
        dao.update(device)
    }

    /**
     * 删除收藏的设备
     */
    suspend fun delete(address: String) = withContext(ioDispatcher) {
        dao.delete(address)
    }

    /**
     * 查询所有
     */
    fun selectAll(): LiveData<List<FavorDevice>> {
        // Not wrapped in withContext: the DAO's LiveData is returned as is and read by observing
        // it, not by suspending.
        return dao.selectAll()
    }

    /**
     * 搜索一个
     */
    suspend fun selectOne(address: String): Result<FavorDevice> = withContext(ioDispatcher) {
        try {
            // Any Exception from the lookup becomes Result.Error; failures in insert, update and
            // delete are not caught and reach the caller.
            Result.Success(dao.selectOne(address))
        } catch (e: Exception) {
            Result.Error(e)
        }
    }
}
