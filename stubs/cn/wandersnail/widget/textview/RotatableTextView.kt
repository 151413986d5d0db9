// Stand-in for the maker's widget library (cn.wandersnail.widget.textview.RotatableTextView): a text view drawn at an angle (e.g. a corner badge).
package cn.wandersnail.widget.textview

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class RotatableTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /** Angle in degrees the text is drawn at, around the view's centre. */
    var degrees: Float = 0f
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.rotate(degrees, width / 2f, height / 2f)
        super.onDraw(canvas)
        canvas.restore()
    }
}
