/*
 * Room access to write history: both selects emit the newest rows first as LiveData, one filtered
 * by encoding, each capped at limit, while writes run as suspend calls.
 */
package cn.wandersnail.spptool.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.wandersnail.spptool.data.entity.WriteHistory

@Dao
interface WriteHistoryDao {
    @Query("select * from WriteHistory where encoding = :encoding order by updateTime desc limit :limit")
    fun select(encoding: String, limit: Int): LiveData<List<WriteHistory>>

    @Query("select * from WriteHistory order by updateTime desc limit :limit")
    fun select(limit: Int): LiveData<List<WriteHistory>>

    /**
     * REPLACE overwrites the row with the same encoding and value, which refreshes its updateTime.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(his: WriteHistory)

    @Delete
    suspend fun delete(his: WriteHistory)

    @Query("delete from WriteHistory")
    suspend fun deleteAll()
}
