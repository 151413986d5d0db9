/*
 * Bridges a Huawei interstitial ad into GroMore's custom full-video slot, including client-side
 * bidding. load builds the ad on the main thread with a bidding AdParam, and
 * InterstitialAdListener turns Huawei callbacks into GroMore load, click, show and close calls.
 * The loaded ad is kept in interstitialAd, which showAd, receiveBidResult and the destroy-time
 * settle all read. The biddingResultNotified flag is shared so that at most one win or loss notice
 * goes to Huawei; showAd may report a win itself before showing.
 */
package org.nordaren.easyads.gm.custom.hw

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdListener
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.InterstitialAd
import com.huawei.hms.ads.VideoConfiguration

import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.ADN
import org.nordaren.easyads.gm.custom.BaseAdnFullVideoLoader

class HwFullVideoLoader : BaseAdnFullVideoLoader() {

    private var interstitialAd: InterstitialAd? = null

    /**
     * Reads the price through HwBidding.ecpmOf on the ad's bidding info; any throw is logged and
     * becomes 0.0, so showAd then skips its own win report.
     */
    private fun getEcpm(ad: InterstitialAd): Double {
        return try {
            HwBidding.ecpmOf(ad.biddingInfo)
        } catch (e: Throwable) {
            logE("获取竞价价格异常：${e.message}")
            0.0
        }
    }

    /**
     * Returns null if any link in the provider chain is null or no entry is named "huawei".
     */
    override fun adn(): ADN? {
        return adProvider?.media?.adnList?.find { it.name == "huawei" }
    }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The InterstitialAd is built from an Activity, so a non-Activity context fails at once
        // with code 9002 and nothing is loaded.
        val activity = context as? Activity
        if (activity == null) {
            callSuperLoadFail(9002, "context not activity")
            return
        }
        val adId = config.getADNNetworkSlotId()
        AsyncRunner.runOnMainThread {
            // 以空 BiddingParam 声明竞价，超时 5000ms，币种 CNY
            val adParam = AdParam.Builder()
                .addBiddingParamMap(adId, BiddingParam())
                .setTMax(5000)
                .setCur(listOf("CNY"))
                .build()
            // The ad is stored in interstitialAd before loadAd, so the listener and later calls
            // can find it.
            InterstitialAd(activity).also { interstitial ->
                interstitialAd = interstitial
                interstitial.adId = adId
                interstitial.adListener = InterstitialAdListener()
                interstitial.loadAd(adParam)
            }
        }
    }

    private inner class InterstitialAdListener : AdListener() {
        override fun onAdFailed(errorCode: Int) {
            // Each load outcome cancels the load timeout first, so the timeout cannot report a
            // second result after this one.
            cancelLoadTimeoutRunnable()
            logE("onAdFailed，code = $errorCode")
            callSuperLoadFail(errorCode, "加载失败，code = $errorCode")
        }

        override fun onAdLoaded() {
            cancelLoadTimeoutRunnable()
            // 防御 loader 已被 onDestroy() 清空：丢弃迟到的 onAdLoaded，不再回调 GroMore
            val ad = interstitialAd ?: return
            // A loaded callback with isLoaded false is reported as failure -1. With client bidding
            // the price goes to GroMore with the success, even when a failed read gave 0.0.
            if (ad.isLoaded) {
                val ecpm = getEcpm(ad)
                logD("onAdLoaded，ecpm = ${ecpm / 100}元")
                if (isClientBidding()) {
                    callSuperLoadSuccess(ecpm)
                } else {
                    callSuperLoadSuccess()
                }
            } else {
                logE("onAdLoaded，isLoaded=false")
                callSuperLoadFail(-1, "加载回调异常：isLoaded=false")
            }
        }

        override fun onAdClicked() {
            logD("onAdClicked")
            callFullVideoAdClick()
        }

        override fun onAdClosed() {
            logD("onAdClosed")
            callFullVideoAdClosed()
        }

        override fun onAdImpression() {
            logD("onAdImpression")
        }

        override fun onAdOpened() {
            logD("onAdOpened")
            // GroMore's show callback is driven by onAdOpened; impression and leave are only
            // logged.
            callFullVideoAdShow()
        }

        override fun onAdLeave() {
            logD("onAdLeave")
        }
    }

    // loader 生命周期终点：兜底结算未回传的竞价结果并清除广告引用
    override fun onDestroy() {
        // settleUnreportedBidLoss must run before the field is cleared, because it reads the ad
        // from interstitialAd and returns early on null.
        super.onDestroy()
        settleUnreportedBidLoss()
        interstitialAd = null
    }

    override fun receiveBidResult(win: Boolean, ecpm: Double, highAdnCode: Int, adnResultHigh: Map<String, Any>?) {
        // 竞价结果只处理一次
        if (!biddingResultNotified.compareAndSet(false, true)) return
        // Captured once so the background notice still has the ad even if onDestroy clears the
        // field meanwhile.
        val ad = interstitialAd
        if (win) {
            logD("竞价获胜，价格 = $ecpm")
            codeId?.let { gmFullVideoAd?.setWinner(it, "huawei", ecpm) }
            // 二价：排序后第一个非本广告位且出价大于 0 的 ADN 价格，没有则传 0
            val secondEcpm = gmFullVideoAd?.sortedBiddingAdn
                ?.firstOrNull { it.codeId != codeId && it.ecpm > 0.0 }
                ?.ecpm ?: 0.0
            // With sorted bids [this slot 8.0, another 5.0, a third 0.0], secondEcpm is 5.0; if
            // only this slot bid, it is 0.0. SDK errors here are only logged.
            AsyncRunner.runInBackground {
                try {
                    ad?.sendBiddingSuccess(HwBidding.winInfo(secondEcpm), HwBidding.reportListener())
                } catch (e: Throwable) {
                    logE("竞胜通知异常：${e.message}")
                }
            }
        } else {
            logD("竞价失败，原因 = $highAdnCode")
            // pollForWinner is given 30_000L, 200L and a reader of gmFullVideoAd?.winner; its
            // callback gets the winner, possibly null, and builds the loss notice.
            AdnAdLoader.pollForWinner(
                30_000L,
                200L,
                { gmFullVideoAd?.winner }
            ) { winner ->
                val lossEcpm = if (ecpm > 0.0) ecpm else winner?.ecpm ?: 0.0
                val lossInfo = HwBidding.lossInfo(lossEcpm, highAdnCode, winner?.adnName)
                AsyncRunner.runInBackground {
                    try {
                        ad?.sendBiddingFailed(lossInfo, HwBidding.reportListener())
                    } catch (e: Throwable) {
                        logE("竞败通知异常：${e.message}")
                    }
                }
            }
        }
    }

    // 广告未就绪时只记日志，不回调失败
    override fun showAd(activity: Activity?) {
        if (activity == null) {
            logE("showAd activity = null")
            return
        }
        AsyncRunner.runOnMainThread {
            val ad = interstitialAd
            if (ad == null || !ad.isLoaded) {
                logE("showAd 广告未就绪")
                return@runOnMainThread
            }

            // Showing counts as winning. A positive price reports a win through receiveBidResult,
            // which does nothing if a result was already handled; -1 and null fill highAdnCode and
            // the ADN map.
            val ecpm = getEcpm(ad)
            if (ecpm > 0.0) {
                receiveBidResult(true, ecpm, -1, null)
            }

            // 静音跟随 GroMore 侧设置
            val gmAd = gmFullVideoAd
            val builder = VideoConfiguration.Builder()
                .setAutoPlayNetwork(1)
            // Without gmFullVideoAd, start-muted is left unset on the builder.
            if (gmAd != null) {
                builder.setStartMuted(gmAd.muted())
            }
            ad.setVideoConfiguration(builder.build())

            try {
                ad.show(activity)
            } catch (e: Throwable) {
                logE("showAd 异常：${e.message}")
                callFullVideoAdClosed()
            }
        }
    }

    // 销毁时竞价结果仍未回传：按未竞胜补报一次
    private fun settleUnreportedBidLoss() {
        // Nothing is sent without client bidding, without a stored ad, or when reading the bidding
        // info throws or gives null.
        if (!isClientBidding()) return
        val ad = interstitialAd ?: return
        val bidding = try {
            ad.biddingInfo
        } catch (e: Throwable) {
            logE("读取竞价信息异常：${e.message}")
            return
        }
        if (bidding == null) return
        // The flag is taken only after those checks, so a skipped settle leaves it clear; a result
        // already sent by receiveBidResult is not repeated.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        logE("GroMore 未回传竞价结果，按未竞胜补报")
        AsyncRunner.runInBackground {
            try {
                ad.sendBiddingFailed(HwBidding.unreportedLossInfo(), HwBidding.reportListener())
            } catch (e: Throwable) {
                logE("竞败补报异常：${e.message}")
            }
        }
    }
}
