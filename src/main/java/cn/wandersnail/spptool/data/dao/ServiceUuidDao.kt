package cn.wandersnail.spptool.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import cn.wandersnail.spptool.data.entity.ServiceUuid

@Dao
interface ServiceUuidDao {
    /**
     * Address is the primary key, so each device has at most one stored UUID; returns null when
     * none is saved.
     */
    @Query("select * from service_uuid where address = :address")
    suspend fun selectOne(address: String): ServiceUuid?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(serviceUuid: ServiceUuid)

    @Query("delete from service_uuid where address = :address")
    suspend fun delete(address: String)
}
