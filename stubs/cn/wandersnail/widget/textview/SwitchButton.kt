// Stand-in for the maker's widget library (cn.wandersnail.widget.textview.SwitchButton): an on/off switch with settable track and thumb colours.
package cn.wandersnail.widget.textview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    fun setBackColor(colors: ColorStateList?) {
        trackTintList = colors
    }

    fun setThumbColor(colors: ColorStateList?) {
        thumbTintList = colors
    }

    /** Sets the state without the sliding animation. */
    fun setCheckedImmediately(checked: Boolean) {
        isChecked = checked
        jumpDrawablesToCurrentState()
    }

    companion object {
        /** White thumb, light grey when disabled. */
        @JvmStatic
        fun getDefaultThumbColor(): ColorStateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()),
            intArrayOf(Color.parseColor("#FFE0E0E0"), Color.WHITE)
        )
    }
}
