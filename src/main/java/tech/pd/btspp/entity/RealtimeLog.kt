/*
 * An immutable log entry holding a timestamp, text and display color.
 */
package tech.pd.btspp.entity

data class RealtimeLog(val time: Long, val content: String, val color: Int)
