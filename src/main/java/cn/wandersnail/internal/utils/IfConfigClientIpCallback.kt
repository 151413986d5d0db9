package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.m_2
import k.d_2
import okhttp3.ResponseBody
import retrofit2.r_2

class IfConfigClientIpCallback(private val callback: (ip: String?) -> Unit) : d_2<String> {
    override fun onError(t: Throwable) {
        m_2.f("IPGeoUtil", "ifconfig 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: r_2<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.g() && body != null) {
            // The whole response body is taken as the address text, with no JSON parsing.
            callback(IPGeoUtil.getValidIp4Address(body))
            return
        } else {
            "ifconfig 客户端IP获取失败：${response.b()}，${response.h()}"
        }
        // Reached only from the non-success branch, since the success branch returns early.
        m_2.f("IPGeoUtil", msg)
        callback(null)
    }
}
