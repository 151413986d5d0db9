// Stand-in for the maker's device-id helper: no IMEI or OAID can be read here; the client id is one the app kept.
package cn.wandersnail.internal.utils

import android.content.Context

object SysInfoUtil {
    /**
     * The client id kept in the app's preferences, or null before one is kept.
     */
    @JvmStatic
    fun getClientIdFromSharedPreferences(context: Context): String? =
        context.getSharedPreferences("internal_sys_info", Context.MODE_PRIVATE).getString("client_id", null)

    @JvmStatic
    fun getImei(context: Context): String? = null

    @JvmStatic
    fun getOaid(context: Context): String? = null
}
