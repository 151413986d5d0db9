package tech.pd.btspp.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.UUID

/**
 * 发现的服务UUID
 */
@Entity(tableName = "service_uuid")
class PixelSppServiceUuid(@PrimaryKey val address: String, val uuid: UUID)
