// Stand-in for the maker's commons library (cn.wandersnail.commons.util.SysShareUtils): shares a file through the system chooser.
package cn.wandersnail.commons.util

import android.content.Context
import android.content.Intent
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

object SysShareUtils {
    /** Sends [file] to the app the user picks; the file is handed out through the app's FileProvider. */
    @JvmStatic
    fun shareFile(context: Context, title: String?, file: File) {
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getSuffix(file.name).lowercase()) ?: "*/*"
        val send = Intent(Intent.ACTION_SEND)
            .setType(type)
            .putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
