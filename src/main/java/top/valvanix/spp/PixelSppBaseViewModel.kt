package top.valvanix.spp

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel

/**
 * Base of the view models: the application context, and the page's lifecycle events once [bindLifecycle] is called.
 */
open class PixelSppBaseViewModel : ViewModel(), DefaultLifecycleObserver {
    @SuppressLint("PrivateApi")
    val context: Context = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context

    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    fun getString(resId: Int): String = context.getString(resId)
}
