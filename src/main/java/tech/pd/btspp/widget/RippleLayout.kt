/*
 * Animates a fraction from 0 to 1 every 3.5 seconds without end, and each update redraws the
 * layout. The drawing is four evenly spaced rings that grow from the centre and fade. onDraw runs
 * before the children are drawn, so the rings sit behind them.
 */
package tech.pd.btspp.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import kotlin.math.min

/**
 * A layout that draws rings spreading out from its centre while [startRipple] is in force (the
 * server screen shows it while no client is connected).
 */
class RippleLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFFFF8A44.toInt() }
    private var fraction = 0f
    private val animator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 3500
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener {
            fraction = it.animatedValue as Float
            invalidate()
        }
    }

    init {
        // A ViewGroup skips onDraw unless this is cleared.
        setWillNotDraw(false)
    }

    fun startRipple() {
        if (!animator.isStarted) animator.start()
    }

    fun stopRipple() {
        animator.cancel()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // After stopRipple cancels the animator, nothing is drawn, so its invalidate clears the
        // rings.
        if (!animator.isStarted) return
        val max = min(width, height) / 2f
        for (i in 0 until RINGS) {
            // Rings are a quarter cycle apart. At fraction 0.9, ring 1 is at 0.15, which gives a
            // radius of 0.15 of the half-side and an alpha of 86 out of 255.
            val f = (fraction + i.toFloat() / RINGS) % 1f
            paint.alpha = ((1 - f) * 0x66).toInt()
            canvas.drawCircle(width / 2f, height / 2f, max * f, paint)
        }
    }

    override fun onDetachedFromWindow() {
        animator.cancel()
        super.onDetachedFromWindow()
    }

    private companion object {
        const val RINGS = 4
    }
}
