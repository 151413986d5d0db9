/*
 * A contact dialog. Tapping the email entry copies a fixed address to the clipboard and shows a
 * toast. Tapping submit opens the feedback screen and closes the dialog. By default the binding is
 * inflated with the activity's layout inflater, and its root becomes the dialog's content.
 */
package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import cn.wandersnail.commons.util.ClipboardUtils
import cn.wandersnail.commons.util.ToastUtils
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import tech.pd.btspp.databinding.PixelSppCustomerServiceDialogBinding
import tech.pd.btspp.ui.standard.feedback.PixelSppFeedbackActivity
import tech.pd.btspp.util.Utils

class PixelSppCustomerServiceDialog(
    activity: Activity,
    binding: PixelSppCustomerServiceDialogBinding = PixelSppCustomerServiceDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PixelSppCustomerServiceDialog>(activity, binding.root) {
    init {
        // Width is 80% of UiUtils.getDisplayScreenWidth(), e.g. 1080 gives 864; height follows the content.
        setSize((UiUtils.getDisplayScreenWidth() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvCustomerServiceEmail.setOnClickListener {
            // The label and address are fixed strings, and copying leaves the dialog open.
            ClipboardUtils.copy(activity, "邮箱", "support@mail.example")
            ToastUtils.showShort("联系邮箱已复制到剪贴板")
        }
        binding.tvSubmit.setOnClickListener {
            Utils.startActivity(activity, Intent(activity, PixelSppFeedbackActivity::class.java))
            // Dismissing after the navigation keeps the dialog from remaining behind the feedback
            // screen.
            dismiss()
        }
    }
}
