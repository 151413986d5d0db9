// Stand-in for the maker's app-info helper: the app's name, version and channel (as the app sets them, else from the package).
package cn.wandersnail.internal.utils

import android.content.Context
import android.os.Build
import cn.wandersnail.internal.api.Api

object AppInfoUtil {
    private var versionCode: Long? = null
    private var versionName: String? = null
    private var channel: String? = null

    private fun app(): Context = Api.appContext()

    /**
     * The app's own version and channel, which take the place of what the package says.
     */
    @JvmStatic
    fun setAppInfo(versionCode: Int, versionName: String, channel: String) {
        this.versionCode = versionCode.toLong()
        this.versionName = versionName
        this.channel = channel
    }

    @JvmStatic
    fun getAppName(context: Context = app()): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    @JvmStatic
    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context = app()): Long = versionCode ?: context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toLong()

    @JvmStatic
    fun getVersionName(context: Context = app()): String =
        versionName ?: context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @JvmStatic
    fun getChannel(context: Context = app()): String = channel ?: ""

    @JvmStatic
    fun getBuildVersion(context: Context = app()): String = "${getVersionName(context)} (${getVersionCode(context)}) Android ${Build.VERSION.RELEASE}"
}
