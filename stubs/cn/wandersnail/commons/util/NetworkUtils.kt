// Stand-in for the maker's commons library (device network info, named NetworkUtils here): the device's Wi-Fi MAC address.
package cn.wandersnail.commons.util

import android.content.Context
import java.net.NetworkInterface

object NetworkUtils {
    /** MAC address of the wlan0 interface as "aa:bb:..", or null when the system doesn't give one. */
    @JvmStatic
    fun getMacAddress(@Suppress("UNUSED_PARAMETER") context: Context): String? = try {
        NetworkInterface.getNetworkInterfaces()?.toList()
            ?.firstOrNull { it.name.equals("wlan0", true) }
            ?.hardwareAddress
            ?.takeIf { it.isNotEmpty() }
            ?.joinToString(":") { String.format("%02x", it.toInt() and 0xFF) }
    } catch (_: Exception) {
        null
    }
}
