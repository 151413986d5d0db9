/*
 * Room entity for previously written data, keyed by encoding plus value, so each pair forms one
 * row.
 */
package tech.pd.btspp.data.entity

import androidx.room.Entity

@Entity(tableName = "WriteHistory", primaryKeys = ["encoding", "value"])
class PixelSppWriteHistory(
    //编码
    val encoding: String,
    //要写入的数据
    val value: String,
    //更新时间
    val updateTime: Long
) {

    /**
     * Returns only the data, so anything that renders the object as text shows just what was
     * written.
     */
    override fun toString(): String {
        return value
    }
}
