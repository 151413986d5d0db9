// Stand-in for the maker's ad library: the ad accounts of the app config (one per ad platform).
package cn.wandersnail.ad.core

class AdData(var accounts: List<AdAccount>? = null)

/**
 * codeIds maps a slot type (splash, interstitial, fullVideo, reward, feed) to the platform's id.
 */
class AdAccount(
    var platform: String? = null,
    var enabled: Boolean = true,
    var appId: String? = null,
    var codeIds: Map<String, String>? = null,
)
