/*
 * Forwards the ipinfo response body, validated as IPv4, as the client IP; a failed request or
 * unsuccessful response passes null.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

class IpInfoClientIpCallback(private val callback: (ip: String?) -> Unit) : RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "ipinfo 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        // Both branches feed a single callback call, so the callback runs once per response, and
        // the body is used as plain text without parsing.
        callback(if (response.isSuccessful && body != null) {
            Logger.d("IPGeoUtil", "ipinfo 客户端IP获取成功：$body")
            IPGeoUtil.getValidIp4Address(body)
        } else {
            Logger.e("IPGeoUtil", "ipinfo 客户端IP获取失败：${response.code()}，${response.message()}")
            null
        })
    }
}
