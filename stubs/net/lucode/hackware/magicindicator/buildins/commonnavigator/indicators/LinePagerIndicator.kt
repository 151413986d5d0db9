// Stand-in for MagicIndicator (LinePagerIndicator): a line under the selected tab that slides with the page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.widget.TextView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {
    /** MODE_MATCH_EDGE: the title's full width; MODE_WRAP_CONTENT: its text width; MODE_EXACTLY: [lineWidth]. */
    var mode = MODE_MATCH_EDGE
    var lineHeight = 3 * resources.displayMetrics.density
    var lineWidth = 10 * resources.displayMetrics.density
    var roundRadius = 0f
    private var colors: List<Int> = listOf(Color.BLACK)
    private var bounds: List<Rect> = emptyList()
    private var textWidths: List<Float> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val line = RectF()

    fun setColors(vararg colors: Int) {
        this.colors = if (colors.isEmpty()) listOf(Color.BLACK) else colors.toList()
        invalidate()
    }

    override fun onPositionDataProvide(titleBounds: List<Rect>) {
        bounds = titleBounds
        val parent = parent as? android.view.ViewGroup
        textWidths = titleBounds.indices.map { i ->
            val tv = findTitle(parent, i)
            // A title that is not a TextView gets width 0, so MODE_WRAP_CONTENT draws no line
            // here, while the library falls back to the title's full bounds.
            tv?.paint?.measureText(tv.text.toString()) ?: 0f
        }
    }

    private fun findTitle(parent: android.view.ViewGroup?, index: Int): TextView? {
        val row = parent?.getChildAt(0)
        val container = (row as? android.widget.HorizontalScrollView)?.getChildAt(0) ?: row
        return (container as? android.view.ViewGroup)?.getChildAt(index) as? TextView
    }

    private fun span(i: Int): Pair<Float, Float> {
        val r = bounds[i]
        val centre = (r.left + r.right) / 2f
        val w = when (mode) {
            MODE_WRAP_CONTENT -> textWidths.getOrElse(i) { r.width().toFloat() }
            MODE_EXACTLY -> lineWidth
            else -> r.width().toFloat()
        }
        return centre - w / 2 to centre + w / 2
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (bounds.isEmpty()) return
        val cur = span(position.coerceIn(0, bounds.size - 1))
        val next = span((position + 1).coerceIn(0, bounds.size - 1))
        line.set(cur.first + (next.first - cur.first) * positionOffset, height - lineHeight,
            cur.second + (next.second - cur.second) * positionOffset, height.toFloat())
        // The colour jumps to colors[position] here, while the library blends it towards the next
        // tab's colour by positionOffset.
        paint.color = colors[position.coerceAtLeast(0) % colors.size]
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onDraw(canvas: Canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
