/*
 * Adapts one custom-ADN feed loader to GroMore: load stores the context and code id through the
 * shared core and then calls the subclass's load. Unlike the full-video, interstitial and reward
 * loaders, it starts no timeout on load. A subclass arms the timeout with
 * startLoadTimeoutRunnable, and success, failure or destroy cancels it.
 */
package org.nordaren.easyads.gm.custom

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.gm.GroMoreAd
import org.nordaren.easyads.gm.GroMoreAdProvider

/**
 * Base of a custom-ADN feed loader that GroMore creates: it keeps the request's context and code
 * id and hands load results to GroMore and to the request's bids.
 */
abstract class BaseAdnFeedLoader : MediationCustomNativeLoader(), AdnAdLoader {
    private val core = AdnLoaderCore(GroMoreAdProvider.FEED, this) { adn()?.name }

    val context: Context?
        get() = core.context

    val codeId: String?
        get() = core.codeId

    val biddingResultNotified
        get() = core.biddingResultNotified

    val adProvider: GroMoreAdProvider?
        get() = core.adProvider

    val gmFeedAd: GroMoreAd?
        get() = core.gmAd

    override fun load(context: Context?, adSlot: AdSlot, config: MediationCustomServiceConfig) {
        // super.load runs first and the core is reset next, so the subclass load sees this
        // request's code id and a cleared bid flag.
        super.load(context, adSlot, config)
        core.begin(context, config)
        load(adSlot, config)
    }

    abstract fun load(adSlot: AdSlot, config: MediationCustomServiceConfig)

    fun callSuperLoadFail(code: Int, message: String) = core.loadFail(code, message)

    /** A price of 0 loads without a bid. */
    fun callSuperLoadSuccess(ads: List<MediationCustomNativeAd>, ecpm: Double) {
        core.cancelTimeout()
        // Only a positive price becomes a bid: 12.5 adds one, while 0 or -1 adds none. Either way,
        // GroMore is told of the success without a price.
        if (ecpm > 0) core.addBid(ecpm)
        callLoadSuccess(ads)
    }

    fun startLoadTimeoutRunnable() = core.startTimeout()

    fun cancelLoadTimeoutRunnable() = core.cancelTimeout()

    fun logD(msg: String) = core.logD(msg)

    fun logE(msg: String) = core.logE(msg)

    override fun onDestroy() {
        core.cancelTimeout()
        super.onDestroy()
    }
}
