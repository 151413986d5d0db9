package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import cn.wandersnail.commons.util.d_2
import cn.wandersnail.commons.util.i0_2
import cn.wandersnail.commons.util.k0_2
import cn.wandersnail.widget.dialog.b_2
import tech.pd.btspp.databinding.PixelSppCustomerServiceDialogBinding
import tech.pd.btspp.ui.standard.feedback.PixelSppFeedbackActivity
import tech.pd.btspp.util.Utils

class PixelSppCustomerServiceDialog(
    activity: Activity,
    binding: PixelSppCustomerServiceDialogBinding = PixelSppCustomerServiceDialogBinding.inflate(activity.layoutInflater)
) : b_2<PixelSppCustomerServiceDialog>(activity, binding.root) {
    init {
        // Width is 80% of k0_2.g(), e.g. 1080 gives 864; height follows the content.
        setSize((k0_2.g() * 0.8).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.tvCustomerServiceEmail.setOnClickListener {
            d_2.b(activity, "邮箱", "support@mail.example")
            i0_2.K("联系邮箱已复制到剪贴板")
        }
        binding.tvSubmit.setOnClickListener {
            Utils.startActivity(activity, Intent(activity, PixelSppFeedbackActivity::class.java))
            // Dismissed after starting the feedback screen so the dialog is not left behind it.
            dismiss()
        }
    }
}
