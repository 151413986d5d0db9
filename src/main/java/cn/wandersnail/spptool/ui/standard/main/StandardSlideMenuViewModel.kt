/*
 * Holds the slide-menu login and membership state as LiveData for the UI. Sign-in uses the Tencent
 * SDK. restoreLoginState creates the client, reapplies the token saved in MMKV and verifies it.
 * login starts an interactive sign-in whose result reaches loginListener. Both paths lead to
 * fetchQqUserInfo, which fills the nickname and avatar, obtains an app token and calls
 * fetchUserInfo to load membership data into vipText. loginLoading is raised when a path starts
 * and cleared on its failure branches or when the membership request returns. EventBus
 * registration follows the lifecycle so that activity results and activation broadcasts reach this
 * object.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.app.Activity
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.spptool.data.entity.UserInfo
import cn.wandersnail.spptool.data.entity.UserInfoResp
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.remote.UserTokenDataSource
import cn.wandersnail.spptool.entity.ActivityResultEvent
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.http.HttpCallback
import cn.wandersnail.spptool.ui.BaseViewModel
import com.tencent.mmkv.MMKV
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.Response
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import top.valvanix.spptool.R
import java.text.SimpleDateFormat
import java.util.Locale

class StandardSlideMenuViewModel : BaseViewModel() {
    /**
     * Assigned only in restoreLoginState. login and the check methods read it without a guard, so
     * restoreLoginState must run first or an UninitializedPropertyAccessException is thrown.
     */
    private lateinit var tencent: Tencent
    /**
     * Membership data from the last successful fetchUserInfo. logout resets it to null.
     */
    private var userInfo: UserInfo? = null
    val loggedIn = MutableLiveData(false)
    val nickname = MutableLiveData(context.getString(R.string.not_logged_in))
    val vipText = MutableLiveData(context.getString(R.string.open_vip_remove_ads))
    val avatarEvent = MutableLiveData<Event<String>>()
    /**
     * Fired with no payload when interactive sign-in is cancelled, fails or returns an empty
     * result.
     */
    val loginEvent = MutableLiveData<Event<Unit>>()
    private val tokenSource: UserTokenDataSource = DataSourceManager.getUserTokenDataSource()
    val userLoading = MutableLiveData<Boolean>()
    val loginLoading = MutableLiveData<Boolean>()
    val vipLoading = MutableLiveData(false)
    
    /**
     * Receives the outcome of login, which the SDK delivers after onActivityResult forwards the
     * activity result.
     */
    private val loginListener = object : IUiListener {
        override fun onComplete(data: Any?) {
            val obj = data as? JSONObject?
            if (obj == null || obj.length() == 0) {
                loginEvent.value = Event(Unit)
                loginLoading.value = false
            } else {
                val token = obj.getString("access_token")
                val expires = obj.getString("expires_in")
                val openId = obj.getString("openid")
                // The values are applied and persisted only when all three are non-empty. The
                // profile is fetched either way.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
                    tencent.setAccessToken(token, expires)
                    tencent.openId = openId
                    MMKV.defaultMMKV().encode("qq_expires", expires)
                    MMKV.defaultMMKV().encode("qq_access_token", token)
                    MMKV.defaultMMKV().encode("qq_open_id", openId)
                }
                fetchQqUserInfo()
            }
        }
        
        override fun onError(e: UiError?) {
            loginLoading.value = false
            loginEvent.value = Event(Unit)
        }
        
        override fun onCancel() {
            loginLoading.value = false
            loginEvent.value = Event(Unit)
        }
    }
    
    /**
     * Asks the SDK whether the current token still works. When ret is 0, the session is rebuilt,
     * the profile is fetched and the callback gets false. A null response, any other ret, an error
     * or a cancel reports true and ends the loading state.
     */
    private fun checkQqLogin(callback: (Boolean) -> Unit = {}) {
        tencent.checkLogin(object: IUiListener {
            override fun onComplete(data: Any?) {
                val obj = data as? JSONObject?
                when {
                    // Because optInt defaults to -1, a response without ret counts as invalid.
                    obj == null || obj.optInt("ret", -1) != 0-> {
                        callback(true)
                        loginLoading.value = false
                    }
                    
                    else -> {
                        tencent.initSessionCache(tencent.loadSession("YOUR_QQ_APP_ID"))
                        fetchQqUserInfo()
                        callback(false)
                    }
                }
            }
            
            override fun onError(e: UiError?) {
                callback(true)
                loginLoading.value = false
            }
            
            override fun onCancel() {
                callback(true)
                loginLoading.value = false
            }
        })
    }
    
    private fun fetchQqUserInfo() {
        // Without a valid session nothing is requested.
        if (tencent.isSessionValid) {
            val qqToken = tencent.qqToken
            val userInfo = com.tencent.connect.UserInfo(context, qqToken)
            userInfo.getUserInfo(object : IUiListener {
                override fun onComplete(data: Any?) {
                    // LiveData.value may only be set on the main thread, so the SDK callback is
                    // moved there before any state changes.
                    AndroidSchedulers.mainThread().scheduleDirect {
                        loggedIn.value = true
                        // loggedIn is set as soon as the profile arrives. If initToken yields a
                        // token, loginLoading stays true until fetchUserInfo returns. If it yields
                        // null, loginLoading is cleared here.
                        tokenSource.initToken {
                            if (it != null) {
                                fetchUserInfo()
                            } else {
                                loginLoading.value = false
                            }
                        }
                        if (data is JSONObject) {
                            if (data.has("nickname")) {
                                nickname.value = data.getString("nickname")
                            }
                            if (data.has("figureurl_2")) {
                                avatarEvent.value = Event(data.getString("figureurl_2"))
                            }
                        }
                    }
                }
                
                override fun onError(e: UiError?) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        loginLoading.value = false
                    }
                }
                
                override fun onCancel() {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        loginLoading.value = false
                    }
                }
            })
        }
    }
    
    /**
     * Clears the displayed state and each MMKV key that the login and membership paths write.
     * After this, the next restoreLoginState has no stored token to apply.
     */
    fun logout() {
        loggedIn.value = false
        nickname.value = context.getString(R.string.not_logged_in)
        vipText.value = context.getString(R.string.open_vip_remove_ads)
        userInfo = null
        MMKV.defaultMMKV().remove("is_vip")
        MMKV.defaultMMKV().remove("qq_access_token")
        MMKV.defaultMMKV().remove("qq_open_id")
        MMKV.defaultMMKV().remove("qq_expires")
    }
    
    /**
     * Lets the SDK complete the sign-in started in login and report it to loginListener.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActivityResult(event: ActivityResultEvent) {
        Tencent.onActivityResultData(event.requestCode, event.resultCode, event.intent, loginListener)
    }
    
    /**
     * Receives every String posted on the default EventBus, on the posting thread. Only the
     * activation action triggers a refresh, so the close-ads action that fetchUserInfo posts is
     * ignored here.
     */
    @Subscribe
    fun onVipActivated(action: String) {
        if (action == "cn.wandersnail.spptool.ACTION_ON_VIP_CARD_ACTIVATION_SUCCESS") {
            fetchUserInfo()
        }
    }
    
    fun setUserInfo(info: UserInfo?) {
        userInfo = info
    }
    
    fun getUserInfo(): UserInfo? = userInfo
    
    /**
     * The callback gets true exactly when initToken produced a non-null token.
     */
    fun checkUserToken(callback: (Boolean) -> Unit) {
        tokenSource.initToken {
            callback(it != null)
        }
    }
    
    override fun onCreate(owner: LifecycleOwner) {
        // The guard keeps a repeated onCreate from registering twice, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        EventBus.getDefault().unregister(this)
    }

    /**
     * @param callback 参数`true`表示获取成功
     */
    fun fetchUserInfo(callback: (Boolean) -> Unit = {}) {
        // The current app token is sent as a header, so this request depends on a prior successful
        // initToken.
        val configuration = Configuration().apply {
            headers = hashMapOf(
                "token" to tokenSource.token,
            )
            callTimeout = 5
        }
        EasyHttp.enqueueGet(configuration, "https://www.user-service.example/web/user/info",
            JsonResponseConverter(UserInfoResp::class.java), object : HttpCallback<UserInfoResp>() {
                override fun onSuccess(response: Response, resp: UserInfoResp?) {
                    userLoading.value = false
                    loginLoading.value = false
                    // result becomes true only when the response carries data. A null body or null
                    // data logs the server message and reports false.
                    var result = false
                    setUserInfo(resp?.data)
                    if (getUserInfo() != null) {
                        getUserInfo()?.apply {
                            // A vipLevel of 0 or below clears the cached flag and shows the
                            // promotional text. A positive level caches is_vip, broadcasts the
                            // close-ads action and shows the expiry as year/month/day.
                            vipText.value = if (vipLevel <= 0) {
                                MMKV.defaultMMKV().remove("is_vip")
                                context.getString(R.string.open_vip_remove_ads)
                            } else {
                                MMKV.defaultMMKV().encode("is_vip", true)
                                EventBus.getDefault().post("cn.wandersnail.router.ACTION_CLOSE_ALL_ADS")
                                val date = SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH).format(vipExpiresTime)
                                context.getString(R.string.vip_expires_pattern, date)
                            }
                            result = true
                        }
                    } else {
                        Logger.e("StandardSlideMenuViewModel", "用户信息获取失败：${resp?.msg}")
                    }
                    callback(result)
                }

                // Network or conversion failures clear both loading flags and report false.
                override fun onError(t: Throwable) {
                    Logger.e("StandardSlideMenuViewModel", "用户信息获取失败：${t.message}")
                    userLoading.value = false
                    loginLoading.value = false
                    callback(false)
                }
            })
    }
    
    /**
     * Builds the SDK client only once and applies any token that loginListener saved earlier. It
     * then verifies that token through checkQqLogin.
     */
    fun restoreLoginState(activity: Activity) {
        if (!this::tencent.isInitialized) {
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity, "${activity.packageName}.fileprovider")
        }
        val accessToken = MMKV.defaultMMKV().decodeString("qq_access_token")
        val openId = MMKV.defaultMMKV().decodeString("qq_open_id")
        val expires = MMKV.defaultMMKV().decodeString("qq_expires")
        if (openId != null) {
            tencent.openId = openId
        }
        // The token is applied only when both token and expiry are stored. openId is applied
        // independently.
        if (accessToken != null && expires != null) {
            tencent.setAccessToken(accessToken, expires)
        }
        loginLoading.value = true
        //检测token是否失效，当返回true的时候意味着用户未登录或登录态失效
        checkQqLogin()
    }
    
    fun login(activity: Activity) {
        // Ignores a repeated call while a sign-in or restore is in progress, since both set
        // loginLoading.
        if (loginLoading.value == true) {
            return
        }
        loginLoading.value = true
        tencent.login(activity, "get_simple_userinfo", loginListener)
    }
}
