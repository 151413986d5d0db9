package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.m_2
import k.d_2
import okhttp3.ResponseBody
import retrofit2.r_2

class IpInfoClientIpCallback(private val callback: (ip: String?) -> Unit) : d_2<String> {
    override fun onError(t: Throwable) {
        m_2.f("IPGeoUtil", "ipinfo 客户端IP获取失败：${t.message ?: t.javaClass.name}")
        callback(null)
    }

    override fun onResponse(response: r_2<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        // Both outcomes feed one callback call, so no early return is needed. A failed response
        // gives null.
        callback(if (response.g() && body != null) {
            m_2.d("IPGeoUtil", "ipinfo 客户端IP获取成功：$body")
            IPGeoUtil.getValidIp4Address(body)
        } else {
            m_2.f("IPGeoUtil", "ipinfo 客户端IP获取失败：${response.b()}，${response.h()}")
            null
        })
    }
}
