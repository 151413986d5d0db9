package org.nordaren.easyads.gm.custom

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.GroMoreAd
import org.nordaren.easyads.gm.GroMoreAdProvider

/**
 * Base of a custom-ADN splash loader that GroMore creates: it keeps the request's context and code
 * id and hands load results to GroMore and to the request's bids.
 */
abstract class BaseAdnSplashLoader : MediationCustomSplashLoader(), AdnAdLoader {
    private val core = AdnLoaderCore(GroMoreAdProvider.SPLASH, this) { adn()?.name }

    val context: Context?
        get() = core.context

    val codeId: String?
        get() = core.codeId

    val biddingResultNotified
        get() = core.biddingResultNotified

    val adProvider: GroMoreAdProvider?
        get() = core.adProvider

    val gmSplashAd: GroMoreAd?
        get() = core.gmAd

    override fun load(context: Context?, adSlot: AdSlot, config: MediationCustomServiceConfig) {
        super.load(context, adSlot, config)
        core.begin(context, config)
        load(adSlot, config)
    }

    abstract fun load(adSlot: AdSlot, config: MediationCustomServiceConfig)

    fun callSuperLoadFail(code: Int, message: String) = core.loadFail(code, message)

    val biddingTag: String
        get() = "[${adn()?.name} 竞价]"

    fun callSuperLoadSuccess() = core.loadSuccess(null)

    fun callSuperLoadSuccess(ecpm: Double) = core.loadSuccess(ecpm)

    /** Bids that the network reported for other bidders of the same request. */
    fun callBiddingSuccess(bids: List<BiddingAdn>) = bids.forEach { gmSplashAd?.addBidding(it) }

    fun startTimeoutRunnable() = core.startTimeout()

    fun cancelTimeoutRunnable() = core.cancelTimeout()

    fun stopTimeoutRunnable() = core.cancelTimeout()

    fun logD(msg: String) = core.logD(msg)

    fun logE(msg: String) = core.logE(msg)

    override fun onDestroy() {
        core.cancelTimeout()
        super.onDestroy()
    }
}
