package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.m_2
import k.d_2
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.r_2

class HttpbinClientIpCallback(private val callback: (ip: String?) -> Unit) : d_2<String> {
    override fun onError(t: Throwable) {
        m_2.f("IPGeoUtil", "httpbin 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: r_2<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.g() && body != null) {
            try {
                // optString returns an empty string when "origin" is absent, so a missing field
                // still goes through getValidIp4Address.
                val ip = JSONObject(body).optString("origin")
                m_2.d("IPGeoUtil", "httpbin 客户端IP获取成功：$ip")
                callback(IPGeoUtil.getValidIp4Address(ip))
                // Return skips the shared failure log and null callback below; only the catch and
                // non-success branches fall through to them.
                return
            } catch (e: Throwable) {
                "httpbin 客户端IP获取失败：${e.message ?: e.javaClass.name}"
            }
        } else {
            "httpbin 客户端IP获取失败：${response.b()}，${response.h()}"
        }
        m_2.f("IPGeoUtil", msg)
        callback(null)
    }
}
