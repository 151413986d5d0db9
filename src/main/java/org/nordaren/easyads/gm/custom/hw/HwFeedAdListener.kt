package org.nordaren.easyads.gm.custom.hw

import com.huawei.hms.ads.AdListener
import kotlin.jvm.internal.Ref

/**
 * Huawei native-ad events of a feed load: a failure fails the load, clicks and impressions go to
 * the express ad that the load created (once it exists).
 */
class HwFeedAdListener(
    private val loader: HwFeedLoader,
    private val expressAdRef: Ref.ObjectRef<HwFeedExpressAd>,
) : AdListener() {
    override fun onAdFailed(errorCode: Int) {
        loader.cancelLoadTimeoutRunnable()
        loader.logE("onAdFailed，code = $errorCode")
        loader.callSuperLoadFail(errorCode, "加载失败，code = $errorCode")
    }

    override fun onAdClicked() {
        expressAdRef.element?.callAdClick()
    }

    override fun onAdImpression() {
        expressAdRef.element?.callAdShow()
    }
}
