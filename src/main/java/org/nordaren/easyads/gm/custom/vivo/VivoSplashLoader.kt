/*
 * Loads a vivo splash ad for a mediation custom adapter and reports fill, price or bid lists to
 * the base loader. It also places the ad's view in a container when shown. load builds the request
 * on the main thread and starts a timeout that every listener callback stops. onAdPresent stores
 * the ad that showAd and the win and loss notices use later. receiveBidResult acts at most once
 * per loader through biddingResultNotified, and showAd reports a win first when the ad has a
 * positive price. onDestroy clears the references and destroys the SDK object later on the main
 * thread.
 */
package org.nordaren.easyads.gm.custom.vivo

import android.app.Activity
import android.content.res.Configuration
import android.view.ViewGroup

import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.vivo.mobilead.unified.base.AdParams
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAd
import com.vivo.mobilead.unified.splash.pro.ProVivoSplashAdListener
import com.vivo.mobilead.unified.splash.pro.VSplashAd

import org.nordaren.easyads.AsyncRunner
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.bean.GroMoreADN
import org.nordaren.easyads.gm.custom.BaseAdnSplashLoader

class VivoSplashLoader : BaseAdnSplashLoader(), VivoAd {

    private var splashAd: ProVivoSplashAd? = null

    public var ad: VSplashAd? = null

    override fun load(adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // The splash ad is built with an Activity, so any other context fails at once with code
        // 1002.
        val activity = context as? Activity
        if (activity == null) {
            callSuperLoadFail(1002, "context not activity")
            return
        }
        AsyncRunner.runOnMainThread {
            val adParams = AdParams.Builder(config.adnNetworkSlotId).apply {
                val wxAppId = adSlot.mediationAdSlot?.wxAppId
                if (wxAppId != null) setWxAppid(wxAppId)
                // This fetch timeout of 4000 ms goes to the SDK and is separate from the loader's
                // own timeout started below.
                setFetchTimeout(4000)
                // 横屏为 2，其余按竖屏 1 处理
                setSplashOrientation(
                    if (activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
                        2 else 1
                )
            }.build()
            // The timeout is started before loadAd so that whichever listener callback fires first
            // can stop it.
            startTimeoutRunnable()
            splashAd = ProVivoSplashAd(activity, SplashListener(this), adParams)
            splashAd?.loadAd()
        }
    }

    /**
     * Callbacks write ad on the enclosing loader and call through loader; both are the same
     * instance because the listener is created as SplashListener(this).
     */
    inner class SplashListener(private val loader: VivoSplashLoader) : ProVivoSplashAdListener {
        override fun onAdPresent(vSplashAd: VSplashAd) {
            ad = vSplashAd
            loader.stopTimeoutRunnable()
            callSuperLoadSuccess(vSplashAd.price.toDouble())
        }

        /**
         * Each candidate becomes a BiddingAdn with an empty codeId and its price as ecpm, so a
         * price of 350 gives an ecpm of 350.0.
         */
        override fun onPsAdPresent(vSplashAd: VSplashAd?, list: List<VSplashAd>) {
            loader.stopTimeoutRunnable()
            loader.callBiddingSuccess(list.map {
                BiddingAdn(
                    adnName = it.adNetWorkName,
                    codeId = "",
                    ecpm = it.price.toDouble()
                )
            })
        }

        override fun onAdFailed(integer: Int?) {
            logD("$biddingTag onADError " + integer)
            loader.stopTimeoutRunnable()
            // A null error code is reported as -1.
            loader.callSuperLoadFail(integer ?: -1, "vivo onNoAd")
        }
    }

    override fun showAd(group: ViewGroup?) {
        // A missing ad counts as price 0, which skips the win report.
        val winPrice = ad?.price ?: 0
        if (winPrice > 0 && !biddingResultNotified.get()) {
            receiveBidResult(true, winPrice.toDouble(), -1, null)
        }
        AsyncRunner.runOnMainThread {
            val vivoAd = ad
            if (group == null) {
                logE("showAd container = null")
                return@runOnMainThread
            }
            if (vivoAd != null && vivoAd.adView != null) {
                logD("showAd")
                group.removeAllViews()
                group.addView(vivoAd.adView)
            } else {
                logE("showAd 未就绪，ad = $vivoAd")
                // With no ready view, it reports a dismissal instead of showing anything.
                callSplashAdDismiss()
            }
        }
    }

    override fun receiveBidResult(win: Boolean, winEcpm: Double, lossReason: Int, extra: Map<String, Any>?) {
        // compareAndSet lets only the first call through, whether it comes from showAd or from the
        // mediation layer.
        if (!biddingResultNotified.compareAndSet(false, true)) {
            return
        }
        if (win) {
            logD("竞价获胜，价格 = $winEcpm")
            val key = codeId
            if (key != null) {
                gmSplashAd?.setWinner(key, "vivo", winEcpm)
            }
            // This is the first other ADN with a positive ecpm. Its ecpm, or 0 if there is none,
            // is sent as the price in the win notice.
            val winnerBid = gmSplashAd?.sortedBiddingAdn?.firstOrNull { it.codeId != codeId && it.ecpm > 0 }
            AsyncRunner.runOnWorkerThread {
                try {
                    ad?.sendWinNotification(winnerBid?.ecpm?.toInt() ?: 0)
                } catch (_: Exception) {
                }
            }
            return
        }
        logD("竞价失败，原因 = $lossReason")
        // On a loss, the winner is looked up from gmSplashAd through pollForWinner, using the
        // values 30000 and 200 ms. The loss notice is then sent on a worker thread.
        AdnAdLoader.pollForWinner(
            30000L,
            200L,
            { gmSplashAd?.winner },
            { ownerAdn ->
                AsyncRunner.runOnWorkerThread {
                    try {
                        // The given winEcpm takes priority. For example, a winEcpm of 0 and a
                        // winner ecpm of 512.7 sends 512.
                        val lossEcpm = if (winEcpm > 0) winEcpm.toInt() else ownerAdn?.ecpm?.toInt() ?: 0
                        ad?.sendLossNotification(getLossReason(lossReason), lossEcpm, getVivoAdnId(ownerAdn?.adnName), "")
                    } catch (_: Exception) {
                    }
                }
            }
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        ad = null
        // The SDK object is moved to a local so the field is cleared at once, while destroy runs
        // later on the main thread.
        val pendingSplashAd = splashAd
        splashAd = null
        AsyncRunner.runOnMainThreadLater {
            try {
                pendingSplashAd?.destroy()
            } catch (_: Exception) {
            }
        }
    }

    override fun adn(): GroMoreADN? {
        // Returns the first configured ADN named "vivo", or null if any link in the chain is null.
        return adProvider?.media?.adnList?.firstOrNull { it.name == "vivo" }
    }
}
