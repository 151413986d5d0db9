/*
 * Forwards Huawei reward-video show events to GroMore through the loader's callbacks.
 */
package org.nordaren.easyads.gm.custom.hw

import com.huawei.hms.ads.reward.Reward
import com.huawei.hms.ads.reward.RewardAdStatusListener

/**
 * Huawei reward-video show events handed on to GroMore through the loader.
 */
class RewardShowListener(private val loader: HwRewardLoader) : RewardAdStatusListener() {
    override fun onRewardAdOpened() {
        loader.callRewardVideoAdShow()
    }

    override fun onRewardAdClosed() {
        loader.callRewardVideoAdClosed()
    }

    override fun onRewarded(reward: Reward?) {
        // The Huawei reward, possibly null, is wrapped in RewardItem before GroMore hears of it.
        loader.callRewardVideoRewardVerify(RewardItem(reward))
    }

    override fun onRewardAdFailedToShow(errorCode: Int) {
        // A failure to show is logged and then reported as a video error.
        loader.logE("onRewardAdFailedToShow，code = $errorCode")
        loader.callRewardVideoError()
    }
}
