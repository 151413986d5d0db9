/*
 * Shows the list of active devices with an empty-state view, a scan button and, on some screens, a
 * feed ad. onViewCreated posts a delayed task that may call loadFeedAd, and that method's listener
 * shows or hides the ad container and keeps the created ad in feedAd. onDestroyView cancels the
 * pending task and destroys the ad. setAdapter must be given a PixelSppActiveDeviceListAdapter
 * before onDataSetChange runs, because onDataSetChange casts the list's adapter to that type.
 */
package tech.pd.btspp.ui.standard.main

import android.os.Bundle
import android.view.View
import cn.wandersnail.commons.util.UiUtils
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FeedAdOption
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppActiveConnectionFragmentBinding
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingFragment

class PixelSppActiveConnectionFragment : PixelSppBaseSimpleBindingFragment<PixelSppActiveConnectionFragmentBinding>() {
    /**
     * Set in onCreate so that onDestroyView can destroy the ad.
     */
    private var feedAd: IAd? = null
    /**
     * Kept so that onDestroyView can remove the task if it has not run yet.
     */
    private var loadAdRunnable: Runnable? = null

    private fun loadFeedAd() {
        AdHelper.showFeed(
            requireActivity(),
            binding.adContainer,
            FeedAdOption().apply {
                // The ad is the screen width less 8 dp. For example, a 1080 px screen where 8 dp
                // is 22 px gives a width of 1058.
                width = UiUtils.getDisplayScreenWidth() - UiUtils.dp2px(8f)
                loadTimeoutMillis = 5000
                setListener(object : SimpleAdListener() {
                    override fun onClose(ad: IAd) {
                        binding.adContainer.removeAllViews()
                        binding.adContainer.visibility = View.GONE
                        // Close, dislike and load failure are handled the same way: the container
                        // is cleared, hidden and its ad destroyed.
                        ad.destroy()
                    }

                    override fun onCreate(ad: IAd) {
                        feedAd = ad
                        binding.adContainer.visibility = View.VISIBLE
                    }

                    override fun onDislike(ad: IAd, reason: String?) {
                        binding.adContainer.removeAllViews()
                        binding.adContainer.visibility = View.GONE
                        ad.destroy()
                    }

                    override fun onLoadFail(ad: IAd?) {
                        binding.adContainer.removeAllViews()
                        binding.adContainer.visibility = View.GONE
                        // The ad may be null on failure, so the call is a safe call.
                        ad?.destroy()
                    }

                    override fun onShow(ad: IAd) {
                        // Cap the ad container at half the screen height
                        binding.adContainer.postDelayed({
                            // Measuring with UNSPECIFIED gives the content's natural height, not
                            // the height it is currently laid out at.
                            binding.adContainer.measure(
                                View.MeasureSpec.UNSPECIFIED,
                                View.MeasureSpec.UNSPECIFIED
                            )
                            // For example, with UiUtils.getDisplayScreenHeight() at 2000, a measured height above 1000 is
                            // fixed to 1000. The height is only ever lowered. The check runs 500
                            // ms after onShow.
                            if (binding.adContainer.measuredHeight > UiUtils.getDisplayScreenHeight() * 0.5) {
                                binding.adContainer.layoutParams = binding.adContainer.layoutParams.apply {
                                    height = (UiUtils.getDisplayScreenHeight() * 0.5).toInt()
                                }
                            }
                        }, 500)
                    }
                })
            }
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_active_connection_fragment
    }

    fun onDataSetChange() {
        if (isBindingInflated) {
            // The empty view is visible only while the adapter reports isEmpty.
            binding.emptyView.visibility = if ((binding.deviceList.adapter as PixelSppActiveDeviceListAdapter).isEmpty) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        // Removing the pending task stops loadFeedAd from touching the binding after the view is
        // gone.
        loadAdRunnable?.let { binding.adContainer.removeCallbacks(it) }
        loadAdRunnable = null
        feedAd?.destroy()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.scanButton.setOnClickListener {
            (activity as? MainActivity)?.showScanPage()
        }
        val loadAdTask = Runnable {
            // Only load the feed ad on screens taller than 16:9
            if (MyApp.instance.canShowAd() && UiUtils.getDisplayScreenHeight().toFloat() / UiUtils.getDisplayScreenWidth() > 16f / 9f) {
                loadFeedAd()
            }
        }
        loadAdRunnable = loadAdTask
        // The task runs on the main thread 200 ms after the view is created.
        binding.adContainer.postDelayed(loadAdTask, 200)
    }

    fun setAdapter(adapter: PixelSppActiveDeviceListAdapter) {
        binding.deviceList.adapter = adapter
        // The empty view is refreshed right away for the new adapter's contents.
        onDataSetChange()
    }
}
