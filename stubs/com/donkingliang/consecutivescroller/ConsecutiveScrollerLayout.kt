// Stand-in for ConsecutiveScrollerLayout (com.donkingliang.consecutivescroller.ConsecutiveScrollerLayout): scrolls its stacked children as one page.
package com.donkingliang.consecutivescroller

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.widget.NestedScrollView

/** Children given to it (from a layout or in code) are stacked vertically in one scrolling column. */
class ConsecutiveScrollerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    private val column = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        super.addView(column, -1, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Children go into an inner vertical LinearLayout with only size and margins kept; the library
     * lays them out itself and supports sticky children.
     */
    override fun addView(child: View, index: Int, params: ViewGroup.LayoutParams) {
        if (child === column) return super.addView(child, index, params)
        val lp = LinearLayout.LayoutParams(params.width, params.height)
        if (params is MarginLayoutParams) lp.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin)
        column.addView(child, index, lp)
    }

    override fun addView(child: View) = addView(child, -1, generateDefaultLayoutParams())
    override fun addView(child: View, index: Int) = addView(child, index, generateDefaultLayoutParams())
    override fun addView(child: View, params: ViewGroup.LayoutParams) = addView(child, -1, params)
}
