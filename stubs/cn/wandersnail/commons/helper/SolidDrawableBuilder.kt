// Stand-in for the maker's commons library (cn.wandersnail.commons.helper.SolidDrawableBuilder): a filled, rounded background.
package cn.wandersnail.commons.helper

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

class SolidDrawableBuilder {
    private var normalColor = Color.TRANSPARENT
    private var radii = FloatArray(8)

    fun setNormalColor(color: Int): SolidDrawableBuilder = apply { normalColor = color }

    /**
     * Corner radii in pixels: one value rounds every corner; two round the top-left and
     * top-right corners only; four give top-left, top-right, bottom-right and bottom-left.
     */
    fun round(vararg r: Float): SolidDrawableBuilder = apply {
        val corners = when (r.size) {
            0 -> floatArrayOf(0f, 0f, 0f, 0f)
            1 -> floatArrayOf(r[0], r[0], r[0], r[0])
            2, 3 -> floatArrayOf(r[0], r[1], 0f, 0f)
            else -> floatArrayOf(r[0], r[1], r[2], r[3])
        }
        radii = FloatArray(8) { corners[it / 2] }
    }

    fun build(): Drawable = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        setColor(normalColor)
        cornerRadii = radii.copyOf()
    }
}
