/*
 * Shows a 100 dp square, undimmed, non-cancelable loading dialog whose message line stays hidden
 * until a setText overload shows it.
 */
package top.valvanix.spp.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.annotation.StringRes

import top.valvanix.spp.R

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

internal class PixelSppLoadDialog(activity: Activity) :
    BaseDialog<PixelSppLoadDialog>(activity, R.layout.pixel_spp_load_dialog) {
    /**
     * Assigned before init runs, since property initializers and init blocks execute in
     * declaration order, and hideText there depends on it; the non-null assertion throws if the
     * layout has no tvMsg.
     */
    private val tvMsg: TextView = view.findViewById<TextView>(R.id.tvMsg)!!
    
    init {
        val size = UiUtils.dp2px(100f)
        setSize(size, size)
        setDimAmount(0f)
        setCancelable(false)
        hideText()
    }
    
    fun hideText() {
        tvMsg.visibility = View.GONE
    }
    
    fun setText(@StringRes msg: Int) {
        tvMsg.setText(msg)
        tvMsg.visibility = View.VISIBLE
    }
    
    fun setText(text: CharSequence) {
        tvMsg.text = text
        tvMsg.visibility = View.VISIBLE
    }
}
