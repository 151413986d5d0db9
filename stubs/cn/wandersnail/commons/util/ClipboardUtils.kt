// Stand-in for the maker's commons library (clipboard helper, named ClipboardUtils here): puts text on the clipboard.
package cn.wandersnail.commons.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtils {
    @JvmStatic
    fun copy(context: Context, label: CharSequence?, text: CharSequence?) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
