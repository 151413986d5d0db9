/*
 * Presents a view from AdViewProvider as an express native ad for the mediation bridge, reporting
 * render success immediately.
 */
package org.nordaren.easyads.gm.custom.hw

import android.view.View
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd

class HwFeedExpressAd(private val provider: AdViewProvider) : MediationCustomNativeAd() {

    init {
        setExpressAd(true)
    }

    /**
     * 模板广告视图，由 [AdViewProvider] 提供。
     */
    override fun getExpressView(): View? = provider.getAdView()

    /** 直接回调渲染成功，尺寸 -1 × -2。 */
    override fun render() {
        callRenderSuccess(-1f, -2f)
    }

    /**
     * getAdView may return null, and getExpressView passes that through unchanged.
     */
    interface AdViewProvider {
        fun getAdView(): View?
    }
}
