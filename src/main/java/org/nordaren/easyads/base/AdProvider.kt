/*
 * Contract of an ad platform: init starts its SDK and reports the result through the callback, and
 * each show method loads and presents one ad of its slot type, with splash and feed drawn into the
 * given container.
 */
package org.nordaren.easyads.base

import android.app.Activity
import android.view.ViewGroup
import org.nordaren.easyads.InitCallback
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * A mediation platform serving the ad slots. isReady turns true once its SDK has started.
 */
abstract class AdProvider {
    /**
     * Volatile so a value set by a subclass on one thread is seen by readers on any other thread.
     */
    @Volatile
    var isReady = false
        protected set

    abstract fun init(callback: InitCallback)

    abstract fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption)

    abstract fun showInterstitial(activity: Activity, option: InterstitialAdOption)

    abstract fun showFullVideo(activity: Activity, option: FullVideoAdOption)

    abstract fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption)

    abstract fun showReward(activity: Activity, option: RewardAdOption)
}
