/*
 * Converts values to and from types Room can store: Boolean to Int 1 or 0, Date to
 * epoch-millisecond Long, and UUID to its String form, with each direction paired with its
 * inverse.
 */
package tech.pd.btspp.data.source.local.converter

import androidx.room.TypeConverter
import java.util.Date
import java.util.UUID

class PixelSppDateConverter {
    @TypeConverter
    fun toBoolean(value: Int?): Boolean {
        // Null and any integer other than 1 read as false, so a stored 2 becomes false.
        return value != null && value == 1
    }

    @TypeConverter
    fun toDate(timestamp: Long?): Date? {
        return if (timestamp == null) null else Date(timestamp)
    }

    @TypeConverter
    fun toInteger(bool: Boolean): Int {
        return if (bool) 1 else 0
    }

    @TypeConverter
    fun toString(uuid: UUID): String {
        return uuid.toString()
    }

    @TypeConverter
    fun toTimestamp(date: Date?): Long? {
        // A null date maps to a null column value, and toDate maps it back to null.
        return date?.time
    }

    @TypeConverter
    fun toUUID(s: String): UUID {
        return UUID.fromString(s)
    }
}
