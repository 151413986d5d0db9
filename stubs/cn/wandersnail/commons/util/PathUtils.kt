// Stand-in for the maker's commons library (cn.wandersnail.commons.util.PathUtils): file path checks.
package cn.wandersnail.commons.util

import java.io.File

object PathUtils {
    @JvmStatic
    fun exists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()
}
