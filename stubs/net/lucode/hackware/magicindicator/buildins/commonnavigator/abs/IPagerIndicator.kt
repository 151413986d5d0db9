// Stand-in for MagicIndicator (IPagerIndicator): the mark under the tabs that follows the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs

import android.graphics.Rect

interface IPagerIndicator {
    /** Gives the indicator the bounds of each tab title. */
    fun onPositionDataProvide(titleBounds: List<Rect>)
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
    fun onPageSelected(position: Int)
    fun onPageScrollStateChanged(state: Int)
}
