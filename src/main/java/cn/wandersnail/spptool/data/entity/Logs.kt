/*
 * Room log entry where createTime, color and content are fixed, id is generated, and createDate is
 * derived once at construction.
 */
package cn.wandersnail.spptool.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = "Logs")
class Logs(
    val createTime: Long,
    val color: Int,
    val content: String
) {
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id = 0L
    var createDate: String

    init {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        // createTime is read as epoch milliseconds and formatted in the default time zone, so the
        // date follows local days.
        createDate = sdf.format(createTime)
    }
}
