// Stand-in for the maker's commons library (cn.wandersnail.commons.util.IOUtils): closing streams without throwing.
package cn.wandersnail.commons.util

import java.io.Closeable

object IOUtils {
    @JvmStatic
    fun closeQuietly(vararg closeables: Closeable?) {
        closeables.forEach {
            try {
                it?.close()
            } catch (_: Exception) {
            }
        }
    }
}
