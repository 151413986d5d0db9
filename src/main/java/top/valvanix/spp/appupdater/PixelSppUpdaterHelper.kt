package top.valvanix.spp.appupdater

import android.os.Build
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.d_2
import cn.wandersnail.commons.util.i_2
import cn.wandersnail.http.g_2
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.b_2
import cn.wandersnail.http.download.a_2
import cn.wandersnail.http.download.j_2
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import cn.wandersnail.internal.utils.MarketUtil
import java.io.File

class PixelSppUpdaterHelper(private val activity: ComponentActivity, private val versionInfo: VersionInfo?) {
    private var installHelper: d_2? = null
    lateinit var apkFile: File

    private var worker: j_2<a_2>? = null
    init {
        versionInfo?.let {
            activity.externalCacheDir?.absolutePath?.let {
                // The file is named after the expected MD5, so a verified earlier download can be
                // reused. Without an external cache dir, apkFile stays unset and installHelper
                // stays null. download then returns before touching apkFile.
                apkFile = File(it, "${versionInfo.apkMd5}.apk")
                installHelper = d_2(activity, apkFile)
            }
        }
    }

    /**
     * Returns 0 on any failure, so any positive remote version code counts as newer. On P and
     * above, longVersionCode is truncated to Int.
     */
    private val versionCode: Int
        get() {
            return try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    activity.packageManager.getPackageInfo(activity.packageName, 0).longVersionCode.toInt()
                } else {
                    activity.packageManager.getPackageInfo(activity.packageName, 0).versionCode
                }
            } catch (e: Throwable) {
                0
            }
        }

    fun cancelDownload() {
        worker?.i()
    }

    fun download(listener: (Int) -> Unit) {
        val version = versionInfo ?: return
        val helper = installHelper ?: return
        // A cached file whose MD5 matches skips the download, reports 100 and installs directly.
        if (apkFile.exists() && version.apkMd5 != null) {
            if (version.apkMd5 == i_2.g(apkFile)) {
                listener(100)
                try {
                    helper.d()
                } catch (e: Throwable) {
                    // If installing throws, the app market is opened instead.
                    MarketUtil.navigateToAppMarket(activity)
                }
                return
            }
        }
        // Removes a stale or mismatched file before downloading again.
        apkFile.delete()
        worker = g_2.n()
            .c(version.apkUrl!!, apkFile.absolutePath)
            .e(object : b_2<a_2> {
                override fun onProgress(info: a_2) {
                    // Skipped while the total size is unknown (0), which avoids division by zero.
                    // 512 of 2048 bytes reports 25.
                    if (info.d() > 0) {
                        listener((info.c() * 100 / info.d()).toInt())
                    }
                }

                override fun onStateChange(info: a_2, e: Throwable?) {
                    when (info.c) {
                        TaskInfo.State.COMPLETED -> {
                            if (version.apkMd5 != null) {
                                if (version.apkMd5 == i_2.g(apkFile)) {
                                    try {
                                        helper.d()
                                    } catch (e: Throwable) {
                                        MarketUtil.navigateToAppMarket(activity)
                                    }
                                    return
                                }
                            }
                            // Reached on MD5 mismatch or when no MD5 is given. The file is deleted
                            // and nothing is installed.
                            apkFile.delete()
                        }

                        TaskInfo.State.ERROR, TaskInfo.State.CANCEL -> {
                            apkFile.delete()
                        }

                        else -> {}
                    }
                }
            })
            .a()
    }

    fun hasNew(): Boolean {
        val version = versionInfo ?: return false
        // An update counts only when the remote code is higher and a download URL exists. A
        // missing remote code counts as 0.
        return (version.versionCode ?: 0) > versionCode && !version.apkUrl.isNullOrEmpty()
    }
}
