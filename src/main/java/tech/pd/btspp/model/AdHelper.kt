package tech.pd.btspp.model

import android.app.Activity
import android.view.ViewGroup
import cn.wandersnail.ad.core.AdController
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * The app's ad slots. A slot asks EasyAds only while the app allows ads (canAdShow: not VIP,
 * allowed by the config, not under audit); otherwise it ends at once as a failed load does.
 */
object AdHelper {
    private fun canAdShow(activity: Activity): Boolean =
        (activity.application as? AdController)?.canAdShow() == true

    fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
        if (canAdShow(activity)) {
            EasyAds.showSplash(activity, container, option)
        } else {
            option.listener?.onLoadFail(null)
            option.onFinish?.invoke(false)
        }
    }

    fun showInterstitial(activity: Activity, option: InterstitialAdOption) {
        if (canAdShow(activity)) EasyAds.showInterstitial(activity, option) else option.listener?.onLoadFail(null)
    }

    fun showFullVideo(activity: Activity, option: FullVideoAdOption) {
        if (canAdShow(activity)) EasyAds.showFullVideo(activity, option) else option.listener?.onLoadFail(null)
    }

    fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption) {
        if (canAdShow(activity)) EasyAds.showFeed(activity, container, option) else option.listener?.onLoadFail(null)
    }

    /**
     * With forceShow the reward video is asked for even where ads are off, since the reward
     * (sign-in, unlock) depends on it.
     */
    fun showReward(activity: Activity, option: RewardAdOption) {
        if (option.isForceShow || canAdShow(activity)) EasyAds.showReward(activity, option) else option.listener?.onLoadFail(null)
    }
}
