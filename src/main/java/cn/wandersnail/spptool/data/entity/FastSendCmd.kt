/*
 * Room row for a saved send command, where Room generates id on insert and name, encoding, cmd and
 * index stay mutable.
 */
package cn.wandersnail.spptool.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "FastSendCmd")
class FastSendCmd(
    name: String = "",
    encoding: String,
    cmd: String,
    index: Int = 0
) {
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id = 0L
    var name = name
    var encoding: String = encoding
    var cmd: String = cmd
    var index = index

    /**
     * Identity ignores id, name and index, so two rows with equal encoding and cmd are equal, and
     * hashCode uses the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FastSendCmd) return false
        if (encoding != other.encoding) return false
        return cmd == other.cmd
    }

    override fun hashCode(): Int {
        return 31 * encoding.hashCode() + cmd.hashCode()
    }
}
