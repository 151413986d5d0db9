// Stand-in for the maker's commons library (cn.wandersnail.commons.util.Logger): logcat output filtered by a level mask.
package cn.wandersnail.commons.util

import android.util.Log

object Logger {
    const val NONE = 0
    const val DEBUG = 2
    const val ERROR = 16

    /** Bit mask of the levels that are printed; nothing is printed until it is set. */
    @Volatile
    private var printLevel = NONE

    @JvmStatic
    fun setPrintLevel(level: Int) {
        printLevel = level
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        if (printLevel and DEBUG != 0) Log.d(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) {
        if (printLevel and ERROR != 0) Log.e(tag, msg, t)
    }
}
