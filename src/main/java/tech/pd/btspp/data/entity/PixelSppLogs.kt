/*
 * Room entity for one stored log line, holding its creation time, display color and text.
 */
package tech.pd.btspp.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = "Logs")
class PixelSppLogs(
    //创建时间
    val createTime: Long,
    //颜色
    val color: Int,
    //输出内容
    val content: String
) {
    @ColumnInfo(name = "_id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * Derived once from createTime at construction as year-month-day, in the default time zone.
     */
    var createDate: String = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(createTime)
}
