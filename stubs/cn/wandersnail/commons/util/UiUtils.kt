// Stand-in for the maker's commons library (cn.wandersnail.commons.util.UiUtils): dp conversion, screen sizes, activity lookup.
package cn.wandersnail.commons.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.TypedValue
import cn.wandersnail.commons.base.AppHolder

object UiUtils {
    private val metrics get() = AppHolder.getInstance().context.resources.displayMetrics

    @JvmStatic
    fun dp2pxF(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)

    @JvmStatic
    fun dp2px(dp: Float): Int = (dp2pxF(dp) + 0.5f).toInt()

    @JvmStatic
    fun getDisplayScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getDisplayScreenHeight(): Int = metrics.heightPixels

    @JvmStatic
    fun getScreenWidth(): Int = ContextUtils.getScreenSize(AppHolder.getInstance().context)[0]

    /** Height of the theme's action bar in pixels, 0 when the theme has none. */
    @JvmStatic
    fun getActionBarSize(context: Context): Int {
        val tv = TypedValue()
        return if (context.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            TypedValue.complexToDimensionPixelSize(tv.data, context.resources.displayMetrics)
        } else 0
    }

    /** The activity behind a (possibly wrapped) context, or null. */
    @JvmStatic
    fun getActivityByContext(context: Context?): Activity? {
        var c = context
        while (c is ContextWrapper) {
            if (c is Activity) return c
            c = c.baseContext
        }
        return null
    }
}
