// Stand-in for the QQ login SDK (not served): there is no QQ app to authorize with, so login reports an error and no session is ever valid.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.tencent.connect.QQToken

class Tencent private constructor(appId: String) {
    val qqToken = QQToken(appId)

    val accessToken: String? get() = qqToken.accessToken

    val isSessionValid: Boolean get() = false

    fun setAccessToken(token: String?, expiresIn: String?) {
        qqToken.accessToken = token
    }

    fun setOpenId(openId: String?) {
        qqToken.openId = openId
    }

    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        listener.onError(UiError(-1, "QQ login unavailable", "QQ login is not available on this device"))
        return -1
    }

    fun logout(context: Context) {
        qqToken.accessToken = null
        qqToken.openId = null
    }

    companion object {
        @JvmStatic
        fun createInstance(appId: String, context: Context): Tencent = Tencent(appId)

        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener): Boolean = false
    }
}
