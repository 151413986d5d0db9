/*
 * Room entity for a quick-send command, holding its display name, encoding, command text and sort
 * index.
 */
package tech.pd.btspp.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 快捷发送命令
 */
@Entity(tableName = "FastSendCmd")
class FastSendCmd(
    //命令名称
    var name: String = "",
    //编码类型
    var encoding: String,
    //命令
    var cmd: String,
    //排序
    var index: Int = 0
) {
    /**
     * Left at 0 so Room assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "_id")
    var id = 0L

    /**
     * Only encoding and cmd count, so commands that differ just in name, index or id compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FastSendCmd) return false

        if (encoding != other.encoding) return false
        if (cmd != other.cmd) return false

        return true
    }

    override fun hashCode(): Int {
        var result = encoding.hashCode()
        result = 31 * result + cmd.hashCode()
        return result
    }
}
