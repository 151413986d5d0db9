/*
 * Adapts a Huawei splash ad to a GroMore custom splash loader. load builds a SplashAd on the UI
 * thread with a bidding AdParam, starts a timeout and reports success, with the ecpm under client
 * bidding, or failure. showAd attaches the ad's view to the container, first reporting itself as
 * bid winner when its price is positive. receiveBidResult and settleUnreportedBidLoss share
 * biddingResultNotified, so the Huawei SDK gets one win or loss report. dismissNotified makes
 * callSplashAdDismiss fire once, whether from dismissal, a show error or a failed show.
 */
package org.nordaren.easyads.gm.custom.hw

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.splash.SplashAd
import com.huawei.hms.ads.splash.SplashAdDisplayListener
import com.huawei.hms.ads.splash.listener.SplashListener
import com.huawei.hms.ads.splash.listener.SplashLoadListener
import java.util.concurrent.atomic.AtomicBoolean
import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.ADN
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader

class HwSplashLoader : BaseAdnSplashLoader() {

    private var splashAd: SplashAd? = null

    /**
     * Set only when showAd finds a loaded ad, so onAdError ends the splash only after showing
     * began; load errors arrive through onAdFailed instead.
     */
    private val showRequested = AtomicBoolean(false)

    /**
     * Guards callSplashAdDismiss so dismissal, error and show failure together dismiss once.
     */
    private val dismissNotified = AtomicBoolean(false)

    override fun adn(): ADN? {
        // Null when the provider, media or list is missing, or no entry is named "huawei"; the
        // first match wins.
        return adProvider?.media?.adnList?.firstOrNull { it.name == "huawei" }
    }

    /**
     * Anything not landscape, including an undefined orientation, maps to portrait.
     */
    private fun getScreenOrientation(context: Context): Int {
        val orientation = context.resources.configuration.orientation
        return if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // SplashAd is built from an Activity, so any other context fails with 9002 before work
        // starts.
        if (context !is Activity) {
            callSuperLoadFail(9002, "context not activity")
            return
        }
        val adnNetworkSlotId = config.getADNNetworkSlotId()
        val activity = context as Activity

        AsyncRunner.runOnUi {
            // Reset so a loader that loads again can show and dismiss again.
            showRequested.set(false)
            dismissNotified.set(false)

            // The bidding entry is keyed by the slot id, the same id later passed to setAdParam.
            val adParam = AdParam.Builder().apply {
                addBiddingParamMap(adnNetworkSlotId, BiddingParam())
                setTMax(4000)
                setCur(listOf("CNY"))
            }.build()

            // Stored before listeners are set, so callbacks, showAd and receiveBidResult all read
            // this instance.
            val ad = SplashAd(activity).also { splashAd = it }
            ad.setAdParam(adnNetworkSlotId, getScreenOrientation(activity), adParam)

            ad.setSplashListener(object : SplashListener {
                override fun onAdShowStart() {
                    logD("onAdShowStart")
                }

                override fun onAdDismissed() {
                    logD("onAdDismissed")
                    notifyDismissOnce("onAdDismissed")
                }

                override fun onAdError(i: Int) {
                    logE("onAdError，code = $i")
                    if (showRequested.get()) {
                        notifyDismissOnce("onAdError，code = $i")
                    }
                }
            })

            // Started before loadAd; both load callbacks cancel it.
            startTimeoutRunnable()
            ad.setAudioFocusType(1)
            ad.loadAd(object : SplashLoadListener {
                override fun onAdLoaded() {
                    cancelTimeoutRunnable()
                    // Returns quietly when onDestroy has already cleared the field.
                    val sur = splashAd ?: return
                    if (!sur.isLoaded) {
                        logE("onAdLoaded，isLoaded=false")
                        callSuperLoadFail(-1, "加载回调异常：isLoaded=false")
                        return
                    }
                    val ecpm = getEcpm(sur)
                    // The price is divided by 100 for the log, e.g. an ecpm of 1250 logs 12.5.
                    logD("onAdLoaded，ecpm = ${ecpm / 100}元")
                    // Only client bidding passes the price to GroMore.
                    if (isClientBidding()) {
                        callSuperLoadSuccess(ecpm)
                    } else {
                        callSuperLoadSuccess()
                    }
                }

                override fun onAdFailed(i: Int) {
                    logE("onAdFailed，code = $i")
                    cancelTimeoutRunnable()
                    callSuperLoadFail(i, "加载失败，code = $i")
                }
            })
        }
    }

    override fun receiveBidResult(isWin: Boolean, winnerPrice: Double, loseReason: Int, adn: Map<String, Any?>?) {
        // Only the first result, from GroMore, showAd or settleUnreportedBidLoss, is acted on;
        // later calls return.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        val ad = splashAd ?: return
        // Without bidding info nothing is reported, though the flag is already taken.
        ad.biddingInfo ?: return
        if (isWin) {
            logD("竞价获胜，价格 = $winnerPrice")
            codeId?.let { gmSplashAd?.setWinner(it, "huawei", winnerPrice) }
            // Highest positive bid among the other bidders, reported as the second price
            val highestLoss = gmSplashAd?.sortedBiddingAdn
                ?.filter { it.codeId != codeId && it.ecpm > 0 }
                ?.firstOrNull()?.ecpm ?: 0.0
            // Sent off the UI thread; any throwable is logged so a report error cannot crash the
            // caller.
            AsyncRunner.runAsync {
                try {
                    ad.sendBiddingSuccess(HwBidding.winInfo(highestLoss), HwBidding.reportListener())
                } catch (t: Throwable) {
                    logE("竞胜通知异常：${t.message}")
                }
            }
        } else {
            logD("竞价失败，原因 = $loseReason")
            AdnAdLoader.pollForWinner(
                30000L,
                200L,
                { gmSplashAd?.winner },
                { biddingAdn ->
                    val loss = if (winnerPrice > 0) winnerPrice else (biddingAdn?.ecpm ?: 0.0)
                    // The loss price is winnerPrice when positive, else the winner's ecpm, else 0;
                    // e.g. winnerPrice 0 and an ecpm of 8.5 gives 8.5.
                    val loseMap = HwBidding.lossInfo(loss, loseReason, biddingAdn?.adnName)
                    AsyncRunner.runAsync {
                        try {
                            ad.sendBiddingFailed(loseMap, HwBidding.reportListener())
                        } catch (t: Throwable) {
                            logE("竞败通知异常：${t.message}")
                        }
                    }
                }
            )
        }
    }

    override fun showAd(container: ViewGroup?) {
        if (container == null) {
            logE("showAd container = null")
            // Without a container the splash ends at once through the dismiss path.
            notifyDismissOnce("container = null")
            return
        }
        AsyncRunner.runOnUi {
            val ad = splashAd
            // A missing or unloaded ad also ends the splash instead of waiting.
            if (ad == null || !ad.isLoaded) {
                logE("showAd 广告未就绪")
                notifyDismissOnce("广告未就绪")
                return@runOnUi
            }
            showRequested.set(true)
            val ecpm = getEcpm(ad)
            // A positive price reports this ad as winner; if GroMore already sent a result, the
            // shared flag makes this call a no-op.
            if (ecpm > 0) {
                receiveBidResult(true, ecpm, -1, null)
            }
            try {
                // Cleared so the splash view, added below at match_parent size, is the container's
                // only child.
                container.removeAllViews()
                val splashView = ad.splashView
                splashView.setAdDisplayListener(object : SplashAdDisplayListener() {
                    override fun onAdShowed() {
                        logD("onAdShowed")
                        callSplashAdShow()
                    }

                    override fun onAdClick() {
                        logD("onAdClick")
                        callSplashAdClicked()
                    }
                })
                container.addView(splashView, ViewGroup.LayoutParams(-1, -1))
                container.bringToFront()
                ad.showAd(false)
            } catch (t: Throwable) {
                logE("showAd 异常：${t.message}")
                notifyDismissOnce("showAd 异常")
            }
        }
    }

    private fun notifyDismissOnce(reason: String) {
        // A second caller only logs, e.g. onAdDismissed after a show error.
        if (!dismissNotified.compareAndSet(false, true)) {
            logD("$reason 到达时已通知过 dismiss")
            return
        }
        logD("开屏结束：$reason")
        callSplashAdDismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs before the field is cleared, because settleUnreportedBidLoss reads splashAd.
        settleUnreportedBidLoss()
        val ad = splashAd
        splashAd = null
        // The local copy is used since the field is already null; the view is destroyed on the UI
        // thread.
        AsyncRunner.postToUi {
            try {
                ad?.splashView?.destroyView()
            } catch (t: Throwable) {
                logE("释放开屏视图异常：${t.message}")
            }
        }
    }

    // Reports a loss to the Huawei SDK when GroMore never delivered a bidding result
    private fun settleUnreportedBidLoss() {
        // Only client bidding owes the Huawei SDK a result.
        if (!isClientBidding()) return
        val ad = splashAd ?: return
        try {
            ad.biddingInfo ?: return
        } catch (t: Throwable) {
            logE("读取竞价信息异常：${t.message}")
            return
        }
        // Taken after the bidding info check, so an ad without bidding info never claims the flag
        // here.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        logE("GroMore 未回传竞价结果，按未竞胜补报")
        AsyncRunner.runAsync {
            try {
                ad.sendBiddingFailed(HwBidding.unreportedLossInfo(), HwBidding.reportListener())
            } catch (t: Throwable) {
                logE("竞败补报异常：${t.message}")
            }
        }
    }

    /**
     * Any throwable yields 0.0, which showAd treats as no price.
     */
    private fun getEcpm(ad: SplashAd): Double {
        return try {
            HwBidding.ecpmOf(ad.biddingInfo)
        } catch (t: Throwable) {
            logE("获取竞价价格异常：${t.message}")
            0.0
        }
    }
}
