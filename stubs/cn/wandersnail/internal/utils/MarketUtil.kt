// Stand-in for the maker's app-market helper: opens the app's page in an installed market app, else in the browser.
package cn.wandersnail.internal.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object MarketUtil {
    /**
     * Package name of an app that opens market:// links, or null when there is none.
     */
    @JvmStatic
    fun getMarketPackageName(context: Context): String? =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${context.packageName}"))
            .resolveActivity(context.packageManager)?.packageName

    @JvmStatic
    fun navigateToAppMarket(activity: Activity) {
        navigateToAppMarket(activity, activity.packageName, null, null)
    }

    @JvmStatic
    fun navigateToAppMarket(activity: Activity, pkgName: String, detailUrl: String?, defaultDetailUrl: String?) {
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$pkgName"))
        val url = detailUrl ?: defaultDetailUrl
        val intent = when {
            market.resolveActivity(activity.packageManager) != null -> market
            !url.isNullOrEmpty() -> Intent(Intent.ACTION_VIEW, Uri.parse(url))
            else -> return
        }
        runCatching { activity.startActivity(intent) }
    }
}
