/*
 * An exit confirmation dialog with two buttons and an optional feed ad. The constructor sizes the
 * dialog, gives the negative button a plain dismiss, and starts a load-only ad request into
 * container. onCreate records the ad in feedAd. A close, a dislike or a load failure empties and
 * hides the container. show() displays the ad only once it is ready, and destroy() releases it, so
 * the host should call destroy when the dialog is no longer needed.
 */
package tech.pd.btspp.ui.standard.others

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import tech.pd.btspp.R
import tech.pd.btspp.model.AdHelper

class PixelSppExitAlertDialog(private val activity: ComponentActivity) : BaseDialog<PixelSppExitAlertDialog>(activity, R.layout.exit_alert_dialog) {
    /**
     * These lookups are non-null asserted, so the layout must contain all three IDs or
     * construction throws.
     */
    private val tvNegative: TextView = view.findViewById(R.id.tvNegative)!!
    private val tvPositive: TextView = view.findViewById(R.id.tvPositive)!!
    private val container: ViewGroup = view.findViewById(R.id.container)!!
    /**
     * Only onCreate sets this, so it stays null until an ad is created and remains null if loading
     * fails.
     */
    private var feedAd: IAd? = null

    init {
        // Dialog width is 84% of UiUtils.getDisplayScreenWidth(), e.g. 1000 gives 840. The ad is UiUtils.dp2px(8f) narrower.
        val dialogWidth = (UiUtils.getDisplayScreenWidth() * 0.84).toInt()
        setSize(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        // By default the negative button only dismisses the dialog.
        setNegativeClickListener(null)
        loadAd(dialogWidth)
    }

    private fun loadAd(dialogWidth: Int) {
        // Releases any earlier ad before a new request. When called from the constructor, feedAd
        // is still null and this does nothing.
        feedAd?.destroy()
        val adOption = FeedAdOption()
        // For example, a dialogWidth of 840 with 8dp equal to 24px at 3x density gives an ad width
        // of 816.
        adOption.width = dialogWidth - UiUtils.dp2px(8f)
        // Loading without displaying leaves the display step to show(), once feedAd reports that
        // it is ready.
        adOption.setLoadOnly(true)
        adOption.setLoadTimeoutMillis(5000L)
        adOption.setListener(object : SimpleAdListener() {
            override fun onClose(ad: IAd) {
                container.removeAllViews()
                // Hiding the container lets the dialog shrink back to just its buttons.
                container.visibility = View.GONE
                ad.destroy()
            }

            override fun onCreate(ad: IAd) {
                feedAd = ad
                container.visibility = View.VISIBLE
            }

            override fun onDislike(ad: IAd, reason: String?) {
                container.removeAllViews()
                container.visibility = View.GONE
                ad.destroy()
            }

            override fun onLoadFail(ad: IAd?) {
                container.removeAllViews()
                container.visibility = View.GONE
                // ad can be null on failure, hence the ?. call.
                ad?.destroy()
            }

            override fun onShow(ad: IAd) {
            }
        })
        AdHelper.showFeed(activity, container, adOption)
    }

    fun destroy() {
        feedAd?.destroy()
    }

    fun setNegativeClickListener(listener: View.OnClickListener?) {
        // Each call replaces the previous listener, and the dialog dismisses before the supplied
        // listener runs.
        tvNegative.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }

    fun setNegativeText(resId: Int) {
        tvNegative.setText(resId)
    }

    fun setPositiveClickListener(listener: View.OnClickListener?) {
        tvPositive.setOnClickListener {
            dismiss()
            listener?.onClick(it)
        }
    }

    fun setPositiveText(resId: Int) {
        tvPositive.setText(resId)
    }

    override fun show(): PixelSppExitAlertDialog {
        // The preloaded feed ad is only displayed once it has finished loading
        if (feedAd?.isReady == true) {
            feedAd?.show()
        }
        // The result of BaseDialog's show is cast back to this type so calls can be chained.
        return super.show() as PixelSppExitAlertDialog
    }
}
