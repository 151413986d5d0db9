// Stand-in for the maker's commons library (cn.wandersnail.commons.util.StringUtils): text and hex helpers its callers use.
package cn.wandersnail.commons.util

import java.util.Locale
import java.util.UUID

object StringUtils {
    /** Bytes as two-digit upper-case hex, joined by [separator]. */
    @JvmStatic
    @JvmOverloads
    fun toHex(data: ByteArray?, separator: String = " "): String =
        data?.joinToString(separator) { String.format(Locale.ENGLISH, "%02X", it.toInt() and 0xFF) } ?: ""

    /** Hex text (pairs split by [separator], or packed when it is empty) as bytes. */
    @JvmStatic
    fun toByteArray(hex: String, separator: String): ByteArray {
        val clean = if (separator.isEmpty()) hex.filter { !it.isWhitespace() } else hex.split(separator).joinToString("") { it.trim() }
        val even = if (clean.length % 2 == 0) clean else "0$clean"
        return ByteArray(even.length / 2) { even.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    @JvmStatic
    fun randomUuid(): String = UUID.randomUUID().toString().replace("-", "")
}
