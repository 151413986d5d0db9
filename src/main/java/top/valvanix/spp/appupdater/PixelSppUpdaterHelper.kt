/*
 * Decides whether the server's VersionInfo describes a newer build than the installed one, then
 * downloads and installs its APK. The APK sits in the external cache dir under a name built from
 * its MD5, so an earlier download is reused when its MD5 still matches. Progress reaches the
 * caller's listener as integer percentages. A finished file is checked against the MD5 before
 * ApkInstaller runs, and an install failure opens the app market instead. Files that fail the
 * check, error out or are cancelled are deleted.
 */
package top.valvanix.spp.appupdater

import android.os.Build
import androidx.activity.ComponentActivity
import cn.wandersnail.commons.helper.ApkInstaller
import cn.wandersnail.commons.util.EncryptUtils
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.TaskInfo
import cn.wandersnail.http.download.DownloadListener
import cn.wandersnail.http.download.DownloadInfo
import cn.wandersnail.http.download.DownloadWorker
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import cn.wandersnail.internal.utils.MarketUtil
import java.io.File

class PixelSppUpdaterHelper(private val activity: ComponentActivity, private val versionInfo: VersionInfo?) {
    private var installHelper: ApkInstaller? = null
    /**
     * Assigned only when versionInfo and the external cache dir are both non-null, which is the
     * same condition that sets installHelper.
     */
    lateinit var apkFile: File

    private var worker: DownloadWorker<DownloadInfo>? = null
    init {
        versionInfo?.let {
            activity.externalCacheDir?.absolutePath?.let {
                apkFile = File(it, "${versionInfo.apkMd5}.apk")
                installHelper = ApkInstaller(activity, apkFile)
            }
        }
    }

    /**
     * On P and later the long version code is truncated to Int. Any lookup failure yields 0.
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
        // Cancelling reaches onStateChange as CANCEL, which deletes the partial file.
        worker?.cancel()
    }

    fun download(listener: (Int) -> Unit) {
        val version = versionInfo ?: return
        // Returning when installHelper is null also guarantees that apkFile has been initialized.
        val helper = installHelper ?: return
        if (apkFile.exists() && version.apkMd5 != null) {
            // When the cached file matches, the listener gets 100 at once and no download starts.
            if (version.apkMd5 == EncryptUtils.getFileMD5Code(apkFile)) {
                listener(100)
                try {
                    helper.install()
                } catch (e: Throwable) {
                    MarketUtil.navigateToAppMarket(activity)
                }
                return
            }
        }
        // Stale or unverified leftovers are removed before the new download writes to the same
        // path.
        apkFile.delete()
        worker = EasyHttp.download()
            .task(version.apkUrl!!, apkFile.absolutePath)
            .listener(object : DownloadListener<DownloadInfo> {
                override fun onProgress(info: DownloadInfo) {
                    // An unknown length (0 or less) reports nothing. For example, 512 of 2048
                    // bytes gives 512*100/2048 = 25.
                    if (info.contentLength > 0) {
                        listener((info.progress * 100 / info.contentLength).toInt())
                    }
                }

                override fun onStateChange(info: DownloadInfo, e: Throwable?) {
                    when (info.state) {
                        TaskInfo.State.COMPLETED -> {
                            // With a null apkMd5 the install is skipped and the downloaded file is
                            // deleted.
                            if (version.apkMd5 != null) {
                                if (version.apkMd5 == EncryptUtils.getFileMD5Code(apkFile)) {
                                    try {
                                        helper.install()
                                    } catch (e: Throwable) {
                                        MarketUtil.navigateToAppMarket(activity)
                                    }
                                    return
                                }
                            }
                            apkFile.delete()
                        }

                        TaskInfo.State.ERROR, TaskInfo.State.CANCEL -> {
                            apkFile.delete()
                        }

                        else -> {}
                    }
                }
            })
            .start()
    }

    fun hasNew(): Boolean {
        val version = versionInfo ?: return false
        // A missing remote code counts as 0, so it never exceeds a positive installed code. An
        // empty or null URL also means no update.
        return (version.versionCode ?: 0) > versionCode && !version.apkUrl.isNullOrEmpty()
    }
}
