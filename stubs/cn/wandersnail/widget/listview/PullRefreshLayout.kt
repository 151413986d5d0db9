// Stand-in for the maker's widget library (cn.wandersnail.widget.listview.PullRefreshLayout): pull-to-refresh around one list.
package cn.wandersnail.widget.listview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Pulling the content down past a threshold and letting go starts a refresh and calls the listener. */
class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    fun interface OnRefreshListener {
        fun onRefresh()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val threshold = 64 * resources.displayMetrics.density
    private val progress = ProgressBar(context)
    private var listener: OnRefreshListener? = null
    private var downY = 0f
    private var dragging = false

    init {
        val size = (36 * resources.displayMetrics.density).toInt()
        progress.visibility = View.GONE
        addView(progress, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP))
    }

    var isRefreshing: Boolean = false
        set(value) {
            field = value
            progress.visibility = if (value) View.VISIBLE else View.GONE
            progress.bringToFront()
            if (!value) content()?.translationY = 0f
        }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    private fun content(): View? = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== progress }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!isEnabled || isRefreshing) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> { downY = ev.y; dragging = false }
            MotionEvent.ACTION_MOVE -> {
                val child = content()
                if (ev.y - downY > touchSlop && (child == null || !child.canScrollVertically(-1))) dragging = true
            }
        }
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(ev)
        val pulled = (ev.y - downY).coerceAtLeast(0f)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> content()?.translationY = pulled / 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                content()?.translationY = 0f
                if (ev.actionMasked == MotionEvent.ACTION_UP && pulled / 2 >= threshold) {
                    isRefreshing = true
                    listener?.onRefresh()
                }
            }
        }
        return true
    }
}
