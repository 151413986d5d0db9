// Stand-in for MagicIndicator (CommonNavigator): a row of tab titles with an indicator drawn over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

/**
 * Unlike the library's CommonNavigator, this one never scrolls the title row to keep the selected
 * tab in view.
 */
class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {
    /** When true the titles share the width equally instead of scrolling. */
    var isAdjustMode = false
    /**
     * No data-set observer is registered here, unlike the library's adapter, whose
     * notifyDataSetChanged rebuilds the tabs.
     */
    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            if (isAttachedToIndicator) build()
        }

    private val titleContainer = LinearLayout(context).apply { gravity = Gravity.CENTER_VERTICAL }
    private var indicator: IPagerIndicator? = null
    private var titles: List<IPagerTitleView> = emptyList()
    private var selected = 0
    private var isAttachedToIndicator = false

    override fun onAttachToMagicIndicator() {
        isAttachedToIndicator = true
        build()
    }

    private fun build() {
        removeAllViews()
        titleContainer.removeAllViews()
        val a = adapter ?: return
        val count = a.getCount()
        titles = (0 until count).map { a.getTitleView(context, it) }
        titles.forEach {
            val v = it as View
            val lp = if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            titleContainer.addView(v, lp)
        }
        if (isAdjustMode) {
            addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            val scroll = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false }
            scroll.addView(titleContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
            addView(scroll, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        indicator = a.getIndicator(context)
        (indicator as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        titles.forEachIndexed { i, t -> if (i == selected) t.onSelected(i, count) else t.onDeselected(i, count) }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val bounds = titles.map { val v = it as View; Rect(v.left, v.top, v.right, v.bottom) }
        indicator?.onPositionDataProvide(bounds)
        indicator?.onPageScrolled(selected, 0f, 0)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        val count = titles.size
        // Titles always get leftToRight true here, whereas the library passes the actual scroll
        // direction.
        if (position in titles.indices && position + 1 < count && positionOffset > 0f) {
            titles[position].onLeave(position, count, positionOffset, true)
            titles[position + 1].onEnter(position + 1, count, positionOffset, true)
        }
    }

    override fun onPageSelected(position: Int) {
        selected = position
        indicator?.onPageSelected(position)
        titles.forEachIndexed { i, t -> if (i == position) t.onSelected(i, titles.size) else t.onDeselected(i, titles.size) }
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
