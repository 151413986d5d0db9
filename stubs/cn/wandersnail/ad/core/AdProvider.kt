// Stand-in for the maker's ad library: the app's ad provider built from the config's ad accounts; the slots go through EasyAds.
package cn.wandersnail.ad.core

import android.app.Application
import com.tencent.mmkv.MMKV

class AdProvider(
    val application: Application,
    val mmkv: MMKV,
    val controller: AdController,
    val adData: AdData,
    val channel: String?,
) {
    /** The first enabled account of the platform, if the config has one. */
    fun account(platform: AdPlatform): AdAccount? =
        adData.accounts?.firstOrNull { it.enabled && it.platform == platform.value }
}
