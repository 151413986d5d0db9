/*
 * Shows the given bitmap in a dialog built from an inflated PersonalQrCodeDialogBinding, sized
 * once in init to a fixed width and a height that wraps the content.
 */
package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog

import tech.pd.btspp.databinding.PersonalQrCodeDialogBinding

class PersonalQrCodeDialog(
    activity: Activity,
    bitmap: Bitmap,
    val binding: PersonalQrCodeDialogBinding =
        PersonalQrCodeDialogBinding.inflate(activity.layoutInflater)
) : BaseDialog<PersonalQrCodeDialog>(activity, binding.root) {
    init {
        // Width is 80% of UiUtils.getDisplayScreenWidth(), truncated (1080 gives 864); height follows the
        // content.
        val width = (UiUtils.getDisplayScreenWidth() * 0.8).toInt()
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.qrCodeImage.setImageBitmap(bitmap)
    }
}
