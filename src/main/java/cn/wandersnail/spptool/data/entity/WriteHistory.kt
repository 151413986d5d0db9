/*
 * Room row keyed by encoding plus value, so each pair exists once, and toString returns just the
 * value.
 */
package cn.wandersnail.spptool.data.entity

import androidx.room.Entity

@Entity(tableName = "WriteHistory", primaryKeys = ["encoding", "value"])
class WriteHistory(val encoding: String, val value: String, val updateTime: Long) {
    override fun toString(): String {
        return value
    }
}
