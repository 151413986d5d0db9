/*
 * Room access for favorite devices: selectAll observes the FavorDevice table as LiveData,
 * selectOne returns null when no row has the address, and updates, inserts and deletes run as
 * suspend calls.
 */
package tech.pd.btspp.data.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import tech.pd.btspp.data.entity.PixelSppFavorDevice

@Dao
interface PixelSppFavorDeviceDao {
    @Query("select * from FavorDevice")
    fun selectAll(): LiveData<List<PixelSppFavorDevice>>

    @Query("select * from FavorDevice where address = :address")
    suspend fun selectOne(address: String): PixelSppFavorDevice?

    @Update
    suspend fun update(device: PixelSppFavorDevice)

    /**
     * REPLACE removes any row that conflicts on a key and then writes this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(device: PixelSppFavorDevice)

    @Query("delete from FavorDevice where address = :address")
    suspend fun delete(address: String)
}
