/*
 * Shows a dialog sized to 90% of the screen width and 75% of its height. Its two click listeners
 * report to a Callback, and the dialog closes only when the called method returns true. It is set
 * non-cancelable, so it closes only through those clicks.
 */
package tech.pd.btspp.ui.common.dialog

import android.annotation.SuppressLint
import android.app.Activity

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import tech.pd.btspp.databinding.PixelSppRecommendUniversalDialogBinding

@SuppressLint("SetJavaScriptEnabled")
class PixelSppRecommendUniversalDialog(
    activity: Activity,
    callback: Callback,
    binding: PixelSppRecommendUniversalDialogBinding = PixelSppRecommendUniversalDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PixelSppRecommendUniversalDialog>(activity, binding.root) {

    /**
     * Each method returns whether the dialog should dismiss itself after the click; returning
     * false leaves it open.
     */
    interface Callback {

        /**
         * 忽略
         */
        fun onIgnore(): Boolean

        /**
         * 查看详情
         */
        fun onViewDetail(): Boolean
    }

    init {
        // Example: on a 1080x2400 screen this gives 972x1800, and toInt drops any fraction.
        setSize((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), (UiUtils.getDisplayScreenHeight() * 0.75).toInt())
        setCancelable(false)
        binding.c.setOnClickListener {
            if (callback.onIgnore()) {
                dismiss()
            }
        }
        binding.b.setOnClickListener {
            if (callback.onViewDetail()) {
                dismiss()
            }
        }
    }
}
