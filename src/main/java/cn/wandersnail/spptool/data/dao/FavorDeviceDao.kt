package cn.wandersnail.spptool.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import cn.wandersnail.spptool.data.entity.FavorDevice

@Dao
interface FavorDeviceDao {
    @Query("select * from FavorDevice")
    fun selectAll(): LiveData<List<FavorDevice>>

    @Query("select * from FavorDevice where address = :address")
    suspend fun selectOne(address: String): FavorDevice?

    @Update
    suspend fun update(device: FavorDevice)

    /**
     * Address is the primary key, so saving a known device overwrites its alias and prompt flag
     * instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: FavorDevice)

    @Query("delete from FavorDevice where address = :address")
    suspend fun delete(address: String)
}
