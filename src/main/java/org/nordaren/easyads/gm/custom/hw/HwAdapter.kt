/*
 * Sets up the Huawei ads SDK for the mediation layer. init accepts only a GroMoreAdProvider. It
 * sets the two non-personalized flags from that provider's config and the CNY currency, then
 * initializes with its application. The outcome goes to the callback.
 */
package org.nordaren.easyads.gm.custom.hw

import com.huawei.hms.ads.HwAds
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.InitCallback
import org.nordaren.easyads.base.AdProvider
import org.nordaren.easyads.base.AdnAdapter
import org.nordaren.easyads.gm.GroMoreAdProvider

class HwAdapter : AdnAdapter {

    /**
     * Any Throwable from the SDK call, including linkage errors, yields an empty string instead of
     * propagating.
     */
    override fun getSDKVersion(): String = try {
        HwAds.getSDKVersion()
    } catch (_: Throwable) {
        ""
    }

    override fun init(provider: AdProvider, callback: InitCallback) {
        val groMore = provider as? GroMoreAdProvider
        // A provider of any other type fails immediately, without touching the SDK.
        if (groMore == null) {
            EasyAds.logger.e("华为初始化失败：provider 不是 GroMoreAdProvider")
            callback.onInitComplete(false)
            return
        }

        runCatching {
            // Personal ads disabled gives 1 on both flags; enabled gives 0.
            val nonPersonal = !groMore.config.isPersonalAdsEnabled()
            HwAds.setRequestOptions(
                HwAds.getRequestOptions().toBuilder()
                    .setNonPersonalizedAd(if (nonPersonal) 1 else 0)
                    .setHwNonPersonalizedAd(if (nonPersonal) 1 else 0)
                    .setCur(listOf("CNY"))
                    .build()
            )
            HwAds.init(groMore.application)
            callback.onInitComplete(true)
            EasyAds.logger.d("华为SDK初始化成功")
        }.onFailure {
            EasyAds.logger.e("华为SDK初始化异常：${it.message}")
            callback.onInitComplete(false)
        }
    }
}
