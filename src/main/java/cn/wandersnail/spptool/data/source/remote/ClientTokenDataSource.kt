/*
 * Keeps a client access token in memory, loading it from the MMKV cache or fetching it over HTTP
 * when the cache is missing or expired. Callers start with initToken. Later, checkToken inspects a
 * server reply and fetches again when its code is 301 to 304. A successful fetch updates the
 * in-memory token and rewrites the cached TokenInfo JSON, so the next initToken can reuse it.
 * Every path that reports back does so through the callback, where null means no token was
 * obtained.
 */
package cn.wandersnail.spptool.data.source.remote

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.JsonResponseConverter
import cn.wandersnail.spptool.data.entity.LoginResp
import cn.wandersnail.spptool.data.entity.Resp
import cn.wandersnail.spptool.data.entity.TokenInfo
import cn.wandersnail.spptool.native_.NativeLib

import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

import okhttp3.Response

/**
 * 客户端token数据源
 **/
internal class ClientTokenDataSource {
    private val clientInfo = NativeLib.getClientInfo()
    private var token = ""
    
    /**
     * Only codes 301, 302, 303 and 304 trigger a new request; for any other code nothing happens
     * and the callback is never invoked.
     */
    fun checkToken(resp: Resp, callback: (token: String?) -> Unit = {}) {
        if (resp.code == 301 || resp.code == 302 || resp.code == 303 || resp.code == 304) {
            requestNewToken(callback)
        }
    }
    
    /**
     * Returns an empty string until initToken or a new request has set a token.
     */
    fun getToken() = token
    
    fun initToken(callback: (token: String?) -> Unit = {}) {
        val json = MMKV.defaultMMKV().decodeString("client_token_info")
        if (json != null) {
            val info = JSON.parseObject(json, TokenInfo::class.java)
            // expiration is compared with the current epoch milliseconds, so a value even one
            // millisecond ahead of now reuses the cached token, while an equal or past value falls
            // through to a fresh request.
            if (info.expiration - System.currentTimeMillis() > 0) {
                Logger.d(TAG, "使用已有token")
                token = info.token
                callback(token)
                return
            }
        }
        requestNewToken(callback)
    }
    
    private fun requestNewToken(callback: (token: String?) -> Unit = {}) {
        Logger.d(TAG, "获取新的token")
        val map = hashMapOf<String, Any>()
        // The first two entries of clientInfo supply the login username and password, in that
        // order.
        map["username"] = clientInfo[0]
        map["password"] = clientInfo[1]
        EasyHttp.enqueuePostForm(
            "https://www.tokenhost.example/web/login", map,
            JsonResponseConverter(LoginResp::class.java),
            object : RequestCallback<LoginResp> {
                override fun onSuccess(response: Response, resp: LoginResp?) {
                    if (resp == null) {
                        callback(null)
                        return
                    }
                    if (resp.code == 200) {
                        val t = resp.data?.token
                        if (t == null) {
                            callback(null)
                            return
                        }
                        token = t
                        // Only a successful login writes the cache, and initToken later reads it
                        // under the same key.
                        MMKV.defaultMMKV().encode(
                            "client_token_info",
                            JSON.toJSONString(resp.data ?: throw NullPointerException())
                        )
                        Logger.d(TAG, "客户端登录成功")
                        callback(token)
                    } else {
                        Logger.d(TAG, "客户端登录失败：${resp.msg}")
                        callback(null)
                    }
                }
                
                override fun onError(t: Throwable) {
                    Logger.e(TAG, t.message ?: "")
                    callback(null)
                }
            })
    }
    
    companion object {
        private const val TAG = "ClientTokenDataSource"
    }
}
