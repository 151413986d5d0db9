/*
 * Signs a user in through the Weibo SDK and turns their Weibo profile into an
 * OpenPlatformUserInfo. login registers the SDK once, then either reuses a still-valid cached
 * token or starts authorization. A valid token from authorization is cached and used to call the
 * users/show endpoint asynchronously. The JSON reply is mapped field by field, with province and
 * city codes resolved through a bundled asset. Every outcome ends in the inherited onSuccess,
 * onError or onCancel.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.annotation.Keep

import cn.wandersnail.http.Configuration
import cn.wandersnail.http.HttpDownloader
import cn.wandersnail.http.converter.StringResponseConverter
import cn.wandersnail.internal.api.entity.req.OpenPlatformUserInfo

import com.sina.weibo.sdk.auth.AuthInfo
import com.sina.weibo.sdk.auth.Oauth2AccessToken
import com.sina.weibo.sdk.auth.WbAuthListener
import com.sina.weibo.sdk.common.UiError
import com.sina.weibo.sdk.openapi.IWBAPI
import com.sina.weibo.sdk.openapi.SdkListener
import com.sina.weibo.sdk.openapi.WBAPIFactory

import cn.wandersnail.http.callback.RequestCallback

import java.lang.ref.WeakReference

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response

/**
 * 微博登录
 */
@Keep
class PixelSppWeiBoLogin(
    context: Context,
    private val appKey: String
) : PixelSppAbstractLogin(context) {
    companion object {
        //认证成功后重定向的地址
        private const val REDIRECT_URL = "https://api.weibo.com/oauth2/default.html"

        //申请的权限
        private const val SCOPE = "email"

        //获取用户信息接口
        private const val GET_USER_INFO_URL_PATTERN =
            "https://api.weibo.com/2/users/show.json?access_token=%s&uid=%s"
    }

    //保存SSO授权信息实例
    private var oauth2AccessToken: Oauth2AccessToken? = null
    /**
     * Becomes true only in onInitSuccess and is never reset, so registerApp runs until one
     * registration succeeds.
     */
    private var isAppRegister = false
    /**
     * Set by startAuth and read by onActivityResult; held weakly so a pending authorization does
     * not keep a finished Activity alive.
     */
    private var activityRef: WeakReference<Activity>? = null
    /**
     * Built from the application context so the SDK instance does not hold the Context passed in.
     */
    private val wbApi: IWBAPI = WBAPIFactory.createWBAPI(context.applicationContext)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // If startAuth never ran or the Activity has been collected, the result is dropped and the
        // SDK callback never fires.
        activityRef?.get()?.let { activity ->
            wbApi.authorizeCallback(activity, requestCode, resultCode, data)
        }
    }

    override fun destroy() {
        super.destroy()
        // After this, onActivityResult forwards nothing; the cached token and registration flag
        // are kept.
        activityRef?.clear()
    }

    override fun login(activity: Activity, callback: PixelSppLoginCallback) {
        super.login(activity, callback)
        // The token is only cached after a successful authorization, so a first login always takes
        // the registration or authorization path.
        if (isAppRegister) {
            //已有有效授权时直接获取用户信息
            if (null != oauth2AccessToken && oauth2AccessToken!!.isSessionValid) {
                getUserInfo(oauth2AccessToken!!.accessToken, oauth2AccessToken!!.uid)
            } else {
                startAuth(activity)
            }
        } else {
            val authInfo = AuthInfo(
                context.applicationContext,
                appKey,
                REDIRECT_URL,
                SCOPE
            )
            wbApi.registerApp(context.applicationContext, authInfo, object : SdkListener {
                override fun onInitFailure(e: Exception?) {
                    onError(-1, "微博SDK初始化失败：${e?.message ?: e?.javaClass?.simpleName}")
                }

                override fun onInitSuccess() {
                    isAppRegister = true
                    // Authorization starts only after registration succeeds.
                    startAuth(activity)
                }
            })
        }
    }

    override fun loginType(): Int {
        // Fixed at 2; the WeiXin login returns 1.
        return 2
    }

    private fun startAuth(activity: Activity) {
        // Stored before authorize so the activity result can be routed back to
        // wbApi.authorizeCallback.
        activityRef = WeakReference(activity)
        wbApi.authorize(activity, object : WbAuthListener {
            override fun onComplete(accessToken: Oauth2AccessToken?) {
                // An invalid token is reported as an error and not cached, so the next login
                // authorizes again.
                if (accessToken != null && accessToken.isSessionValid) {
                    oauth2AccessToken = accessToken
                    //获取用户信息
                    getUserInfo(accessToken.accessToken, accessToken.uid)
                } else {
                    onError(-1, "登录失败：无效的授权token")
                }
            }

            override fun onError(e: UiError?) {
                val code = e?.errorCode ?: -1
                // The code falls back to -1 and the message to errorDetail, which can still be
                // null.
                val msg = e?.errorMessage ?: e?.errorDetail
                onError(code, msg)
            }

            override fun onCancel() {
                // Qualified so it reaches the outer login's onCancel rather than recursing into
                // this listener's own onCancel.
                this@PixelSppWeiBoLogin.onCancel()
            }

        })
    }

    private fun getUserInfo(accessToken: String, uid: String) {
        val url = String.format(GET_USER_INFO_URL_PATTERN, accessToken, uid)
        val config = Configuration()
        config.timeout = 5
        HttpDownloader.requester(String::class.java)
            .url(url)
            .configuration(config)
            .converter(StringResponseConverter())
            .enqueue(object : RequestCallback<String> {
                override fun onError(e: Throwable) {
                    onError(-1, "用户信息获取失败：${e.message ?: e.javaClass.simpleName}")
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    result: String?,
                    errorBody: ResponseBody?
                ) {
                    // An HTTP success with a null or empty body is treated as a failure as well.
                    if (response.isSuccessful && !(result.isNullOrEmpty())) {
                        val json =
                            JSONObject(result)
                        //解析用户信息
                        val userInfo = OpenPlatformUserInfo().apply {
                            nickname = json.optString("screen_name")
                            val gender = json.optString("gender")
                            // Compared case-insensitively, so "m" or "M" gives 1 and "f" or "F"
                            // gives 2; any other value leaves sex unset.
                            if ("m".equals(gender, true)) {
                                sex = 1
                            } else if ("f".equals(gender, true)) {
                                sex = 2
                            }
                            // optInt yields 0 for a missing or non-numeric field, and a province
                            // of 0 skips the asset lookup.
                            val province = json.optInt("province")
                            val city = json.optInt("city")
                            if (province != 0) {
                                // The asset is read and parsed on every call. It is keyed by
                                // province code, with a "name" and a "cities" map keyed by city
                                // code; province 11 and city 1 read ["11"].name and
                                // ["11"].cities["1"].
                                context.assets.open("weibo_cities.json").use {
                                    val provinceJson = JSONObject(it.reader().readText())
                                        .optJSONObject(province.toString())
                                    if (provinceJson != null) {
                                        this.province = provinceJson.optString("name")
                                        val cities = provinceJson.optJSONObject("cities")
                                        if (cities != null) {
                                            this.city = cities.optString(city.toString())
                                        }
                                    }
                                }
                            }
                            // Picks the first non-empty value of avatar_hd, avatar_large and
                            // profile_image_url; if all are absent the URL is an empty string.
                            setFigureUrl(
                                json.optString("avatar_hd").let {
                                    if (it.isEmpty()) {
                                        json.optString("avatar_large")
                                    } else {
                                        it
                                    }
                                }.let {
                                    if (it.isEmpty()) {
                                        json.optString("profile_image_url")
                                    } else {
                                        it
                                    }
                                }
                            )
                        }
                        // The result is non-null here because of the isNullOrEmpty check. The raw
                        // JSON and token are passed along, and the last slot is null because only
                        // the WeiXin login supplies an auth code.
                        onSuccess(userInfo, result!!, accessToken, null)
                    } else {
                        // Reading the error body can throw, so any failure falls back to an empty
                        // detail string.
                        onError(
                            -1,
                            "用户信息获取失败：${try {
                                errorBody?.string() ?: ""
                            } catch (e: Exception) {
                                ""
                            }}"
                        )
                    }
                }
            })
    }
}
