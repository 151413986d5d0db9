/*
 * Room type converters that store Date as epoch milliseconds, UUID as its text form and Boolean as
 * 1 or 0, with null dates kept as null.
 */
package tech.pd.btspp.data.converter

import androidx.room.TypeConverter
import java.util.Date
import java.util.UUID

class PixelSppDataConverter {

    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun toString(uuid: UUID): String {
        return uuid.toString()
    }

    @TypeConverter
    fun toUUID(s: String): UUID {
        return UUID.fromString(s)
    }

    @TypeConverter
    fun toBoolean(value: Int?): Boolean {
        // Null and any value besides 1, such as 2, read as false.
        return value == 1
    }

    @TypeConverter
    fun toInteger(value: Boolean): Int {
        return if (value) 1 else 0
    }
}
