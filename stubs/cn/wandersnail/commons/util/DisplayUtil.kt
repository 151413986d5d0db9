// Stand-in for the maker's commons library (cn.wandersnail.commons.util.DisplayUtil): display width and height.
package cn.wandersnail.commons.util

object DisplayUtil {
    @JvmStatic
    fun getScreenWidth(): Int = UiUtils.getDisplayScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = UiUtils.getDisplayScreenHeight()
}
