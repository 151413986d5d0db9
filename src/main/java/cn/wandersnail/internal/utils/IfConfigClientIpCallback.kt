/*
 * Treats the whole body of an ifconfig response as the client IP and forwards it after IPv4
 * validation; network errors and unsuccessful responses report null.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

class IfConfigClientIpCallback(private val callback: (ip: String?) -> Unit) : RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "ifconfig 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        // The body is not parsed, so there is no try block; the text goes straight to validation.
        val msg = if (response.isSuccessful && body != null) {
            callback(IPGeoUtil.getValidIp4Address(body))
            return
        } else {
            "ifconfig 客户端IP获取失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback(null)
    }
}
