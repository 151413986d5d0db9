package org.nordaren.easyads.gm.custom.hw

import android.content.Context
import android.view.View
import android.widget.TextView
import com.huawei.hms.ads.nativead.NativeAd
import com.huawei.hms.ads.nativead.NativeView

/**
 * Template views of a Huawei native ad by creative type: a NativeView bound to the ad that shows
 * its title. Null without a context or an ad.
 */
object NativeViewFactory {
    private fun create(context: Context?, ad: NativeAd?): View? {
        if (context == null || ad == null) return null
        return NativeView(context).apply {
            addView(TextView(context).apply { text = ad.title })
            setNativeAd(ad)
        }
    }

    fun createImageOnlyAdView(context: Context?, ad: NativeAd?): View? = create(context, ad)

    fun createMediumAdView(context: Context?, ad: NativeAd?): View? = create(context, ad)

    fun createAppDownloadButtonAdView(context: Context?, ad: NativeAd?): View? = create(context, ad)

    fun createSmallImageAdView(context: Context?, ad: NativeAd?): View? = create(context, ad)

    fun createThreeImagesAdView(context: Context?, ad: NativeAd?): View? = create(context, ad)
}
