// Stand-in for the maker's widget library (cn.wandersnail.widget.textview.ClearEditText): an edit box with a button that clears it.
package cn.wandersnail.widget.textview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

/** While it has focus and text, the end drawable (the system's clear icon) shows; touching it empties the box. */
class ClearEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.editTextStyle) :
    AppCompatEditText(context, attrs, defStyleAttr) {
    private val clearIcon = context.getDrawable(android.R.drawable.ic_menu_close_clear_cancel)?.apply {
        val size = (20 * resources.displayMetrics.density).toInt()
        setBounds(0, 0, size, size)
    }

    init {
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = updateIcon()
        })
        setOnFocusChangeListener { _, _ -> updateIcon() }
    }

    private fun updateIcon() {
        val d = compoundDrawablesRelative
        val show = hasFocus() && !text.isNullOrEmpty()
        setCompoundDrawablesRelative(d[0], d[1], if (show) clearIcon else null, d[3])
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val icon = compoundDrawablesRelative[2]
        if (icon != null && event.action == MotionEvent.ACTION_UP) {
            val inIcon = if (layoutDirection == LAYOUT_DIRECTION_RTL) event.x < paddingStart + icon.bounds.width()
            else event.x > width - paddingEnd - icon.bounds.width()
            if (inIcon) {
                setText("")
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
