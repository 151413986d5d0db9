/*
 * Keeps one record per address through its DAO and moves each call onto the injected dispatcher.
 * delete and insert let DAO failures propagate, while selectOne turns them into
 * PixelSppResult.Error.
 */
package tech.pd.btspp.data.source

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppServiceUuidDao
import tech.pd.btspp.data.entity.PixelSppServiceUuid

class PixelSppServiceUuidDataSource (
  private val dao: PixelSppServiceUuidDao,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
  /**
   * 삭제
   */
  suspend fun delete(address: String) {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.delete(address)
    }
  }

  /**
   * 삽입
   */
  suspend fun insert(serviceUuid: PixelSppServiceUuid) {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.insert(serviceUuid)
    }
  }

  /**
   * 주소로 데이터 조회
   */
  suspend fun selectOne(address: String): PixelSppResult<PixelSppServiceUuid?> {
    @Suppress("BlockingMethodInNonBlockingContext")
    return withContext(ioDispatcher) {
      try {
        // Success can hold null when the DAO returns nothing for the address, so callers must
        // check both the result type and the value.
        PixelSppResult.Success(dao.selectOne(address))
      } catch (e: Exception) {
        PixelSppResult.Error(e)
      }
    }
  }
}
