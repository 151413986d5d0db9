/*
 * Builds a non-cancellable alert for one recommended app. Its title is the app's name and its
 * message is the detail's introduction when present, otherwise the short description. Both buttons
 * start with null listeners and are rewired once the dialog is up, so whether it closes depends
 * only on what the callback returns.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.internal.api.entity.resp.RecommendApp
import tech.pd.btspp.R

/**
 * Presents one highly recommended app on exit; each button asks [callback] and closes the dialog
 * when it returns true.
 */
class HighRecommendAppDialog(private val activity: Activity, private val app: RecommendApp, private val callback: Callback) {
    interface Callback {
        fun onIgnore(): Boolean
        fun onViewDetail(): Boolean
    }

    fun show() {
        val dialog = AlertDialog.Builder(activity)
            .setTitle(app.name)
            .setMessage(app.detail?.introduction ?: app.description)
            .setNegativeButton(R.string.exit, null)
            .setPositiveButton(R.string.view, null)
            .setCancelable(false)
            .create()
        // The buttons exist only after the dialog is shown, and replacing their listeners here
        // drops the built-in dismiss on tap.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { if (callback.onIgnore()) dialog.dismiss() }
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { if (callback.onViewDetail()) dialog.dismiss() }
        }
        dialog.show()
    }
}
