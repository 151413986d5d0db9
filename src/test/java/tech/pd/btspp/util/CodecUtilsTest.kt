/*
 * Checks that CodecUtils parses and formats hex, that every spec in its CRC catalogue gives the
 * standard check value over "123456789", and how a CRC is written as text and as bytes.
 */
package tech.pd.btspp.util

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class CodecUtilsTest {
    @Test
    fun parseHexDropsPrefixesPadsOddLengthAndRefusesBadCharacters() {
        assertArrayEquals(byteArrayOf(0x12, 0x34), CodecUtils.parseHex("0x12 0X34"))
        // An odd digit count is padded at the front: "ABC" becomes "0ABC", which is 0x0A 0xBC.
        assertArrayEquals(byteArrayOf(0x0A, 0xBC.toByte()), CodecUtils.parseHex("ABC"))
        // Blank input gives an empty array, not null; null is kept for characters that are not
        // hex.
        assertArrayEquals(ByteArray(0), CodecUtils.parseHex("  "))
        assertNull(CodecUtils.parseHex("12 G4"))
        assertEquals("12 AB", CodecUtils.toHex(byteArrayOf(0x12, 0xAB.toByte())))
    }

    @Test
    fun crcSpecsGiveTheirCheckValues() {
        // The catalogue's check value of each spec is its CRC over the ASCII bytes "123456789".
        val check = "123456789".toByteArray()
        val expected = mapOf(
            "CRC-8" to 0xF4L, "CRC-8/MAXIM" to 0xA1L, "CRC-16/MODBUS" to 0x4B37L, "CRC-16/IBM" to 0xBB3DL,
            "CRC-16/CCITT-FALSE" to 0x29B1L, "CRC-16/XMODEM" to 0x31C3L, "CRC-16/X25" to 0x906EL,
            "CRC-16/USB" to 0xB4C8L, "CRC-32" to 0xCBF43926L
        )
        // getValue throws for any spec name missing from the map, so a spec added to crcSpecs
        // needs its check value listed here too.
        for (spec in CodecUtils.crcSpecs) assertEquals(spec.name, expected.getValue(spec.name), CodecUtils.crc(spec, check))
        assertEquals("0x4B37", CodecUtils.formatCrc(0x4B37, 16))
        // With true the low byte comes first: 0x4B37 becomes "37 4B", the byte order MODBUS sends
        // a CRC in.
        assertEquals("37 4B", CodecUtils.crcBytes(0x4B37, 16, true))
    }
}
