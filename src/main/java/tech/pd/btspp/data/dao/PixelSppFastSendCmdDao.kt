/*
 * Room access for quick-send commands: selectAll emits every row ordered by index as LiveData,
 * selectOne finds a row by id or by encoding and cmd, and writes run as suspend calls.
 */
package tech.pd.btspp.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import tech.pd.btspp.data.entity.FastSendCmd

@Dao
interface PixelSppFastSendCmdDao {
    /**
     * index is backtick-quoted because INDEX is an SQL keyword.
     */
    @Query("select * from FastSendCmd order by `index`")
    fun selectAll(): LiveData<List<FastSendCmd>>

    @Query("select * from FastSendCmd where _id = :id")
    suspend fun selectOne(id: Long): FastSendCmd?

    @Query("select * from FastSendCmd where encoding = :encoding and cmd = :cmd")
    suspend fun selectOne(encoding: Boolean, cmd: String): FastSendCmd?

    @Update
    suspend fun update(entry: FastSendCmd)

    @Update
    @Transaction
    suspend fun update(list: List<FastSendCmd>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entry: FastSendCmd)

    @Query("delete from FastSendCmd where _id = :id")
    suspend fun delete(id: Long)

    @Query("delete from FastSendCmd")
    suspend fun deleteAll()
}
