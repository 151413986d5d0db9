// Stand-in for the QQ login SDK's user-info request (the SDK isn't served): without a QQ session there is no profile to fetch.
package com.tencent.connect

import android.content.Context
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

class UserInfo(context: Context, private val token: QQToken) {
    fun getUserInfo(listener: IUiListener) {
        listener.onError(UiError(-1, "QQ login unavailable", "no QQ session"))
    }
}
