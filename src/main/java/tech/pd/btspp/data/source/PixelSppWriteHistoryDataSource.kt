/*
 * Stores and reads write-history entries through the DAO. Mutations switch to the injected
 * dispatcher and let exceptions reach the caller. Both select overloads return the DAO's LiveData
 * without switching dispatchers or wrapping errors.
 */
package tech.pd.btspp.data.source

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppWriteHistoryDao
import tech.pd.btspp.data.entity.PixelSppWriteHistory

class PixelSppWriteHistoryDataSource (
  private val dao: PixelSppWriteHistoryDao,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
  /**
   * 삭제
   */
  suspend fun delete(history: PixelSppWriteHistory) {
    // The suppression only silences the IDE warning about a blocking call inside a suspend
    // function. The withContext below is what moves the DAO call off the caller's thread.
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.delete(history)
    }
  }

  /**
   * 삭제
   */
  suspend fun deleteAll() {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.deleteAll()
    }
  }

  /**
   * 삽입
   */
  suspend fun insert(history: PixelSppWriteHistory) {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.insert(history)
    }
  }

  /**
   * 조회
   */
  fun select(type: Int): LiveData<List<PixelSppWriteHistory>> = dao.select(type)

  /**
   * 인코딩별 조회
   */
  fun select(encoding: String, type: Int): LiveData<List<PixelSppWriteHistory>> = dao.select(encoding, type)
}
