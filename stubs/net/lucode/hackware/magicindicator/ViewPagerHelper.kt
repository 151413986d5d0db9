// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.ViewPagerHelper): keeps an indicator in step with a ViewPager.
package net.lucode.hackware.magicindicator

import androidx.viewpager.widget.ViewPager

/**
 * Unlike the library, bind also selects the pager's current page on the indicator at once.
 */
object ViewPagerHelper {
    @JvmStatic
    fun bind(indicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)

            override fun onPageSelected(position: Int) = indicator.onPageSelected(position)

            override fun onPageScrollStateChanged(state: Int) = indicator.onPageScrollStateChanged(state)
        })
        indicator.onPageSelected(viewPager.currentItem)
    }
}
