// Stand-in for the maker's widget library (cn.wandersnail.widget.textview.RoundTextView): a text view on a rounded, filled background.
package cn.wandersnail.widget.textview

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A plain colour background given in the layout is redrawn with rounded corners (4dp). */
open class RoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle) :
    AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        (background as? ColorDrawable)?.let { plain ->
            background = GradientDrawable().apply {
                setColor(plain.color)
                cornerRadius = 4 * resources.displayMetrics.density
            }
        }
    }
}
