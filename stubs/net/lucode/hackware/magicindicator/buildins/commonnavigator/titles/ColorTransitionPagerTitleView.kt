// Stand-in for MagicIndicator (ColorTransitionPagerTitleView): a tab title whose colour blends between normal and selected as the page moves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.graphics.ColorUtils
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

open class ColorTransitionPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {
    var selectedColor: Int = Color.BLACK
    var normalColor: Int = Color.GRAY

    init {
        gravity = Gravity.CENTER
        val pad = (10 * resources.displayMetrics.density).toInt()
        setPadding(pad, 0, pad, 0)
        setSingleLine()
    }

    /**
     * Selecting sets the colour outright here, whereas the library's version leaves onSelected
     * empty and relies on onEnter.
     */
    override fun onSelected(index: Int, totalCount: Int) = setTextColor(selectedColor)

    override fun onDeselected(index: Int, totalCount: Int) = setTextColor(normalColor)

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) =
        setTextColor(ColorUtils.blendARGB(selectedColor, normalColor, leavePercent))

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) =
        setTextColor(ColorUtils.blendARGB(normalColor, selectedColor, enterPercent))
}
