/*
 * Room row linking a device address, its primary key, to one UUID.
 */
package cn.wandersnail.spptool.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

@Entity(tableName = "service_uuid")
class ServiceUuid(
    @PrimaryKey val address: String,
    val uuid: UUID,
)
