// Stand-in for the maker's UI library (cn.wandersnail.internal.uicommon.privacy.WithExplanationPermissionRequester): asks for permissions with a note on why shown at the top meanwhile.
package cn.wandersnail.internal.uicommon.privacy

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.PermissionsRequester
import cn.wandersnail.widget.dialog.BaseDialog

class WithExplanationPermissionRequester(activity: ComponentActivity) : PermissionsRequester(activity) {
    /** Shown at the top of the screen while the system asks; empty text shows nothing. */
    class ExplanationDialog(activity: ComponentActivity) : BaseDialog<ExplanationDialog>(activity, TextView(activity)) {
        private var explanation: CharSequence? = null

        init {
            val tv = view as TextView
            val pad = (16 * activity.resources.displayMetrics.density).toInt()
            tv.setPadding(pad, pad, pad, pad)
            tv.setTextColor(Color.BLACK)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            tv.background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = pad / 2f }
            setGravity(Gravity.TOP)
            setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setDimAmount(0f)
        }

        fun setExplanation(text: CharSequence?) {
            explanation = text
            (view as TextView).text = text
        }

        override fun show(): ExplanationDialog {
            if (!explanation.isNullOrEmpty()) super.show()
            return this
        }
    }

    val explanationDialog = ExplanationDialog(activity)

    override fun onRequestStarted() {
        explanationDialog.show()
    }

    override fun onRequestFinished() {
        explanationDialog.dismiss()
    }
}
