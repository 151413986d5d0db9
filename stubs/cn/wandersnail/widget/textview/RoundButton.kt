// Stand-in for the maker's widget library (cn.wandersnail.widget.textview.RoundButton): a button on a rounded, filled background.
package cn.wandersnail.widget.textview

import android.content.Context
import android.util.AttributeSet

open class RoundButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RoundTextView(context, attrs) {
    init {
        isClickable = true
        isFocusable = true
    }
}
