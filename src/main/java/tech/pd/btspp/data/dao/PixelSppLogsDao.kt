/*
 * Room access for log rows keyed by their createDate string: selectAllDates observes each distinct
 * date once, newest first, while the selects and deletes act on one date or the whole table.
 */
package tech.pd.btspp.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import tech.pd.btspp.data.entity.PixelSppLogs

@Dao
interface PixelSppLogsDao {
    @Query("select createDate from Logs group by createDate order by createDate desc")
    fun selectAllDates(): LiveData<List<String>>

    @Insert
    suspend fun insert(logs: PixelSppLogs)

    @Query("delete from Logs")
    suspend fun deleteAll()

    @Query("delete from Logs where createDate = :date")
    suspend fun delete(date: String)

    @Query("select * from Logs where createDate = :date")
    suspend fun select(date: String): List<PixelSppLogs>

    /**
     * SQL concatenation wraps the term in % wildcards, so a % or _ inside like also acts as a
     * wildcard.
     */
    @Query("select * from Logs where createDate = :date and content like '%' || :like || '%'")
    suspend fun selectLike(date: String, like: String): List<PixelSppLogs>
}
