/*
 * Adapts the Huawei interstitial SDK to a GroMore custom ADN loader. load creates the
 * InterstitialAd on the UI thread and keeps it in interstitialAd, and the listener forwards load,
 * impression, click, close, open and leave events to the base-class callbacks. showAd,
 * receiveBidResult and onDestroy all read that same instance, so load has to run first. The
 * biddingResultNotified flag allows one bidding report per loader: the first caller sends either a
 * win or a loss. If client bidding ends with no result sent, onDestroy sends a loss report.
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
import org.nordaren.easyads.gm.custom.BaseAdnInterstitialLoader

/**
 * 华为广告插屏自定义适配器（GroMore 自定义 ADN）。
 */
class HwInterstitialLoader : BaseAdnInterstitialLoader() {

    /**
     * Written on the UI thread in load and cleared in onDestroy. While it is null, showAd shows
     * nothing and bidding reports have no ad to send on.
     */
    private var interstitialAd: InterstitialAd? = null

    /** 返回 GroMore 媒体配置中名为 huawei 的 ADN */
    override fun adn(): ADN? {
        // Yields null when the provider, media or ADN list is missing, or when no entry has the
        // name "huawei".
        return adProvider?.media?.adnList?.find { it.name == "huawei" }
    }

    /** 加载华为插屏广告 */
    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The Huawei InterstitialAd is built from an Activity, so any other context fails at once
        // with code 9002 before any SDK call.
        if (context !is Activity) {
            callSuperLoadFail(9002, "context not activity")
            return
        }
        val codeId = config.adnNetworkSlotId
        val activity = context as Activity
        AsyncRunner.runOnUiThread {
            val adParam = AdParam.Builder().apply {
                addBiddingParamMap(codeId, BiddingParam())
                setTMax(5000)
                setCur(listOf("CNY"))
            }.build()
            val ad = InterstitialAd(activity)
            // Stored before loadAd so that onAdLoaded and a later showAd see this exact instance.
            interstitialAd = ad
            ad.setAdId(codeId)
            ad.setAdListener(object : AdListener() {
                override fun onAdClicked() {
                    logD("onAdClicked")
                    callInterstitialAdClick()
                }

                override fun onAdClosed() {
                    logD("onAdClosed")
                    callInterstitialClosed()
                }

                override fun onAdFailed(errorCode: Int) {
                    // Both terminal load callbacks cancel the load timeout before reporting, so
                    // only one load outcome is reported.
                    cancelLoadTimeoutRunnable()
                    logE("onAdFailed，code = $errorCode")
                    callSuperLoadFail(errorCode, "加载失败，code = $errorCode")
                }

                override fun onAdImpression() {
                    logD("onAdImpression")
                    callInterstitialShow()
                }

                override fun onAdLeave() {
                    logD("onAdLeave")
                    callInterstitialAdLeftApplication()
                }

                override fun onAdLoaded() {
                    cancelLoadTimeoutRunnable()
                    val ad = interstitialAd ?: return
                    // onAdLoaded is not trusted alone: if isLoaded is false, the load is reported
                    // as failure -1.
                    if (ad.isLoaded) {
                        val ecpm = getEcpm(ad)
                        // Dividing by 100 to log yuan treats ecpm as fen; for example, 1500.0 logs
                        // as 15.0元.
                        logD("onAdLoaded，ecpm = ${ecpm / 100}元")
                        // The price goes to GroMore only under client bidding; otherwise success
                        // is reported without it.
                        if (isClientBidding) callSuperLoadSuccess(ecpm) else callSuperLoadSuccess()
                    } else {
                        logE("onAdLoaded，isLoaded=false")
                        callSuperLoadFail(-1, "加载回调异常：isLoaded=false")
                    }
                }

                override fun onAdOpened() {
                    logD("onAdOpened")
                    callInterstitialAdOpened()
                }
            })
            ad.loadAd(adParam)
        }
    }

    override fun showAd(activity: Activity?) {
        if (activity == null) {
            logE("showAd activity = null")
            return
        }
        AsyncRunner.runOnUiThread {
            val ad = interstitialAd
            if (ad != null && ad.isLoaded) {
                val price = getEcpm(ad)
                // A positive price at show time is self-reported as a win with winnerPrice -1. If
                // a result was already sent, the flag check in receiveBidResult makes this call do
                // nothing.
                if (price > 0) receiveBidResult(true, price, -1, null)
                val adConfiguration = VideoConfiguration.Builder().apply {
                    setAutoPlayNetwork(1)
                    gmInterstitialAd?.muted()?.let { setStartMuted(it) }
                }.build()
                ad.setVideoConfiguration(adConfiguration)
                // If show throws, the ad is reported as closed.
                runCatching { ad.show(activity) }
                    .onFailure {
                        logE("showAd 异常：${it.message}")
                        callInterstitialClosed()
                    }
            } else {
                logE("showAd 广告未就绪")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must run before the field is cleared, because it reads interstitialAd.
        settleUnreportedBidLoss()
        interstitialAd = null
    }

    override fun receiveBidResult(
        isWin: Boolean,
        secondPrice: Double,
        winnerPrice: Int,
        extras: Map<String, Any?>?
    ) {
        // Only the first of showAd, GroMore or settleUnreportedBidLoss gets past here; every later
        // call returns.
        if (!biddingResultNotified.compareAndSet(false, true)) return // 防重复通知
        val ad = interstitialAd
        if (isWin) {
            logD("竞价获胜，价格 = $secondPrice")
            codeId?.let { gmInterstitialAd?.setWinner(it, "huawei", secondPrice) }
            // The second price is the first sorted bidder with a different codeId and a positive
            // ecpm, or 0.0 if there is none.
            val stats = gmInterstitialAd?.sortedBiddingAdn
                ?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
            val secondEcpm = stats?.ecpm ?: 0.0
            // 竞胜通知异步发送
            AsyncRunner.runOnIoThread {
                // ad was captured before the thread hop, so clearing the field afterwards does not
                // change what is sent. If ad was already null, nothing is sent.
                runCatching { ad?.sendBiddingSuccess(HwBidding.winInfo(secondEcpm), HwBidding.reportListener()) }
                    .onFailure { logE("竞胜通知异常：${it.message}") }
            }
        } else {
            logD("竞价失败，原因 = $winnerPrice")
            // 轮询等待赢家后发送竞败通知；价格优先取回传价格，否则取赢家价格，都没有时为 0
            AdnAdLoader.pollForWinner(30000L, 200L,
                { gmInterstitialAd?.getWinner() },
                { winner ->
                    val lossPrice = if (secondPrice > 0) secondPrice else winner?.ecpm ?: 0.0
                    val lossInfo = HwBidding.lossInfo(lossPrice, winnerPrice, winner?.adnName)
                    AsyncRunner.runOnIoThread {
                        runCatching { ad?.sendBiddingFailed(lossInfo, HwBidding.reportListener()) }
                            .onFailure { logE("竞败通知异常：${it.message}") }
                    }
                })
        }
    }

    /**
     * 对账兜底：客户端竞价下 GroMore 若未回传竞价结果，且广告带有竞价信息，则按未竞胜补报竞败通知
     */
    private fun settleUnreportedBidLoss() {
        // The catch-up loss report applies only to client bidding.
        if (!isClientBidding) return
        val ad = interstitialAd ?: return
        val info = runCatching { ad.getBiddingInfo() }
            .onFailure { logE("读取竞价信息异常：${it.message}") }.getOrNull() ?: return
        // The flag is claimed only after bidding info is read. If reading fails or returns null,
        // the flag stays free for a later real result.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        logE("GroMore 未回传竞价结果，按未竞胜补报")
        AsyncRunner.runOnIoThread {
            runCatching { ad.sendBiddingFailed(HwBidding.unreportedLossInfo(), HwBidding.reportListener()) }
                .onFailure { logE("竞败补报异常：${it.message}") }
        }
    }

    private fun getEcpm(ad: InterstitialAd): Double {
        // Any exception while reading bidding info gives 0.0, which showAd treats as having no
        // price to report.
        return runCatching { HwBidding.ecpmOf(ad.getBiddingInfo()) }
            .getOrElse {
                logE("获取竞价价格异常：${it.message}")
                0.0
            }
    }
}
