/*
 * Converts between text, hex strings and bytes, and computes CRCs bit by bit, without a lookup
 * table, from the parameter sets in crcSpecs. crc uses reflected (least significant bit first) or
 * normal (most significant bit first) processing depending on refin, then applies xorout and masks
 * the result to the width. formatCrc and crcBytes turn that Long into padded hex or into bytes in
 * either order. The object holds no mutable state.
 */
package tech.pd.btspp.util

import cn.wandersnail.commons.util.StringUtils
import java.nio.charset.Charset
import java.util.Locale

object CodecUtils {
    /**
     * poly is given in normal form. refin also decides the output bit order, because there is no
     * separate output-reflection flag.
     */
    data class CrcSpec(val name: String, val width: Int, val poly: Long, val init: Long, val refin: Boolean, val xorout: Long)

    val crcSpecs = listOf(
        CrcSpec("CRC-8", 8, 0x07, 0x00, false, 0x00),
        CrcSpec("CRC-8/MAXIM", 8, 0x31, 0x00, true, 0x00),
        CrcSpec("CRC-16/MODBUS", 16, 0x8005, 0xFFFF, true, 0x0000),
        CrcSpec("CRC-16/IBM", 16, 0x8005, 0x0000, true, 0x0000),
        CrcSpec("CRC-16/CCITT-FALSE", 16, 0x1021, 0xFFFF, false, 0x0000),
        CrcSpec("CRC-16/XMODEM", 16, 0x1021, 0x0000, false, 0x0000),
        CrcSpec("CRC-16/X25", 16, 0x1021, 0xFFFF, true, 0xFFFF),
        CrcSpec("CRC-16/USB", 16, 0x8005, 0xFFFF, true, 0xFFFF),
        CrcSpec("CRC-32", 32, 0x04C11DB7, 0xFFFFFFFF, true, 0xFFFFFFFF)
    )

    /**
     * Strips every "0x" and all whitespace. Blank input gives an empty array and any non-hex
     * character gives null. Odd lengths get a leading zero, so "ABC" becomes "0ABC", which gives
     * 0x0A, 0xBC.
     */
    fun parseHex(text: String): ByteArray? {
        val clean = text.replace("0x", "", ignoreCase = true).filter { !it.isWhitespace() }
        if (clean.isEmpty()) return ByteArray(0)
        if (clean.any { it !in '0'..'9' && it !in 'a'..'f' && it !in 'A'..'F' }) return null
        val even = if (clean.length % 2 == 0) clean else "0$clean"
        return ByteArray(even.length / 2) { even.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
    }

    fun toHex(data: ByteArray): String = StringUtils.toHex(data, " ")

    fun encodingLabel(encoding: String): String = if (encoding == "hex") "HEX" else encoding.uppercase(Locale.ENGLISH)

    fun encode(text: String, encoding: String): ByteArray = text.toByteArray(Charset.forName(encoding))

    fun decode(data: ByteArray, encoding: String): String = String(data, Charset.forName(encoding))

    fun crc(spec: CrcSpec, data: ByteArray): Long {
        // Keeps the register within the width, so 16 gives 0xFFFF.
        val mask = if (spec.width == 32) 0xFFFFFFFFL else (1L shl spec.width) - 1L
        // Reflected mode shifts right, so the polynomial is bit-reversed: 0x8005 over 16 bits
        // becomes 0xA001.
        val poly = if (spec.refin) reflect(spec.poly and mask, spec.width) else spec.poly and mask
        var value = spec.init and mask
        for (byte in data) {
            val input = byte.toLong() and 0xFF
            if (spec.refin) {
                value = value xor input
                repeat(8) {
                    val shifted = value ushr 1
                    value = if (value and 1L != 0L) shifted xor poly else shifted
                }
            } else {
                // Normal mode lines the byte up with the top of the register, which needs a width
                // of at least 8.
                value = value xor (input shl (spec.width - 8))
                repeat(8) {
                    value = if (value and (1L shl (spec.width - 1)) != 0L) {
                        ((value shl 1) xor poly) and mask
                    } else {
                        (value shl 1) and mask
                    }
                }
            }
        }
        value = value xor spec.xorout
        return value and mask
    }

    /**
     * Reverses the low width bits, so 0x07 over 8 bits gives 0xE0.
     */
    private fun reflect(value: Long, width: Int): Long {
        var input = value
        var result = 0L
        repeat(width) {
            result = (result shl 1) or (input and 1L)
            input = input ushr 1
        }
        return result
    }

    /**
     * Pads to width/4 digits, so 0x1D at width 16 gives "0x001D".
     */
    fun formatCrc(value: Long, width: Int): String = "0x" + value.toString(16).uppercase(Locale.ENGLISH).padStart(width / 4, '0')

    fun crcBytes(value: Long, width: Int, lowFirst: Boolean): String {
        // Element it holds bits it*8 and up. With lowFirst, 0x1234 at width 16 gives "34 12";
        // otherwise it gives "12 34".
        val bytes = (0 until width / 8).map { ((value ushr (it * 8)) and 0xFF).toString(16).uppercase(Locale.ENGLISH).padStart(2, '0') }
        return (if (lowFirst) bytes else bytes.reversed()).joinToString(" ")
    }
}
