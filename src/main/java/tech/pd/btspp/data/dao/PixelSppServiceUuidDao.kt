/*
 * Room access to one service UUID record per address: selectOne returns null when none is stored,
 * insert replaces a conflicting row, and delete removes the row for that address.
 */
package tech.pd.btspp.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tech.pd.btspp.data.entity.PixelSppServiceUuid

@Dao
interface PixelSppServiceUuidDao {
    @Query("select * from service_uuid where address = :address")
    suspend fun selectOne(address: String): PixelSppServiceUuid?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(serviceUuid: PixelSppServiceUuid)

    @Query("delete from service_uuid where address = :address")
    suspend fun delete(address: String)
}
