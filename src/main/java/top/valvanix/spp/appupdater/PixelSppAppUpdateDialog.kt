/*
 * Builds a non-cancelable update dialog that shows the VersionInfo details and drives a
 * PixelSppUpdaterHelper made from the same info. Tapping tvUpdate starts helper.download, and its
 * 0–100 callbacks move progressBar. Tapping tvCancel stops the download and dismisses the dialog.
 * Callers can ask hasNew before calling show, which hides the bar again each time.
 */
package top.valvanix.spp.appupdater

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.commons.util.FileUtils
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import top.valvanix.spp.AppResources
import java.text.SimpleDateFormat
import java.util.Locale

class PixelSppAppUpdateDialog(val activity: ComponentActivity, info: VersionInfo?): Dialog(activity) {
    private val view = View.inflate(activity, AppResources.Layout.pixel_spp_app_update_dialog, null)
    internal val tvCancel: TextView = view.findViewById(AppResources.Id.tvCancel)!!
    private val helper = PixelSppUpdaterHelper(activity, info)
    internal val progressBar: ProgressBar = view.findViewById(AppResources.Id.progressBar)!!

    init {
        window?.apply {
            // requestFeature has to run before setContentView below, because Android rejects
            // feature requests once content has been added.
            requestFeature(Window.FEATURE_NO_TITLE)
            decorView.setPadding(0, 0, 0, 0)
            // With a transparent background and zero decor padding, the inflated layout supplies
            // the whole visible frame.
            setBackgroundDrawable(ColorDrawable(0))
            val params = attributes
            // Dialog width is 85% of UiUtils.getDisplayScreenWidth(); 1080 gives 918.
            params.width = (UiUtils.getDisplayScreenWidth() * 0.85).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
            setCancelable(false)
        }
        setContentView(view)
        val tvVersion: TextView = view.findViewById(AppResources.Id.tvVersion)!!
        val tvSize: TextView = view.findViewById(AppResources.Id.tvSize)!!
        val tvTime: TextView = view.findViewById(AppResources.Id.tvTime)!!
        val tvFeature: TextView = view.findViewById(AppResources.Id.tvFeature)!!
        val tvUpdate: TextView = view.findViewById(AppResources.Id.tvUpdate)!!
        tvCancel.setOnClickListener {
            helper.cancelDownload()
            dismiss()
        }
        info?.let {
            tvVersion.text = it.versionName
            // Formats the byte count from VersionInfo into a readable size string for tvSize.
            tvSize.text = FileUtils.formatFileSize(it.fileSize!!)
            tvTime.text = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(it.publishTime)
            tvFeature.text = it.newFeature
            // For forced updates the cancel view is hidden, so the user cannot close the dialog
            // from here.
            if (it.force == true) {
                tvCancel.visibility = View.GONE
            }
        }
        tvUpdate.setOnClickListener {
            // Disabling the button blocks a second tap from starting another download until the
            // callback reaches 100.
            tvUpdate.isEnabled = false
            progressBar.visibility = View.VISIBLE
            tvCancel.text = "取消"
            helper.download {
                progressBar.progress = it
                // At 100 the button is re-enabled and relabelled. Non-forced dialogs, whose cancel
                // view is still visible, close here, while forced ones stay open.
                if (it == 100) {
                    tvUpdate.isEnabled = true
                    tvUpdate.text = "立即安装"
                    if (tvCancel.visibility == View.VISIBLE) {
                        dismiss()
                    }
                }
            }
        }
    }

    fun hasNew(): Boolean {
        return helper.hasNew()
    }

    override fun show() {
        // The bar stays hidden until the update button is tapped, and it is reset on every show.
        progressBar.visibility = View.INVISIBLE
        super.show()
    }
}
