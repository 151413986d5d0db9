/*
 * Room entity for a favorited device keyed by address, with an editable alias and a flag for
 * whether a scan prompt was shown.
 */
package tech.pd.btspp.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 收藏设备
 *
 */
@Entity(tableName = "FavorDevice")
class PixelSppFavorDevice(
    @PrimaryKey val address: String,
    val name: String = "",
    var alias: String = "",
    /**
     * 是否已经提示扫描过
     */
    var promptScanned: Boolean = false
) {

    /**
     * Equality uses only address, matching the primary key, so a re-aliased device still equals
     * its stored copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PixelSppFavorDevice) return false

        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }
}
