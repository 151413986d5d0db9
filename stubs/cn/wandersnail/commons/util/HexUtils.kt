// Stand-in for the maker's commons library (cn.wandersnail.commons.util.HexUtils): bytes to hex text and back.
package cn.wandersnail.commons.util

object HexUtils {
    @JvmStatic
    @JvmOverloads
    fun toHex(data: ByteArray?, separator: String = " "): String = StringUtils.toHex(data, separator)

    @JvmStatic
    fun toByteArray(hex: String, separator: String): ByteArray = StringUtils.toByteArray(hex, separator)
}
