/*
 * Shows a dialog with one ad picked at random from the given list. Glide loads the ad's image into
 * the dialog. Tapping the image or the detail button opens the ad's detail URL with an ACTION_VIEW
 * intent, and the exit button finishes the host activity.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import cn.wandersnail.commons.util.DisplayUtil
import cn.wandersnail.widget.dialog.BaseDialog
import com.bumptech.glide.Glide
import tech.pd.btspp.databinding.PixelSppPicAdDialogBinding
import top.valvanix.spp.entity.PixelSppPicAd
import java.util.Random

class PixelSppPicAdDialog(
    activity: Activity, ads: List<PixelSppPicAd>,
    binding: PixelSppPicAdDialogBinding = PixelSppPicAdDialogBinding.inflate(activity.layoutInflater, null, false)
) : BaseDialog<PixelSppPicAdDialog>(activity, binding.root) {
    private fun goDetail(ad: PixelSppPicAd) {
        // Any failure to start a viewer, such as no app handling the URL, is swallowed, so a tap
        // does nothing instead of crashing.
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(ad.detailUrl)
            })
        } catch (ignore: Throwable) {
        }
    }

    init {
        // The width is 85% of the screen, for example 918 px on a 1080 px screen, and -2 is
        // WRAP_CONTENT for the height; the ad list must not be empty, since nextInt(0) throws.
        setSize((DisplayUtil.getScreenWidth() * 0.85).toInt(), -2)
        // Show one randomly chosen ad
        val ad = ads[Random().nextInt(ads.size)]
        binding.detail.setOnClickListener {
            goDetail(ad)
        }
        binding.exit.setOnClickListener {
            // This finishes the whole activity, not just the dialog.
            activity.finish()
        }
        Glide.with(activity).load(ad.imgUrl).into(binding.image)
        binding.image.setOnClickListener {
            goDetail(ad)
        }
    }
}
