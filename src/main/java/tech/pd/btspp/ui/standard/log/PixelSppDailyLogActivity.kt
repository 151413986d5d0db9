/*
 * Shows the log entries recorded for one date, passed in the DATE extra, and lets the user export
 * or share them from the toolbar menu. onCreate hands the date to the view model, starts loadLogs
 * and ties the view model's loading flag to a modal dialog, while the list itself is filled
 * through the dailyLogs binding adapter. Export and share first run loadAd, which may preload
 * either a full-screen video or an interstitial ad, then check the network and ask whether to keep
 * timestamps. showAd, called after an export and on every resume, plays a preloaded ad and blocks
 * the back key for up to three seconds while it appears.
 */
package tech.pd.btspp.ui.standard.log

import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import java.util.Random
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppDailyLogActivityBinding
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseBindingActivity
import tech.pd.btspp.ui.common.dialog.LoadingDialog
import tech.pd.btspp.util.Utils

/**
 * 日志详情页
 *
 */
class PixelSppDailyLogActivity : PixelSppBaseBindingActivity<PixelSppDailyLogViewModel, PixelSppDailyLogActivityBinding>() {
    /**
     * Created on first use without locking, as lazy mode NONE gives; both the loading observer and
     * the ad flow show and dismiss this same dialog.
     */
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        LoadDialog(this)
    }
    /**
     * Cleared only in showAd while an ad is being put on screen; onBackPressed ignores the back
     * key until an ad callback or the three-second timer sets it true again.
     */
    private var canBack = true
    /**
     * The ad held between preload and display: set by the listener's onCreate, reset to null on
     * load failure or close, and destroyed in onDestroy.
     */
    private var ad: IAd? = null
    /**
     * True from the moment a load is requested until render succeeds, render fails or load fails,
     * so repeated menu taps do not start a second load.
     */
    private var loadingAd = false
    /**
     * Raised when an ad object is created and cleared by showAd before it shows the ad, so showAd
     * plays each created ad at most once.
     */
    private var waitingShowAd = false
    companion object {
        /**
         * Intent extra key for the date string; a missing or empty value closes the page at once.
         */
        const val EXTRA_DATE = "DATE"
    }
    override fun getViewModelClass(): Class<PixelSppDailyLogViewModel> = PixelSppDailyLogViewModel::class.java

    override fun getLayoutId() = R.layout.pixel_spp_daily_log_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        val date = intent.getStringExtra(EXTRA_DATE)
        // An absent or empty date ends the activity before anything is bound, which is why the
        // non-null assertion below cannot see null.
        if (TextUtils.isEmpty(date)) {
            finish()
            return
        }
        viewModel.date = date!!
        binding.viewModel = viewModel
        binding.toolbar.subtitle = date
        // The adapter has to be on the ListView before the bound list arrives, because
        // updateAdapter casts listView.adapter to this type.
        val adapter = PixelSppDailyLogListAdapter(this)
        binding.listView.adapter = adapter
        viewModel.loadLogs()
        // Only true shows the dialog; false or null dismisses it.
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }

    }

    /**
     * The dialog cannot be cancelled, so the callback runs only from one of the two buttons: false
     * to drop timestamps, true to keep them.
     */
    private fun alertTimeStamp(callback: (Boolean) -> Unit) {
        DefaultAlertDialog(this).setMessage("日志是否保留时间戳？").setNegativeButton("去掉") {
            callback(false)
        }.setPositiveButton("保留") {
            callback(true)
        }.setCancelable(false).show()
    }

    /**
     * loadAd starts before the network check so an ad can load while the user answers the
     * timestamp question; only export calls showAd right away, and share leaves a waiting ad for
     * the next onResume.
     */
    private fun exportOrShare(share: Boolean) {
        loadAd()
        Utils.checkNetAndWarn(this) {
            alertTimeStamp {
                if (share) {
                    viewModel.share(it)
                } else {
                    viewModel.handleSelectResult(this, it)
                    showAd()
                }
            }
        }
    }

    /**
     * Starts a load only if ads are allowed, no ready ad is held and no load is running; a held ad
     * that is not ready is destroyed first.
     */
    private fun loadAd() {
        if (MyApp.instance.canShowAd()) {
            if (ad == null || !ad!!.isReady) {
                if (!loadingAd) {
                    ad?.destroy()
                    ad = null
                    val random = Random()
                    // 随机决定是否尝试全屏视频广告
                    val ran = random.nextBoolean()
                    val kv = MyApp.mmkv()
                    // The timestamp is written only in onShow, so the gap counts from the last ad
                    // actually shown, not the last one loaded.
                    val lastShowTime = kv.decodeLong("full_video_ad_showing_millis")
                    // A coin flip picks the kind: on true, with more than 600000 ms (ten minutes)
                    // since the last video showed, a video is loaded; otherwise the interstitial
                    // branch runs under its own gap. E.g. a video shown five minutes ago sends
                    // even a true flip to the interstitial branch.
                    if (System.currentTimeMillis() - lastShowTime > 1000 * 60 * 10 && ran) {
                        loadingAd = true
                        // The listener stores the created ad and marks it waiting; display happens
                        // later when showAd calls show() on it.
                        AdHelper.showFullVideo(this, FullVideoAdOption().apply {
                            loadingMask = LoadingDialog(this@PixelSppDailyLogActivity)
                            isLoadOnly = true
                            listener = object : SimpleAdListener() {
                                // Storing the ad and raising waitingShowAd is what lets a later
                                // showAd play it.
                                override fun onCreate(ad: IAd) {
                                    this@PixelSppDailyLogActivity.ad = ad
                                    waitingShowAd = true
                                }

                                // Restores back navigation and records the show time that drives
                                // the ten-minute gap.
                                override fun onShow(ad: IAd) {
                                    canBack = true
                                    loadDialog.dismiss()
                                    kv.encode("full_video_ad_showing_millis", System.currentTimeMillis())
                                }

                                // Ends the load state; the stored ad and waitingShowAd are left as
                                // they are.
                                override fun onRenderFail(ad: IAd) {
                                    loadingAd = false
                                    loadDialog.dismiss()
                                }

                                override fun onRenderSuccess(ad: IAd) {
                                    loadingAd = false
                                }

                                // Clears all ad state so a later loadAd can start over.
                                override fun onLoadFail(ad: IAd?) {
                                    ad?.destroy()
                                    canBack = true
                                    this@PixelSppDailyLogActivity.ad = null
                                    waitingShowAd = false
                                    loadingAd = false
                                }

                                // Destroys the closed ad and drops the reference, so the next
                                // loadAd begins a fresh load.
                                override fun onClose(ad: IAd) {
                                    ad.destroy()
                                    loadDialog.dismiss()
                                    canBack = true
                                    this@PixelSppDailyLogActivity.ad = null
                                }
                            }
                        })
                    } else {
                        // 未尝试全屏视频广告时，尝试插屏广告
                        val instKey = "inst_ad_showing_millis"
                        val instTime = kv.decodeLong(instKey)
                        // Same flow as the video branch, but with no loading mask and its own
                        // stored show time.
                        if (System.currentTimeMillis() - instTime > 1000 * 60 * 10) {
                            loadingAd = true
                            AdHelper.showInterstitial(
                                this,
                                InterstitialAdOption().apply {
                                    isLoadOnly = true
                                    listener = object : SimpleAdListener() {
                                        override fun onCreate(ad: IAd) {
                                            this@PixelSppDailyLogActivity.ad = ad
                                            waitingShowAd = true
                                        }

                                        override fun onShow(ad: IAd) {
                                            canBack = true
                                            loadDialog.dismiss()
                                            kv.encode(instKey, System.currentTimeMillis())
                                        }

                                        override fun onRenderFail(ad: IAd) {
                                            loadingAd = false
                                            loadDialog.dismiss()
                                        }

                                        override fun onRenderSuccess(ad: IAd) {
                                            loadingAd = false
                                        }

                                        override fun onLoadFail(ad: IAd?) {
                                            ad?.destroy()
                                            canBack = true
                                            this@PixelSppDailyLogActivity.ad = null
                                            waitingShowAd = false
                                            loadingAd = false
                                        }

                                        override fun onClose(ad: IAd) {
                                            ad.destroy()
                                            loadDialog.dismiss()
                                            canBack = true
                                            this@PixelSppDailyLogActivity.ad = null
                                        }
                                    }
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless an ad is waiting. A ready ad is shown at once; otherwise a pool thread
     * polls isReady every 50 ms for up to 3000 ms and shows the ad on the UI thread only if it
     * became ready in time.
     */
    fun showAd() {
        if (waitingShowAd && ad != null) {
            waitingShowAd = false
            canBack = false
            loadDialog.show()
            if (ad?.isReady == true) {
                ad?.show()
            } else {
                MyApp.instance.executor.execute {
                    val startTime = System.currentTimeMillis()
                    while (System.currentTimeMillis() - startTime < 3000) {
                        if (ad?.isReady == true) {
                            break
                        }
                        Thread.sleep(50)
                    }
                    runOnUiThread {
                        if (ad?.isReady == true) {
                            ad?.show()
                        }
                    }
                }
            }


            // Whatever happens to the ad, after 3000 ms back is re-enabled and the dialog
            // dismissed, so an ad that never becomes ready cannot hold the page.
            binding.listView.postDelayed({
                canBack = true
                loadDialog.dismiss()
            }, 3000)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.daily_logs, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuExport -> {
                exportOrShare(false)
                return true
            }
            R.id.menuShare -> {
                exportOrShare(true)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * While canBack is false the back key is swallowed.
     */
    override fun onBackPressed() {
        if (canBack) {
            super.onBackPressed()
        }
    }

    /**
     * Returning to this page, e.g. after the share screen, gives a waiting ad its chance to show.
     */
    override fun onResume() {
        super.onResume()
        showAd()
    }

    /**
     * Releases an ad that was loaded but never closed.
     */
    override fun onDestroy() {
        ad?.destroy()
        super.onDestroy()
    }
}
