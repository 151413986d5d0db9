// Stand-in for the maker's commons library (cn.wandersnail.commons.util.ActivityUtils): lets go of a closing activity's input views.
package cn.wandersnail.commons.util

import android.app.Activity

object ActivityUtils {
    /** Hides the keyboard and drops the focus that keeps the closing activity's views referenced. */
    @JvmStatic
    fun release(activity: Activity) {
        ContextUtils.hideSoftInput(activity)
        activity.currentFocus?.clearFocus()
    }
}
