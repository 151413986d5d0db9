/*
 * Gson adapter for Date that parses and formats with one pattern, in the English locale and the
 * default time zone.
 */
package tech.pd.btspp.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads a date given as epoch milliseconds or as "yyyy-MM-dd HH:mm:ss" text, and writes the text form.
 */
class DateTypeAdapter : JsonDeserializer<Date>, JsonSerializer<Date> {
    /**
     * A new formatter is made on each call, so no instance is shared between threads.
     */
    private fun format() = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)

    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
        val p = json.asJsonPrimitive
        // A number is epoch milliseconds, so 0 gives the epoch. Empty text gives null, and text
        // that doesn't match the pattern makes parse throw.
        return if (p.isNumber) Date(p.asLong) else p.asString.takeIf { it.isNotEmpty() }?.let { format().parse(it) }
    }

    override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        JsonPrimitive(format().format(src))
}
