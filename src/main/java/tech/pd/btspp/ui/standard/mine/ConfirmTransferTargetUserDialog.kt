/*
 * A fixed-width popup that shows a recipient's nickname and avatar and runs a callback when OK is
 * tapped. Each show call refills the views and replaces both button listeners.
 */
package tech.pd.btspp.ui.standard.mine

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide
import tech.pd.btspp.databinding.ConfirmTransferTargetUserDialogBinding

class ConfirmTransferTargetUserDialog(
    activity: FragmentActivity,
    val binding: ConfirmTransferTargetUserDialogBinding = ConfirmTransferTargetUserDialogBinding.inflate(activity.layoutInflater),
) : BaseDialog<ConfirmTransferTargetUserDialog>(activity, binding.root) {

    init {
        // Width is 0.7 times the value from UiUtils.getDisplayScreenWidth(), truncated, so 1080 gives 756.
        // Height wraps the content.
        setSize((UiUtils.getDisplayScreenWidth() * .7).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun show(nickname: String?, avatarUrl: String?, callback: () -> Unit) {
        binding.apply {
            nicknameText.text = nickname
            // A blank or null URL leaves headImage as it was, which may be an image from an
            // earlier show on the same instance.
            if (!avatarUrl.isNullOrBlank()) {
                Glide.with(activity).load(avatarUrl).into(headImage)
            }
            okButton.setOnClickListener {
                // The dialog is dismissed before the callback runs.
                dismiss()
                callback()
            }
            closeButton.setOnClickListener { dismiss() }
        }
        show()
    }
}
