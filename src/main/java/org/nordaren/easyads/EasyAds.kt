package org.nordaren.easyads

import android.app.Activity
import android.util.Log
import android.view.ViewGroup
import org.nordaren.easyads.base.AdProvider
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption

/**
 * Entry of the ad library: one provider (the mediation platform) serves every slot. Without a
 * ready provider each request ends at once in onLoadFail(null).
 */
object EasyAds {
    private val adnSdkClasses = mapOf(
        "huawei" to "com.huawei.hms.ads.HwAds",
        "vivo" to "com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd",
    )

    val logger = Logger("EasyAds")

    @Volatile
    var adProvider: AdProvider? = null
        private set

    /**
     * Starts the provider once; a later call with another provider is ignored while one is set.
     */
    fun init(provider: AdProvider) {
        if (adProvider != null) return
        adProvider = provider
        provider.init { success ->
            logger.d("初始化结果：$success")
            if (!success && adProvider === provider) {
                adProvider = null
            }
        }
    }

    fun isReady(): Boolean = adProvider?.isReady == true

    /**
     * Whether the SDK of a custom ADN (by its name in the media config) is on the class path.
     */
    fun isADNSdkExists(name: String): Boolean {
        val className = adnSdkClasses[name] ?: return false
        return try {
            Class.forName(className)
            true
        } catch (_: Throwable) {
            false
        }
    }

    private fun readyProvider(): AdProvider? = adProvider?.takeIf { it.isReady }

    fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
        val provider = readyProvider()
        if (provider == null) {
            option.listener?.onLoadFail(null)
            option.onFinish?.invoke(false)
        } else {
            provider.showSplash(activity, container, option)
        }
    }

    fun showInterstitial(activity: Activity, option: InterstitialAdOption) {
        readyProvider()?.showInterstitial(activity, option) ?: option.listener?.onLoadFail(null)
    }

    fun showFullVideo(activity: Activity, option: FullVideoAdOption) {
        readyProvider()?.showFullVideo(activity, option) ?: option.listener?.onLoadFail(null)
    }

    fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption) {
        readyProvider()?.showFeed(activity, container, option) ?: option.listener?.onLoadFail(null)
    }

    fun showReward(activity: Activity, option: RewardAdOption) {
        readyProvider()?.showReward(activity, option) ?: option.listener?.onLoadFail(null)
    }

    class Logger(private val tag: String) {
        fun d(msg: String) {
            Log.d(tag, msg)
        }

        fun w(msg: String) {
            Log.w(tag, msg)
        }

        fun e(msg: String) {
            Log.e(tag, msg)
        }
    }
}
