/*
 * Loads a Huawei native ad for a GroMore custom feed slot on a background executor. It wraps the
 * ad in an express ad whose view is built only when first requested, and reports the price and the
 * load result to the base loader. The loaded ad and its view live in two fields that are shared by
 * the load listener, the view provider, bid reporting and teardown, and each new load first
 * releases the previous pair. Win and loss reports back to Huawei go through receiveBidResult or
 * settleUnreportedBidLoss. Both are gated by the shared biddingResultNotified flag, so once one
 * path claims it, neither path reports again.
 */
package org.nordaren.easyads.gm.custom.hw

import android.app.Activity
import android.view.View
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.VideoConfiguration
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeAdConfiguration
import com.huawei.hms.ads.nativead.NativeAdLoader
import com.huawei.hms.ads.nativead.NativeView
import kotlin.jvm.internal.Ref
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.ADN
import org.nordaren.easyads.dispatch
import org.nordaren.easyads.execute
import org.nordaren.easyads.gm.custom.BaseAdnFeedLoader
import org.nordaren.easyads.post

/**
 * 华为 Native Express 自定义渠道 Feed 加载器
 */
class HwFeedLoader : BaseAdnFeedLoader() {

    /**
     * Set by the loaded listener and cleared by releaseAd; bid reporting and view creation read
     * it, so they see null after release.
     */
    private var nativeAd: NativeAd? = null
    /**
     * Built on the first getAdView call and reused after that, until releaseAd clears it.
     */
    private var adView: View? = null

    override fun load(
        adSlot: AdSlot,
        config: MediationCustomServiceConfig
    ) {
        // The Huawei loader is built with an Activity, so any other context fails at once with
        // 9002 and no request is made.
        if (context !is Activity) {
            callSuperLoadFail(9002, "context not activity")
            return
        }
        val codeId = config.adnNetworkSlotId
        val activity = context as Activity

        execute {
            // Clears the previous ad and view before the new request, so listeners and bid reports
            // can't act on a stale ad.
            releaseAd()

            // 构建带竞价参数的广告请求
            val adParam = AdParam.Builder()
                .addBiddingParamMap(codeId, BiddingParam())
                .setTMax(5000)
                .setCur(listOf("CNY"))
                .build()

            // 供加载监听器访问 Express 实例
            val expressAdRef = Ref.ObjectRef<HwFeedExpressAd>()

            val builder = NativeAdLoader.Builder(activity, codeId)
            // The ref is filled only once the ad loads, so an ad-listener callback that fires
            // earlier sees a null element.
            builder.setAdListener(HwFeedAdListener(this, expressAdRef))
            builder.setNativeAdLoadedListener { ad ->
                // 广告加载成功后取消超时回调，避免误触发
                cancelLoadTimeoutRunnable()

                // 缓存原生广告引用，用于竞价通知
                nativeAd = ad

                // 创建 Express 包装类，AdView 延迟到需要展示时才创建
                val express = HwFeedExpressAd(object : HwFeedExpressAd.AdViewProvider {
                    override fun getAdView(): View? {
                        // 按自身出价上报竞胜
                        val winnerEcpm = getEcpm(ad)
                        // A win at the ad's own price is reported on every view request with a
                        // positive price; repeats are dropped by the flag in receiveBidResult.
                        if (winnerEcpm > 0) {
                            receiveBidResult(true, winnerEcpm, -1, null)
                        }
                        if (adView == null) {
                            adView = createAdView()

                            // An unmapped or missing creativeType makes createAdView return null,
                            // so the medium template is used instead.
                            if (adView == null) {
                                logE("createAdView 返回 null，creativeType = ${nativeAd?.creativeType}，兜底使用中尺寸模板")
                                val currentNativeAd = nativeAd
                                val currentContext = context
                                if (currentNativeAd == null || currentContext == null) {
                                    logE("nativeAd 或 context 为空，无法兜底渲染")
                                    callSuperLoadFail(9003, "nativeAd 为空")
                                    return null
                                }
                                adView = NativeViewFactory.createMediumAdView(context, nativeAd)
                            }
                        }
                        return adView
                    }
                })
                expressAdRef.element = express
                val expressAds = arrayListOf<HwFeedExpressAd>(express)
                val ecpm = getEcpm(ad)
                // The price is in CNY cents, so an ecpm of 1250.0 logs as 12.5元.
                logD("onAdLoaded，ecpm = ${ecpm / 100}元")
                // 客户端竞价时将出价告知 GroMore
                if (ecpm > 0 && isClientBidding) {
                    // The price is attached only for client bidding with a positive ecpm; success
                    // is still reported below either way.
                    express.setBiddingPrice(ecpm)
                }
                callSuperLoadSuccess(expressAds, ecpm)

                // 用户关闭广告时回调 dislike
                ad.setDislikeAdListener {
                    // A dislike from Huawei is forwarded as position 0.
                    express.callDislikeSelected(0, "onAdDisliked")
                }
            }
            // 创建 NativeAdOptions
            val videoConfig = VideoConfiguration.Builder()
                .setStartMuted(true)
                .build()
            val options = NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setVideoConfiguration(videoConfig)
                .setRequestMultiImages(true)
                .build()
            // 启动加载超时计时器
            startLoadTimeoutRunnable()
            // 获取加载器并发起广告请求
            val loader = builder.setNativeAdOptions(options).build()
            loader.loadAd(adParam)
        }
    }

    /**
     * The fields are nulled right away, while destruction runs later in dispatch; each destroy has
     * its own try, so one failure doesn't skip the other.
     */
    private fun releaseAd() {
        val oldNative = nativeAd
        val oldView = adView
        nativeAd = null
        adView = null

        dispatch {
            try {
                (oldView as? NativeView)?.destroy()
            } catch (e: Throwable) {
                logE("释放原生模板视图异常：${e.message}")
            }
            try {
                oldNative?.destroy()
            } catch (e: Throwable) {
                logE("释放原生广告异常：${e.message}")
            }
        }
    }

    /**
     * 获取原生广告竞价价格（CNY 分）
     */
    private fun getEcpm(ad: NativeAd): Double {
        // Any error yields 0.0, which callers treat as no price: no bidding price is set and no
        // win is reported.
        return try {
            HwBidding.ecpmOf(ad.biddingInfo)
        } catch (e: Throwable) {
            logE("获取竞价价格异常：${e.message}")
            0.0
        }
    }

    /**
     * The preconditions are checked before the flag is claimed, so the flag isn't used up when
     * there is nothing to report.
     */
    private fun settleUnreportedBidLoss() {
        if (!isClientBidding) return
        val ad = nativeAd ?: return
        val biddingInfo = try {
            ad.biddingInfo
        } catch (e: Throwable) {
            logE("读取竞价信息异常：${e.message}")
            return
        }
        if (biddingInfo == null) return
        if (!biddingResultNotified.compareAndSet(false, true)) return
        logE("GroMore 未回传竞价结果，按未竞胜补报")
        post {
            try {
                ad.sendBiddingFailed(HwBidding.unreportedLossInfo(), HwBidding.reportListener())
            } catch (e: Throwable) {
                logE("竞败补报异常：${e.message}")
            }
        }
    }

    override fun adn(): ADN? {
        // Takes the first ADN entry named huawei; it is null if the provider, media or list is
        // missing.
        return adProvider?.media?.adnList?.firstOrNull { it.name == "huawei" }
    }

    /**
     * 根据 NativeAd 的 creativeType 调用 [NativeViewFactory] 中对应的工厂方法创建模板视图。
     *
     * @return 创建的原生广告渲染容器视图，creativeType 无法映射或 context 为空时返回 null
     */
    fun createAdView(): View? {
        if (context == null) return null

        // A null creativeType falls through to else and returns null.
        return when (nativeAd?.creativeType) {
            2, 102 -> {
                NativeViewFactory.createImageOnlyAdView(context, nativeAd)
            }
            3, 6 -> {
                NativeViewFactory.createMediumAdView(context, nativeAd)
            }
            103, 106 -> {
                NativeViewFactory.createAppDownloadButtonAdView(context, nativeAd)
            }
            7, 107 -> {
                NativeViewFactory.createSmallImageAdView(context, nativeAd)
            }
            8, 108 -> {
                NativeViewFactory.createThreeImagesAdView(context, nativeAd)
            }
            else -> {
                // 当前 CreativeType 不支持或未获取到，返回 null
                null
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This must run before releaseAd, which nulls the nativeAd it reads.
        settleUnreportedBidLoss()
        releaseAd()
    }

    override fun receiveBidResult(
        winnerBid: Boolean, price: Double,
        loseReason: Int, extra: MutableMap<String, Any>?
    ) {
        // The flag is claimed before the null checks, so a call made with no ad or no bidding info
        // still uses it up.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        val ad = nativeAd ?: return
        if (ad.biddingInfo == null) return

        if (winnerBid) {
            logD("竞价获胜，价格 = $price")
            codeId?.let { gmFeedAd?.setWinner(it, "huawei", price) }
            // The win price is the best other bidder's price, not the price passed in; for
            // example, with self 900, other 0 and other 600, this gives 600, or 0.0 if no other
            // bidder has a positive price.
            val bestLoserPrice = gmFeedAd?.sortedBiddingAdn
                ?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
                ?.ecpm ?: 0.0
            val finalPrice = bestLoserPrice
            post {
                try {
                    ad.sendBiddingSuccess(HwBidding.winInfo(finalPrice), HwBidding.reportListener())
                } catch (e: Throwable) {
                    logE("竞胜通知异常：${e.message}")
                }
            }
        } else {
            logD("竞价失败，原因 = $loseReason")
            // Gets gmFeedAd's winner through pollForWinner before the loss info is built.
            AdnAdLoader.pollForWinner(30000L, 200L, { gmFeedAd?.winner }) { winner ->
                val winnerPrice = if (price > 0) price else winner?.ecpm ?: 0.0
                val lossInfo = HwBidding.lossInfo(winnerPrice, loseReason, winner?.adnName)
                post {
                    try {
                        ad.sendBiddingFailed(lossInfo, HwBidding.reportListener())
                    } catch (e: Throwable) {
                        logE("竞败通知异常：${e.message}")
                    }
                }
            }
        }
    }
}
