/*
 * Wraps a log DAO so that each suspend call runs on an injected dispatcher, which is IO unless
 * another is passed. Callers can then start blocking database work from any coroutine. The three
 * writes let DAO exceptions reach the caller. The date query and the like query catch any
 * Exception and return it as PixelSppResult.Error instead. selectAllDates skips the dispatcher and
 * returns the DAO's LiveData directly for observers.
 */
package tech.pd.btspp.data.source

import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tech.pd.btspp.data.dao.PixelSppLogsDao
import tech.pd.btspp.data.entity.PixelSppLogs

class PixelSppLogsDataSource (
  private val dao: PixelSppLogsDao,
  private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
  /**
   * 삭제
   */
  suspend fun delete(date: String) {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.delete(date)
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
  suspend fun insert(logs: PixelSppLogs) {
    @Suppress("BlockingMethodInNonBlockingContext")
    withContext(ioDispatcher) {
      dao.insert(logs)
    }
  }

  /**
   * 날짜로 데이터 조회
   */
  suspend fun select(date: String): PixelSppResult<List<PixelSppLogs>> {
    @Suppress("BlockingMethodInNonBlockingContext")
    return withContext(ioDispatcher) {
      try {
        // Success holds whatever list the DAO returns. A failure becomes Error rather than being
        // thrown, so callers branch on the result type instead of wrapping this call.
        PixelSppResult.Success(dao.select(date))
      } catch (e: Exception) {
        PixelSppResult.Error(e)
      }
    }
  }

  /**
   * 전체 데이터의 날짜 조회
   */
  fun selectAllDates(): LiveData<List<String>> = dao.selectAllDates()

  /**
   * 날짜와 Like 검색으로 데이터 조회
   */
  suspend fun selectLike(date: String, like: String): PixelSppResult<List<PixelSppLogs>> {
    @Suppress("BlockingMethodInNonBlockingContext")
    return withContext(ioDispatcher) {
      try {
        PixelSppResult.Success(dao.selectLike(date, like))
      } catch (e: Exception) {
        PixelSppResult.Error(e)
      }
    }
  }
}
