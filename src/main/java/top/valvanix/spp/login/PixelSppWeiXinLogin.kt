/*
 * Starts a WeChat SDK authorization and waits for its reply as a PixelSppWXAuthResult event on the
 * default EventBus. Each login makes a fresh state string, sends it with the request and saves the
 * app id to MMKV. It subscribes to EventBus only when the request is dispatched. The reply is
 * mapped by errCode, and on success its state must match before the auth code is handed to
 * onSuccess.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.mmkv.MMKV

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import top.valvanix.spp.entity.PixelSppWXAuthResult

@Keep
class PixelSppWeiXinLogin(
    context: Context,
    private val appId: String,
) : PixelSppAbstractLogin(context) {
    private val api: IWXAPI = WXAPIFactory.createWXAPI(
        context,
        appId,
    )
    /**
     * Empty until the first login; each login overwrites it, so only the most recent request's
     * response can match.
     */
    private var state: String = ""

    init {
        // Done at construction so the app id is registered before any sendReq.
        api.registerApp(appId)
    }

    override fun destroy() {
        super.destroy()
        EventBus.getDefault().unregister(this)
    }

    override fun login(activity: Activity, callback: PixelSppLoginCallback) {
        super.login(activity, callback)
        if (api.isWXAppInstalled) {
            // Package name plus current millis, e.g. "com.example" and 1234 give
            // "com.example1234".
            state = activity.packageName + System.currentTimeMillis()
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = state
            if (api.sendReq(req)) {
                MMKV.defaultMMKV().encode("weixin_appid", appId)
                // EventBus throws when a subscriber registers twice, so repeated logins check
                // first.
                if (!EventBus.getDefault().isRegistered(this)) {
                    EventBus.getDefault().register(this)
                }
            } else {
                onError(-1, "拉起微信授权失败")
            }
        } else {
            onError(-1, "微信未安装")
        }
    }

    override fun loginType(): Int {
        return 1
    }

    /**
     * Left empty because the result arrives as an EventBus event instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    @Subscribe
    fun onAuthResult(result: PixelSppWXAuthResult) {
        // Unregistered on the first event, so one result ends the wait and the next login
        // registers again.
        EventBus.getDefault().unregister(this)
        when {
            result.resp.errCode == -5 ->
                onError(result.resp.errCode, "您的版本不支持微信登录")
            // -4 goes to onCancel, while -2 is passed to onError with its own code.
            result.resp.errCode == -4 ->
                onCancel()
            result.resp.errCode == -2 ->
                onError(result.resp.errCode, "授权被用户取消")
            result.resp.errCode == 0 -> {
                val resp = result.resp as SendAuth.Resp
                // A state mismatch is rejected even when errCode is 0.
                if (state == resp.state) {
                    if (resp.code.isNullOrEmpty()) {
                        onError(-1, "登录失败：随机码获取失败")
                    } else {
                        // Only the code is passed on; no user info, raw JSON or token are
                        // available here.
                        onSuccess(null, null, null, resp.code)
                    }
                } else {
                    onError(-1, "授权被篡改")
                }
            }
            else -> {
                onError(result.resp.errCode, "登录失败")
            }
        }
    }
}
