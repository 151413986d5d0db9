/*
 * Shows given text in a selectable TextView inside an AlertDialog, with a negative button that
 * swaps in a timestamp-free version of the text and reopens the dialog.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import cn.wandersnail.commons.util.ContextUtils
import tech.pd.btspp.R

class PixelSppSelectableTextDialog constructor(activity: Activity) {
    private val tv: TextView = TextView(activity).apply {
        setTextIsSelectable(true)
        setTextColor(ContextCompat.getColor(activity, R.color.textColor))
        val padding = ContextUtils.dp2px(8f)
        setPadding(padding * 2, padding, padding, 0)
    }

    private val dialog: AlertDialog = AlertDialog.Builder(activity).setTitle(R.string.long_press_to_select_text).setView(tv)
        .setPositiveButton(R.string.close, null)
        .setNegativeButton("去掉时间戳") { di, _ ->
            tv.text = noTimestamp
            // AlertDialog buttons close the dialog after their click, so it is shown again 100 ms
            // later with the new text.
            tv.postDelayed({
                (di as AlertDialog).show()
            }, 100)
        }
        .create()

    /**
     * The button lambda reads this when clicked, not when built, so it always sees the value set
     * by the latest show call.
     */
    private var noTimestamp = ""

    fun show(text: String, noTimestamp: String) {
        tv.text = text
        this.noTimestamp = noTimestamp
        dialog.show()
    }
}
