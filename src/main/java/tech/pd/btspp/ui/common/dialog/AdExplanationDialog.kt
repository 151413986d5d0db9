package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R

/**
 * Tells the user once why the app shows ads; closing it records that it was shown.
 */
class AdExplanationDialog(private val activity: Activity) {
    fun show() {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.prompt)
            .setMessage("本应用免费提供，通过展示少量广告维持运营。开通VIP可去除广告，也可以在隐私设置中关闭个性化广告。")
            .setPositiveButton(R.string.got_it, null)
            .setOnDismissListener {
                PixelSppApplication.mmkv().encode("ad_explanation_prompt_shown", true)
            }
            .setCancelable(false)
            .show()
    }
}
