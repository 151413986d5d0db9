// Stand-in for the maker's commons library (cn.wandersnail.commons.util.ContextUtils): screen sizes, dp conversion, keyboard.
package cn.wandersnail.commons.util

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager

object ContextUtils {
    @JvmStatic
    fun dp2px(dp: Float): Int = UiUtils.dp2px(dp)

    @JvmStatic
    fun getDisplayScreenWidth(): Int = UiUtils.getDisplayScreenWidth()

    @JvmStatic
    fun getDisplayScreenHeight(): Int = UiUtils.getDisplayScreenHeight()

    @JvmStatic
    fun getScreenWidth(): Int = UiUtils.getScreenWidth()

    /** Full screen size in pixels, [width, height], system bars included. */
    @JvmStatic
    fun getScreenSize(context: Context): IntArray {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val bounds = wm.maximumWindowMetrics.bounds
        if (bounds.width() > 0 && bounds.height() > 0) return intArrayOf(bounds.width(), bounds.height())
        val p = Point()
        @Suppress("DEPRECATION")
        wm.defaultDisplay.getRealSize(p)
        return intArrayOf(p.x, p.y)
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getActivity(context: Context?): Activity? = UiUtils.getActivityByContext(context)

    @JvmStatic
    fun hideSoftInput(activity: Activity) {
        val view = activity.currentFocus ?: activity.window?.decorView ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
