/*
 * Loads a Huawei rewarded video for a GroMore custom adapter slot, reports its eCPM on success,
 * shows it, and sends the bidding outcome back to Huawei. The rewardAd field is shared by the load
 * callback, showAd, receiveBidResult and onDestroy, and each of them re-reads it, so once
 * onDestroy clears it they skip their work. load must finish before showAd finds a ready ad. The
 * biddingResultNotified flag lets at most one of receiveBidResult or the destroy-time settlement
 * report a result.
 */
package org.nordaren.easyads.gm.custom.hw

import android.app.Activity

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.huawei.hms.ads.AdParam
import com.huawei.hms.ads.BiddingParam
import com.huawei.hms.ads.VideoConfiguration
import com.huawei.hms.ads.reward.RewardAd
import com.huawei.hms.ads.reward.RewardAdLoadListener

import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.ADN
import org.nordaren.easyads.gm.custom.BaseAdnRewardLoader

class HwRewardLoader: BaseAdnRewardLoader() {

    private var rewardAd: RewardAd? = null

    /**
     * Falls back to 0.0 when reading the bidding price throws, which also stops showAd from
     * reporting a win.
     */
    private fun getEcpm(ad: RewardAd): Double {
        try {
            return HwBidding.ecpmOf(ad.biddingInfo)
        } catch (e: Throwable) {
            logE("获取竞价价格异常：${e.message}")
            return 0.0
        }
    }

    override fun adn(): ADN? = adProvider?.media?.adnList?.firstOrNull { it.name == "huawei" }

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // RewardAd is built with an Activity below, so any other context fails at once with code
        // 9002.
        if (context !is Activity) {
            callSuperLoadFail(9002, "context not activity")
            return
        }
        val codeId = config.adnNetworkSlotId
        val activity = context as Activity
        AsyncRunner.runAsync {
            val builder = AdParam.Builder()
            builder.addBiddingParamMap(codeId, BiddingParam())
            builder.setTMax(5000) // 竞价最大超时时间
            builder.setCur(listOf("CNY"))
            val rewardAd = RewardAd(activity, codeId)
            // Stored so that the load callback, showAd and onDestroy all reach the same instance.
            this.rewardAd = rewardAd
            rewardAd.loadAd(builder.build(), object: RewardAdLoadListener(){
                override fun onRewardAdFailedToLoad(ecode: Int) {
                    cancelLoadTimeoutRunnable()
                    logE("onRewardAdFailedToLoad，code = $ecode")
                    callSuperLoadFail(ecode, "加载失败，code = $ecode")
                }

                override fun onRewardedLoaded() {
                    cancelLoadTimeoutRunnable()
                    // Reads the field rather than the local, so an ad already released by
                    // onDestroy is not reported as loaded.
                    val ad = this@HwRewardLoader.rewardAd
                    if (ad == null) {
                        logE("onRewardedLoaded，广告对象已释放")
                        return
                    }
                    if (ad.isLoaded) {
                        val ecpm = getEcpm(ad)
                        // The log divides by 100 to show yuan, e.g. an ecpm of 1500 prints 15.0元.
                        logD("onRewardedLoaded，ecpm = ${ecpm / 100}元")
                        // Only client bidding passes the price to GroMore; otherwise success is
                        // reported without a price.
                        if (isClientBidding()) {
                            callSuperLoadSuccess(ecpm)
                        } else {
                            callSuperLoadSuccess()
                        }
                    } else {
                        logE("onRewardedLoaded，isLoaded=false")
                        callSuperLoadFail(-1, "加载回调异常：isLoaded=false")
                    }
                }
            })
        }
    }

    /**
     * 适配器对象即将被销毁时执行
     */
    override fun onDestroy() {
        super.onDestroy()
        // Runs before rewardAd is cleared, because the settlement reads that field.
        settleUnreportedBidLoss()
        val ad = rewardAd
        // Cleared before the asynchronous release so that later callbacks and showAd see no ad.
        rewardAd = null
        AsyncRunner.runRelease {
            if (ad != null) {
                try {
                    ad.destroy()
                } catch (e: Throwable) {
                    logE("释放激励视频异常：${e.message}")
                }
            }
        }
    }

    /** GroMore 未回传竞价结果时，按未竞胜补报华为（仅客户端竞价）。 */
    private fun settleUnreportedBidLoss() {
        // The loss is reported only when client bidding is on, an ad exists and Huawei returned
        // bidding info; the flag is claimed last, so a failed read leaves it free.
        if (!isClientBidding()) return
        val ad = rewardAd ?: return
        val info = try { ad.biddingInfo } catch (e: Throwable) {
            logE("读取竞价信息异常：${e.message}"); return
        } ?: return
        if (!biddingResultNotified.compareAndSet(false, true)) return
        logE("GroMore 未回传竞价结果，按未竞胜补报")
        AsyncRunner.runCallback {
            try {
                ad.sendBiddingFailed(HwBidding.unreportedLossInfo(), HwBidding.reportListener())
            } catch (e: Throwable) { logE("竞败补报异常：${e.message}") }
        }
    }

    /**
     * 客户端竞价结果回传
     * @param win 是否竞胜
     * @param ecpm 竞价价格
     * @param code 若竞败，竞败原因码
     * @param extra 额外信息
     */
    override fun receiveBidResult(win: Boolean, ecpm: Double, code: Int, extra: Map<String, Any>?) {
        // The first caller claims the flag, and any later win or loss call, or the destroy-time
        // settlement, is ignored.
        if (!biddingResultNotified.compareAndSet(false, true)) return
        // Captured now so the posted reports still use the ad even if onDestroy clears the field
        // meanwhile.
        val ad = rewardAd
        if (win) {
            logD("竞价获胜，价格 = $ecpm")
            val cid = codeId
            cid?.let { gmRewardAd?.setWinner(it, "huawei", ecpm) }
            // The next price is taken from the first other bidder with a positive eCPM in the
            // sorted list, e.g. this slot at 20 and another at 15 gives 15; with no such bidder it
            // is 0.0.
            val nextPrice = gmRewardAd?.getSortedBiddingAdn()
                ?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }?.ecpm ?: 0.0
            AsyncRunner.runCallback {
                if (ad != null) {
                    try { ad.sendBiddingSuccess(HwBidding.winInfo(nextPrice), HwBidding.reportListener()) } catch (e: Throwable) { logE("竞胜通知异常：${e.message}") }
                }
            }
        } else {
            logD("竞价失败，原因 = $code")
            AdnAdLoader.pollForWinner(
                30000L, 200L,
                { gmRewardAd?.getWinner() },
                { winner ->
                    val nextPrice = if (ecpm > 0) ecpm else winner?.ecpm ?: 0.0
                    val lossInfo = HwBidding.lossInfo(
                        nextPrice,
                        code,
                        winner?.adnName
                    )
                    AsyncRunner.runCallback {
                        if (ad != null) {
                            try { ad.sendBiddingFailed(lossInfo, HwBidding.reportListener()) } catch (e: Throwable) { logE("竞败通知异常：${e.message}") }
                        }
                    }
                }
            )
        }
    }

    /**
     * 展示广告
     */
    override fun showAd(activity: Activity?) {
        if (activity == null) {
            logE("showAd activity = null")
            return
        }
        AsyncRunner.runAsync {
            val rewardAd = this.rewardAd
            // Showing needs an ad that is loaded and has not been released.
            if (rewardAd == null || !rewardAd.isLoaded) {
                logE("showAd 广告未就绪")
                return@runAsync
            }
            val ecpm = getEcpm(rewardAd)
            // A positive price is reported as a win before showing; if a result was already sent,
            // the flag makes this call do nothing.
            if (ecpm > 0) receiveBidResult(true, ecpm, -1, null)
            val builder = VideoConfiguration.Builder()
            builder.setAutoPlayNetwork(1)
            // The mute setting follows the GroMore option when one is set.
            gmRewardAd?.option?.let {
                builder.setStartMuted(it.muted)
            }
            rewardAd.setVideoConfiguration(builder.build())
            try {
                rewardAd.show(activity, RewardShowListener(this))
            } catch (e: Throwable) {
                logE("showAd 异常：${e.message}")
                // A show call that throws is passed to GroMore as a video error.
                callRewardVideoError()
            }
        }
    }

}
