/*
 * Runs every ad slot through GroMore. init first starts the custom-ADN adapters named in media, by
 * reflection, and then the GroMore SDK, and it marks the provider ready only when that start
 * succeeds. Each show method builds a Request, which registers itself as the current ad of its
 * slot type. It then hands the Request to the listener through onCreate, starts its mask and
 * timeout, and asks the SDK for an ad. The SDK's load callback ends the request through fail or
 * loaded, and loaded runs or stores the code that presents the ad and forwards its events to the
 * listener. Custom-ADN loaders read the current request through currentAd and read their SDK's
 * state through getInitState.
 */
package org.nordaren.easyads.gm

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import cn.wandersnail.ad.core.AdController
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.CSJAdError
import com.bytedance.sdk.openadsdk.CSJSplashAd
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import org.nordaren.easyads.AdListener
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.InitCallback
import org.nordaren.easyads.base.AdProvider
import org.nordaren.easyads.base.AdnAdapter
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.AdOption
import org.nordaren.easyads.option.FeedAdOption
import org.nordaren.easyads.option.FullVideoAdOption
import org.nordaren.easyads.option.InterstitialAdOption
import org.nordaren.easyads.option.RewardAdOption
import org.nordaren.easyads.option.SplashAdOption
import org.nordaren.easyads.gm.bean.GroMoreMedia
import java.util.concurrent.ConcurrentHashMap

/**
 * Ads through GroMore mediation. codeIds maps a slot type (splash, interstitial, fullVideo,
 * reward, feed) to its GroMore code id; config tells the consent settings; media lists the custom
 * ADNs whose SDKs start beside GroMore.
 */
class GroMoreAdProvider(
    val application: Application,
    val config: AdController,
    private val appId: String,
    private val codeIds: Map<String, String>,
    val media: GroMoreMedia? = null,
) : AdProvider() {
    /**
     * Main-thread handler for the Request load timeouts, so a timeout failure and its listener
     * call run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val initStates = ConcurrentHashMap<String, Int>()
    /**
     * One entry per slot type; each new Request replaces the previous one of its type, so a lookup
     * returns the latest request.
     */
    private val currentAds = ConcurrentHashMap<String, GroMoreAd>()

    /**
     * Init state of a custom ADN's SDK: -1 starting, 1 started, 0 failed or unknown.
     */
    fun getInitState(name: String): Int = initStates[name] ?: 0

    /** The latest request of a slot type, as the custom-ADN loaders of that type see it. */
    fun currentAd(type: String): GroMoreAd? = currentAds[type]

    /**
     * Only ADNs whose adapter names a class are started; the rest get no entry and read as 0 from
     * getInitState.
     */
    private fun initAdns() {
        media?.adnList?.forEach { adn ->
            val className = adn.adapter ?: return@forEach
            // Marked starting before adapter.init, so a callback fired inside init overwrites this
            // value rather than being overwritten by it.
            initStates[adn.name] = -1
            try {
                // The class needs an accessible no-argument constructor and must implement
                // AdnAdapter; a missing class, a missing constructor or a wrong type throws into
                // the catch.
                val adapter = Class.forName(className).getDeclaredConstructor().newInstance() as AdnAdapter
                adapter.init(this) { initStates[adn.name] = if (it) 1 else 0 }
            } catch (e: Throwable) {
                // Any Throwable, including one thrown from adapter.init itself, marks the ADN
                // failed, and the loop goes on to the next ADN.
                EasyAds.logger.e("${adn.name}初始化失败：${e.message}")
                initStates[adn.name] = 0
            }
        }
    }

    override fun init(callback: InitCallback) {
        initAdns()
        TTAdSdk.init(application, TTAdConfig.Builder().appId(appId).useMediation(true).build())
        TTAdSdk.start(object : TTAdSdk.Callback {
            override fun success() {
                // Set before the callback, so code reacting to onInitComplete(true) already sees
                // the provider ready; on failure isReady stays false.
                isReady = true
                callback.onInitComplete(true)
            }

            override fun fail(code: Int, msg: String?) {
                EasyAds.logger.e("GroMore初始化失败：$code, $msg")
                callback.onInitComplete(false)
            }
        })
    }

    /**
     * A type missing from codeIds gives an empty code id; width and height default to 0 where a
     * slot passes no size.
     */
    private fun slot(type: String, width: Int = 0, height: Int = 0): AdSlot =
        AdSlot.Builder().setCodeId(codeIds[type] ?: "").setImageAcceptedSize(width, height).build()

    /**
     * One ad request handed to the listener: its load ends once (loaded, failed or timed out).
     * Without loadOnly a loaded ad shows at once and the loading mask covers the wait.
     */
    private inner class Request(type: String, private val adOption: AdOption<*>) : GroMoreAd(adOption), IAd {
        // True once fail or loaded has run; whichever comes first wins, and the other, including a
        // late timeout, is ignored.
        private var settled = false
        private var destroyed = false
        // Holds the code that presents the ad between loaded and show; it is null before a load,
        // after show and after destroy.
        private var showAction: (() -> Unit)? = null
        var release: (() -> Unit)? = null

        init {
            // Runs during construction, so custom-ADN loaders can find the request before the
            // listener gets onCreate or the SDK load starts.
            currentAds[type] = this
        }

        // True from a successful load until show or destroy clears the stored action.
        override fun isReady(): Boolean = showAction != null && !destroyed

        override fun show() {
            val action = showAction ?: return
            showAction = null
            action()
        }

        override fun destroy() {
            // Makes any later fail or loaded return at once, so a pending timeout or SDK callback
            // no longer reaches the listener; release frees the feed ad.
            destroyed = true
            showAction = null
            adOption.loadingMask?.dismiss()
            release?.invoke()
        }

        fun start(onFail: () -> Unit) {
            // With loadOnly the mask stays hidden, since the ad is presented only when the holder
            // calls show.
            if (!adOption.isLoadOnly) adOption.loadingMask?.show()
            if (adOption.loadTimeoutMillis > 0) {
                // The posted timeout is never removed; once the request is settled or destroyed,
                // fail returns early and the timeout does nothing. A value of 0 or less posts no
                // timeout.
                handler.postDelayed({ fail("timeout", onFail) }, adOption.loadTimeoutMillis)
            }
        }

        fun fail(reason: String, onFail: () -> Unit) {
            if (settled || destroyed) return
            settled = true
            EasyAds.logger.w("广告加载失败：$reason")
            adOption.loadingMask?.dismiss()
            onFail()
        }

        fun loaded(show: () -> Unit) {
            if (settled || destroyed) return
            settled = true
            adOption.loadingMask?.dismiss()
            showAction = show
            // Without loadOnly the passed action runs directly and showAction is left as set; with
            // loadOnly nothing is presented until show is called.
            if (!adOption.isLoadOnly) show()
        }
    }

    override fun showSplash(activity: Activity, container: ViewGroup, option: SplashAdOption) {
        val listener = option.listener
        val request = Request(SPLASH, option)
        // Guards onFinish so that it fires once: with false after a load failure or timeout, with
        // true after the ad closes, and a close after a failure is ignored.
        var finished = false
        val finish = { shown: Boolean ->
            if (!finished) {
                finished = true
                option.onFinish?.invoke(shown)
            }
        }
        val onFail = {
            listener?.onLoadFail(request)
            finish(false)
        }
        listener?.onCreate(request)
        request.start(onFail)
        // Timeout passed to the SDK is loadTimeoutMillis when positive, else 5000 ms. For example,
        // 3000 stays 3000 and 0 becomes 5000, while start posts no timeout of its own for 0.
        val timeout = if (option.loadTimeoutMillis > 0) option.loadTimeoutMillis.toInt() else 5000
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(slot(SPLASH, container.width, option.height), object : TTAdNative.CSJSplashAdListener {
            override fun onSplashLoadSuccess(ad: CSJSplashAd) {
                request.loaded {
                    ad.setSplashAdListener(object : CSJSplashAd.SplashAdListener {
                        override fun onSplashAdShow(ad: CSJSplashAd) {
                            listener?.onShow(request)
                        }

                        override fun onSplashAdClose(ad: CSJSplashAd, closeType: Int) {
                            listener?.onClose(request)
                            finish(true)
                        }
                    })
                    // Any earlier view in the container is removed before the splash view goes in;
                    // with loadOnly this happens only when show is called.
                    container.removeAllViews()
                    container.addView(ad.splashView)
                }
            }

            override fun onSplashLoadFail(error: CSJAdError) {
                request.fail("${error.code}, ${error.msg}", onFail)
            }
        }, timeout)
    }

    override fun showInterstitial(activity: Activity, option: InterstitialAdOption) {
        loadFullScreen(activity, INTERSTITIAL, option)
    }

    override fun showFullVideo(activity: Activity, option: FullVideoAdOption) {
        loadFullScreen(activity, FULL_VIDEO, option)
    }

    private fun loadFullScreen(activity: Activity, type: String, option: AdOption<AdListener>) {
        val listener = option.listener
        val request = Request(type, option)
        val onFail: () -> Unit = { listener?.onLoadFail(request) }
        listener?.onCreate(request)
        request.start(onFail)
        TTAdSdk.getAdManager().createAdNative(activity).loadFullScreenVideoAd(slot(type), object : TTAdNative.FullScreenVideoAdListener {
            override fun onError(code: Int, message: String?) {
                request.fail("$code, $message", onFail)
            }

            override fun onFullScreenVideoAdLoad(ad: TTFullScreenVideoAd) {
                listener?.onRenderSuccess(request)
                request.loaded {
                    ad.setFullScreenVideoAdInteractionListener(object : TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
                        override fun onAdShow() {
                            listener?.onShow(request)
                        }

                        override fun onAdClose() {
                            listener?.onClose(request)
                        }
                    })
                    ad.showFullScreenVideoAd(activity)
                }
            }
        })
    }

    override fun showFeed(activity: Activity, container: ViewGroup, option: FeedAdOption) {
        val listener = option.listener
        val request = Request(FEED, option)
        val onFail: () -> Unit = { listener?.onLoadFail(request) }
        listener?.onCreate(request)
        request.start(onFail)
        TTAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(slot(FEED, option.width), object : TTAdNative.NativeExpressAdListener {
            override fun onError(code: Int, message: String?) {
                request.fail("$code, $message", onFail)
            }

            override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>) {
                // An empty ad list ends the request as a failure with the reason empty; from a
                // longer list only the first ad is used.
                val ad = ads.firstOrNull() ?: return request.fail("empty", onFail)
                // Set before loaded, so destroy frees the ad even when it was never shown or the
                // request had already timed out.
                request.release = { ad.destroy() }
                request.loaded {
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdShow(view: View, type: Int) {
                            listener?.onShow(request)
                        }

                        override fun onRenderFail(view: View, msg: String?, code: Int) {
                            listener?.onRenderFail(request)
                        }

                        override fun onRenderSuccess(view: View, width: Float, height: Float) {
                            listener?.onRenderSuccess(request)
                            container.removeAllViews()
                            container.addView(ad.expressAdView)
                        }
                    })
                    // Presenting a feed ad means rendering it; the container is filled only from
                    // onRenderSuccess, so a render failure leaves it as it was.
                    ad.render()
                }
            }
        })
    }

    override fun showReward(activity: Activity, option: RewardAdOption) {
        val listener = option.listener
        val request = Request(REWARD, option)
        val onFail: () -> Unit = { listener?.onLoadFail(request) }
        listener?.onCreate(request)
        request.start(onFail)
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slot(REWARD), object : TTAdNative.RewardVideoAdListener {
            override fun onError(code: Int, message: String?) {
                request.fail("$code, $message", onFail)
            }

            override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                request.loaded {
                    ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        // Show and close are not passed on; the listener hears only video errors,
                        // skips and rewards marked valid.
                        override fun onAdShow() {}

                        override fun onAdClose() {}

                        override fun onVideoError() {
                            listener?.onVideoError(request)
                        }

                        override fun onSkippedVideo() {
                            listener?.onSkip(request)
                        }

                        override fun onRewardArrived(isRewardValid: Boolean, rewardType: Int, extraInfo: Bundle?) {
                            if (isRewardValid) listener?.onRewardArrived(request)
                        }
                    })
                    ad.showRewardVideoAd(activity)
                }
            }
        })
    }

    /**
     * Slot-type keys for both codeIds and currentAds; the custom-ADN base loaders use the same
     * values to find their request.
     */
    companion object {
        const val SPLASH = "splash"
        const val INTERSTITIAL = "interstitial"
        const val FULL_VIDEO = "fullVideo"
        const val REWARD = "reward"
        const val FEED = "feed"
    }
}
