// Stand-in for the maker's commons library (cn.wandersnail.commons.util.ToastUtils): short and long toasts from any thread.
package cn.wandersnail.commons.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import cn.wandersnail.commons.base.AppHolder

object ToastUtils {
    private val handler = Handler(Looper.getMainLooper())
    private var last: Toast? = null

    @JvmStatic
    fun show(text: CharSequence?) = post(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun show(@StringRes resId: Int) = show(AppHolder.getInstance().context.getText(resId))

    @JvmStatic
    fun showShort(text: CharSequence?) = post(text, Toast.LENGTH_SHORT)

    @JvmStatic
    fun showShort(@StringRes resId: Int) = showShort(AppHolder.getInstance().context.getText(resId))

    @JvmStatic
    fun showLong(text: CharSequence?) = post(text, Toast.LENGTH_LONG)

    @JvmStatic
    fun showLong(@StringRes resId: Int) = showLong(AppHolder.getInstance().context.getText(resId))

    private fun post(text: CharSequence?, duration: Int) {
        // An empty text shows nothing.
        if (text.isNullOrEmpty()) return
        val task = Runnable {
            last?.cancel()
            last = Toast.makeText(AppHolder.getInstance().context, text, duration).also { it.show() }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
