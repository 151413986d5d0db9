/*
 * Signs in with QQ through the Tencent SDK in two stages: authorization, then a user-info request.
 * login skips authorization when the SDK already holds a valid session. Otherwise loginListener
 * checks the authorization response and stores the token and openid in the SDK before it requests
 * user info. getUserInfo maps the profile into OpenPlatformUserInfo and reports success to the
 * base class. The host activity must forward onActivityResult so the SDK can deliver the
 * authorization result. Cancels and errors from either stage go to the base class.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.annotation.Keep
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.internal.api.entity.req.OpenPlatformUserInfo
import com.tencent.connect.UserInfo
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import java.util.Objects
import org.json.JSONObject

/**
 * 使用qq登录
 *
 * @param context 上下文
 * @param appId appId
 */
@Keep
class PixelSppQQLogin(context: Context, appId: String) : PixelSppAbstractLogin(context) {
    /**
     * The session held by this instance persists across login calls on the same object, which is
     * what lets login skip authorization.
     */
    private val tencent = Tencent.createInstance(appId, context.applicationContext)
    private val loginListener: IUiListener = object : IUiListener {
        override fun onCancel() {
            this@PixelSppQQLogin.onCancel()
        }

        override fun onComplete(o: Any?) {
            if (o == null) {
                Logger.e("QQLogin", "登录失败：response为空")
                this@PixelSppQQLogin.onError(-1, "登录失败")
                return
            }
            // A String response is parsed; any other non-JSONObject type throws
            // ClassCastException.
            val json = if (o is String) JSONObject(o) else o as JSONObject
            val openId = json.optString("openid")
            val exp = json.optString("expires_in")
            val accessToken = json.optString("access_token")
            // All three values are required; for example, a response with a token but no
            // expires_in is reported as error -1.
            if (openId.isEmpty() || exp.isEmpty() || accessToken.isEmpty()) {
                Logger.e("QQLogin", "登录失败：openid等为空")
                this@PixelSppQQLogin.onError(-1, "登录失败")
                return
            }
            // 授权信息都有了，开始获取用户信息
            tencent.run {
                setAccessToken(accessToken, exp)
                setOpenId(openId)
            }
            this@PixelSppQQLogin.getUserInfo(context)
        }

        override fun onError(e: UiError?) {
            this@PixelSppQQLogin.onError(e!!.errorCode, e.errorDetail)
        }

        // Warnings are ignored and do not end the flow.
        override fun onWarning(code: Int) {}
    }

    private fun getUserInfo(context: Context) {
        val userInfo = UserInfo(context, tencent.qqToken)
        userInfo.getUserInfo(object : IUiListener {
            override fun onCancel() {
                this@PixelSppQQLogin.onCancel()
            }

            override fun onComplete(o: Any?) {
                // A null response throws here with this message, whereas the authorization stage
                // reports a null response as error -1.
                val json = if (o is String) JSONObject(o) else Objects.requireNonNull(o, "null cannot be cast to non-null type org.json.JSONObject") as JSONObject
                val city = json.optString("city")
                val province = json.optString("province")
                val gender = json.optString("gender")
                val nickname = json.optString("nickname")
                var figureUrl = json.optString("figureurl_qq")
                val figureUrl2 = json.optString("figureurl_qq_2")
                val figureUrl1 = json.optString("figureurl_qq_1")

                // The avatar falls back from figureurl_qq to figureurl_qq_2 and then
                // figureurl_qq_1; if all three are empty it stays empty.
                if (figureUrl.isEmpty()) figureUrl = figureUrl2
                if (figureUrl.isEmpty()) figureUrl = figureUrl1

                val info = OpenPlatformUserInfo()
                info.city = city
                info.province = province
                // sex is set only for these two exact strings; any other value leaves it unset.
                if (gender == "男") {
                    info.sex = 1
                } else if (gender == "女") {
                    info.sex = 2
                }
                info.nickname = nickname
                info.figureUrl = figureUrl
                // Passes the full profile JSON text, the token the SDK now holds, and null for the
                // last argument.
                this@PixelSppQQLogin.onSuccess(info, json.toString(), tencent.accessToken, null)
            }

            override fun onError(e: UiError?) {
                this@PixelSppQQLogin.onError(e!!.errorCode, e.errorDetail)
            }

            override fun onWarning(code: Int) {}
        })
    }

    override fun login(activity: Activity, callback: PixelSppLoginCallback) {
        super.login(activity, callback)
        // For example, a second click after an earlier successful sign-in goes straight to the
        // user-info request.
        if (tencent.isSessionValid) {
            getUserInfo(context)
        } else {
            // 未授权，开始授权
            tencent.login(activity, "get_user_info", loginListener)
        }
    }

    override fun loginType(): Int {
        return 0
    }

    fun logout() {
        tencent.logout(context)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only these two request codes are routed to the SDK; all other results are ignored.
        if (requestCode == 10102 || requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, loginListener)
        }
    }
}
