// Stand-in for the maker's commons library (cn.wandersnail.commons.helper.PermissionsRequester): asks for runtime permissions.
package cn.wandersnail.commons.helper

import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Requests permissions from [activity]; [Callback] gets the ones that stay refused (empty when all are granted). */
open class PermissionsRequester(protected val activity: ComponentActivity) {
    fun interface Callback {
        fun onRequestResult(refusedPermissions: List<String>)
    }

    private var callback: Callback? = null
    private val launcher: ActivityResultLauncher<Array<String>> = activity.activityResultRegistry.register(
        "PermissionsRequester#" + keys.incrementAndGet(), ActivityResultContracts.RequestMultiplePermissions()
    ) { result ->
        onRequestFinished()
        callback?.onRequestResult(result.filter { !it.value }.keys.filter { !isGranted(it) })
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    /** True when every one of [permissions] is granted. */
    fun hasPermissions(permissions: List<String>): Boolean = permissions.all { isGranted(it) }

    /** Asks for those of [permissions] not granted yet; with none missing the callback gets an empty list at once. */
    fun checkAndRequest(permissions: List<String>) {
        val missing = permissions.filter { !isGranted(it) }.distinct()
        if (missing.isEmpty()) {
            callback?.onRequestResult(emptyList())
            return
        }
        onRequestStarted()
        launcher.launch(missing.toTypedArray())
    }

    protected open fun onRequestStarted() {}
    protected open fun onRequestFinished() {}

    private companion object {
        val keys = AtomicInteger()
    }
}
