// Stand-in for the maker's commons library (cn.wandersnail.commons.util.SystemUtils): whether the app is a debug build.
package cn.wandersnail.commons.util

import android.content.Context
import android.content.pm.ApplicationInfo

object SystemUtils {
    /** True when the app is a debuggable build. */
    @JvmStatic
    fun isRunInDebug(context: Context): Boolean = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
