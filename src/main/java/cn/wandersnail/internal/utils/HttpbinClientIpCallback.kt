/*
 * Extracts the client IP from the origin field of an httpbin JSON response and hands it to the
 * callback after IPv4 validation; a network error, bad status or parse failure gives null.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class HttpbinClientIpCallback(private val callback: (ip: String?) -> Unit) : RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "httpbin 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.isSuccessful && body != null) {
            try {
                // optString returns an empty string for a missing origin, so validation decides
                // what is passed on.
                val ip = JSONObject(body).optString("origin")
                Logger.d("IPGeoUtil", "httpbin 客户端IP获取成功：$ip")
                // Whatever getValidIp4Address returns, null included, is forwarded as is.
                callback(IPGeoUtil.getValidIp4Address(ip))
                return
            } catch (e: Throwable) {
                "httpbin 客户端IP获取失败：${e.message ?: e.javaClass.name}"
            }
        } else {
            "httpbin 客户端IP获取失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback(null)
    }
}
