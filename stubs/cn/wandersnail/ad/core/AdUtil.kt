// Stand-in for the maker's ad library: device checks for ad platforms.
package cn.wandersnail.ad.core

import android.content.Context
import android.os.Build

object AdUtil {
    /** Huawei ads need a Huawei or Honor device. */
    @JvmStatic
    fun isSupportHuaweiAd(context: Context): Boolean {
        val maker = Build.MANUFACTURER ?: return false
        return maker.equals("huawei", true) || maker.equals("honor", true)
    }
}
