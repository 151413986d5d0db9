// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.MagicIndicator): hosts a tab navigator and passes page events to it.
package net.lucode.hackware.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator

class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Replacing the navigator makes no detach call on the old one here, unlike the library's
     * onDetachFromMagicIndicator.
     */
    var navigator: IPagerNavigator? = null
        set(value) {
            if (field === value) return
            removeAllViews()
            field = value
            if (value is View) {
                addView(value, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                value.onAttachToMagicIndicator()
            }
        }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels) ?: Unit

    fun onPageSelected(position: Int) = navigator?.onPageSelected(position) ?: Unit

    fun onPageScrollStateChanged(state: Int) = navigator?.onPageScrollStateChanged(state) ?: Unit
}
