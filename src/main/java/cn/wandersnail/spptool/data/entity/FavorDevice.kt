/*
 * Room row for a favorite device with address as primary key, where name is fixed while alias and
 * promptScanned can change.
 */
package cn.wandersnail.spptool.data.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FavorDevice")
class FavorDevice(
    @PrimaryKey val address: String,
    val name: String = "",
    var alias: String = "",
    var promptScanned: Boolean = false
) {
    /**
     * Equality and hashCode follow address only, matching the key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FavorDevice) return false

        if (address != other.address) return false

        return true
    }

    override fun hashCode(): Int {
        return address.hashCode()
    }
}
