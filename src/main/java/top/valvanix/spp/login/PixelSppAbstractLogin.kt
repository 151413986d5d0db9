/*
 * Base for login providers: login stores the caller's callback, subclasses report the outcome
 * through onSuccess, onError or onCancel, and destroy drops the callback. Each report is posted to
 * the main thread, so subclasses may report from any thread.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.annotation.CallSuper
import androidx.annotation.Keep

import cn.wandersnail.internal.api.entity.req.OpenPlatformUserInfo

/**
 * 登录
 */
@Keep
abstract class PixelSppAbstractLogin(protected val context: Context) {
    protected var callback: PixelSppLoginCallback? = null
    protected val mainHandler = Handler(Looper.getMainLooper())
    
    /**
     * Overrides must call super, otherwise callback stays null and every report is silently
     * dropped.
     */
    @CallSuper
    open fun login(activity: Activity, callback: PixelSppLoginCallback) {
        this.callback = callback
    }
    
    /**
     * The callback is read when this is called, so reports made after destroy are dropped, while
     * one already posted still reaches the captured callback.
     */
    protected fun onSuccess(
        userInfo: OpenPlatformUserInfo?,
        email: String?,
        username: String?,
        img: String?
    ) {
        callback?.let {
            mainHandler.post { it.onSuccess(loginType(), userInfo, email, username, img) }
        }
    }
    
    protected fun onError(errorCode: Int, error: String?) {
        callback?.let {
            mainHandler.post { it.onError(errorCode, error) }
        }
    }
    
    protected fun onCancel() {
        callback?.let {
            mainHandler.post { it.onCancel() }
        }
    }
    
    abstract fun loginType(): Int
    abstract fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    
    @CallSuper
    open fun destroy() {
        callback = null
    }
}
