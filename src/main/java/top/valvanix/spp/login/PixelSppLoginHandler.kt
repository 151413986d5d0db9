/*
 * Wraps an activity-result launcher that is registered on the given activity when this object is
 * constructed, so the object must be built while that activity is being set up, before it starts;
 * OnLoginCallback reports success as a single boolean.
 */
package top.valvanix.spp.login

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity

@Keep
class PixelSppLoginHandler(private val activity: AppCompatActivity) {
    private var callback: OnLoginCallback? = null

    val loginLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        it.resultCode
    }

    fun login(callback: OnLoginCallback) {
    }

    interface OnLoginCallback {
        // 是否登录成功
        fun onCallback(ok: Boolean)
    }
}
