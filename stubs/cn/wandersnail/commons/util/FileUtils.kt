// Stand-in for the maker's commons library (cn.wandersnail.commons.util.FileUtils): file names, sizes, folders and content uris.
package cn.wandersnail.commons.util

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File
import java.util.Locale

object FileUtils {
    /** Last part of [path]; without its extension when [withoutSuffix]. */
    @JvmStatic
    @JvmOverloads
    fun getFileName(path: String, withoutSuffix: Boolean = false): String {
        val name = path.substringAfterLast('/').substringAfterLast('\\')
        if (!withoutSuffix) return name
        val dot = name.lastIndexOf('.')
        return if (dot > 0) name.substring(0, dot) else name
    }

    /** Extension of [path] without the dot, or "" when it has none. */
    @JvmStatic
    fun getSuffix(path: String): String {
        val name = getFileName(path)
        val dot = name.lastIndexOf('.')
        return if (dot in 0 until name.length - 1) name.substring(dot + 1) else ""
    }

    /** Size as text in B, KB, MB or GB with two decimals above bytes. */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        if (size < 1024) return "$size B"
        var value = size / 1024.0
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return String.format(Locale.ENGLISH, "%.2f %s", value, units[i])
    }

    /** Deletes everything inside [dir] and keeps the folder itself. */
    @JvmStatic
    fun emptyDir(dir: File) {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }

    /**
     * A file system path for [uri]: the path of a file uri, the DATA column of a content uri when
     * the provider gives one that exists, else a copy of the content in the app's cache.
     */
    @JvmStatic
    fun getFileRealPath(context: Context, uri: Uri): String? {
        if (ContentResolver.SCHEME_FILE == uri.scheme) return uri.path
        if (ContentResolver.SCHEME_CONTENT != uri.scheme) return null
        val resolver = context.contentResolver
        var name: String? = null
        try {
            resolver.query(uri, null, null, null, null)?.use { c ->
                if (c.moveToFirst()) {
                    val dataIndex = c.getColumnIndex("_data")
                    if (dataIndex >= 0) {
                        val path = c.getString(dataIndex)
                        if (path != null && File(path).exists()) return path
                    }
                    val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) name = c.getString(nameIndex)
                }
            }
        } catch (_: Exception) {
        }
        return try {
            val input = resolver.openInputStream(uri) ?: return null
            val dir = File(context.cacheDir, "picked").apply { mkdirs() }
            val target = File(dir, name ?: uri.lastPathSegment?.substringAfterLast('/') ?: "file")
            input.use { inp -> target.outputStream().use { inp.copyTo(it) } }
            target.absolutePath
        } catch (_: Exception) {
            null
        }
    }
}
