/*
 * Holds the state that one custom-ADN loader needs across a load. begin records the context and
 * code id and clears the bid flag, and startTimeout arms a 10-second timeout on the main thread.
 * loadSuccess or loadFail then cancels that timeout and reports to GroMore through the loader. A
 * priced success also adds a bid to the GroMore request currently registered for the slot type.
 */
package org.nordaren.easyads.gm.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomBaseLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import java.util.concurrent.atomic.AtomicBoolean
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.bean.BiddingAdn
import org.nordaren.easyads.gm.GroMoreAd
import org.nordaren.easyads.gm.GroMoreAdProvider

/**
 * What the custom-ADN loaders of one slot type share: the request they serve, the one-shot bid
 * report flag, the load timeout, and how a load result reaches GroMore and the request's bids.
 */
class AdnLoaderCore(private val type: String, private val loader: MediationCustomBaseLoader, private val adnName: () -> String?) {
    var context: Context? = null
        private set
    var codeId: String? = null
        private set
    val biddingResultNotified = AtomicBoolean(false)
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Fires loadFail with code -2, which cancels the timeout and logs the error.
     */
    private val timeout = Runnable { loadFail(-2, "加载超时") }

    val adProvider: GroMoreAdProvider?
        get() = EasyAds.adProvider as? GroMoreAdProvider

    /**
     * Looked up on each use, so a bid goes to whichever request of the type is current at that
     * moment; it is null when the active provider is not GroMore.
     */
    val gmAd: GroMoreAd?
        get() = adProvider?.currentAd(type)

    fun begin(context: Context?, config: MediationCustomServiceConfig) {
        this.context = context
        codeId = config.getADNNetworkSlotId()
        biddingResultNotified.set(false)
    }

    fun startTimeout() {
        // Removing first keeps at most one timeout pending, and a restart pushes the deadline to
        // 10 s from now.
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, LOAD_TIMEOUT_MILLIS)
    }

    fun cancelTimeout() {
        handler.removeCallbacks(timeout)
    }

    /** A null price loads without a bid (not client bidding). */
    fun loadSuccess(ecpm: Double?) {
        cancelTimeout()
        if (ecpm == null) {
            loader.callLoadSuccess()
        } else {
            addBid(ecpm)
            loader.callLoadSuccess(ecpm)
        }
    }

    fun addBid(ecpm: Double) {
        gmAd?.addBidding(BiddingAdn(adnName(), codeId, ecpm))
    }

    fun loadFail(code: Int, message: String) {
        cancelTimeout()
        logE("加载失败：$code, $message")
        loader.callLoadFail(code, message)
    }

    fun logD(msg: String) = EasyAds.logger.d("[${adnName()} $type] $msg")

    fun logE(msg: String) = EasyAds.logger.e("[${adnName()} $type] $msg")

    companion object {
        const val LOAD_TIMEOUT_MILLIS = 10_000L
    }
}
