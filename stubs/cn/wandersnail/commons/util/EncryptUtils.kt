// Stand-in for the maker's commons library (cn.wandersnail.commons.util.EncryptUtils): MD5 digests and AES text encryption.
package cn.wandersnail.commons.util

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object EncryptUtils {
    private fun hex(bytes: ByteArray) = bytes.joinToString("") { String.format("%02x", it.toInt() and 0xFF) }

    /** Lower-case hex MD5 of the UTF-8 text. */
    @JvmStatic
    fun getMD5Code(text: String): String = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

    /** Lower-case hex MD5 of the file's bytes, or null when it can't be read. */
    @JvmStatic
    fun getFileMD5Code(file: File): String? = try {
        val md = MessageDigest.getInstance("MD5")
        FileInputStream(file).use { input ->
            val buf = ByteArray(8192)
            while (true) {
                val n = input.read(buf)
                if (n < 0) break
                md.update(buf, 0, n)
            }
        }
        hex(md.digest())
    } catch (_: Exception) {
        null
    }

    // AES-128/CBC: the key and iv are MD5 digests of the given texts, so texts of any length work.
    private fun cipher(mode: Int, seed: String, iv: String): Cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply {
        val md = MessageDigest.getInstance("MD5")
        init(mode, SecretKeySpec(md.digest(seed.toByteArray(Charsets.UTF_8)), "AES"),
            IvParameterSpec(MessageDigest.getInstance("MD5").digest(iv.toByteArray(Charsets.UTF_8))))
    }

    /** [content] encrypted with [seed] and [iv], as Base64 text. */
    @JvmStatic
    fun encrypt(seed: String, content: String, iv: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, seed, iv).doFinal(content.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** The text that [encrypt] turned into [content]; throws when it doesn't decrypt. */
    @JvmStatic
    fun decrypt(seed: String, content: String, iv: String): String =
        String(cipher(Cipher.DECRYPT_MODE, seed, iv).doFinal(Base64.decode(content, Base64.NO_WRAP)), Charsets.UTF_8)
}
