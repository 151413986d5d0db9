/*
 * Adapts one custom-ADN full-screen video loader to GroMore. load stores the context and code id,
 * clears the bid flag and arms the 10-second timeout before the subclass's load runs. The subclass
 * ends the load with callSuperLoadSuccess, with or without a price, or with callSuperLoadFail, and
 * each of these cancels the timeout.
 */
package org.nordaren.easyads.gm.custom

import android.content.Context
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.full.MediationCustomFullVideoLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import org.nordaren.easyads.base.AdnAdLoader
import org.nordaren.easyads.gm.GroMoreAd
import org.nordaren.easyads.gm.GroMoreAdProvider

/**
 * Base of a custom-ADN full-screen video loader that GroMore creates: it keeps the request's context and code
 * id and hands load results to GroMore and to the request's bids.
 */
abstract class BaseAdnFullVideoLoader : MediationCustomFullVideoLoader(), AdnAdLoader {
    private val core = AdnLoaderCore(GroMoreAdProvider.FULL_VIDEO, this) { adn()?.name }

    val context: Context?
        get() = core.context

    val codeId: String?
        get() = core.codeId

    val biddingResultNotified
        get() = core.biddingResultNotified

    val adProvider: GroMoreAdProvider?
        get() = core.adProvider

    val gmFullVideoAd: GroMoreAd?
        get() = core.gmAd

    override fun load(context: Context?, adSlot: AdSlot, config: MediationCustomServiceConfig) {
        super.load(context, adSlot, config)
        core.begin(context, config)
        // Armed before the subclass load, so a subclass that reports synchronously still cancels
        // it.
        core.startTimeout()
        load(adSlot, config)
    }

    abstract fun load(adSlot: AdSlot, config: MediationCustomServiceConfig)

    fun callSuperLoadFail(code: Int, message: String) = core.loadFail(code, message)

    fun callSuperLoadSuccess() = core.loadSuccess(null)

    /**
     * A price adds a bid to the current full-video request and is passed to GroMore; the
     * no-argument form does neither.
     */
    fun callSuperLoadSuccess(ecpm: Double) = core.loadSuccess(ecpm)

    fun cancelLoadTimeoutRunnable() = core.cancelTimeout()

    fun logD(msg: String) = core.logD(msg)

    fun logE(msg: String) = core.logE(msg)

    override fun onDestroy() {
        core.cancelTimeout()
        super.onDestroy()
    }
}
