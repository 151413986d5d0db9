package tech.pd.btspp.ui.standard.mine

import android.app.Activity
import android.graphics.Bitmap
import android.view.ViewGroup

import cn.wandersnail.commons.util.s1c9q
import cn.wandersnail.widget.dialog.ba5sm

import tech.pd.btspp.databinding.PersonalQrCodeDialogBinding

class PersonalQrCodeDialog(
    activity: Activity,
    bitmap: Bitmap,
    val binding: PersonalQrCodeDialogBinding =
        PersonalQrCodeDialogBinding.inflate(activity.layoutInflater)
) : ba5sm<PersonalQrCodeDialog>(activity, binding.root) {
    init {
        // Width is 80% of s1c9q.e4s04lk265(), truncated (1080 gives 864); height follows the
        // content.
        val width = (s1c9q.e4s04lk265() * 0.8).toInt()
        setSize(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.qrCodeImage.setImageBitmap(bitmap)
    }
}
