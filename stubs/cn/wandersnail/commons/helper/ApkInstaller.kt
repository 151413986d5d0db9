// Stand-in for the maker's commons library (apk install helper, named ApkInstaller here): opens the system installer for an apk.
package cn.wandersnail.commons.helper

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

class ApkInstaller(private val activity: Activity, private val apkFile: File) {
    /** Hands [apkFile] to the package installer through the app's FileProvider; throws when no installer takes it. */
    fun install() {
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }
}
