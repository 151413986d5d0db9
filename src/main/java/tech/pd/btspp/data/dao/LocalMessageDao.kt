/*
 * Room access to LocalMessage rows: batch writes, lookup by id, and all rows newest first by
 * createTime, either once or as LiveData.
 */
package tech.pd.btspp.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tech.pd.btspp.data.entity.LocalMessage

@Dao
interface LocalMessageDao {
    @Delete
    suspend fun batchDelete(messages: List<LocalMessage>)

    /**
     * A row whose primary key already exists is replaced instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun batchInsert(messages: List<LocalMessage>)

    @Update
    suspend fun batchUpdate(messages: List<LocalMessage>)

    @Update
    suspend fun batchUpdate(message: LocalMessage)

    /**
     * Null when no row has that id.
     */
    @Query("select * from LocalMessage where id = :id")
    suspend fun load(id: Int): LocalMessage?

    @Query("select * from LocalMessage order by createTime desc")
    suspend fun loadAll(): List<LocalMessage>

    @Query("select * from LocalMessage order by createTime desc")
    fun loadAllObservable(): LiveData<List<LocalMessage>>
}
