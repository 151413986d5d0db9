/*
 * Turns an ip.cn response into a province name for one IP and reports it through a SimpleCallback.
 * The address field is split on spaces and its parts merged without repeats before simplification.
 * Each path reports the constructor's ip exactly once, with null for any failure.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import com.google.gson.JsonParser
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

class IpCnGeoCallback(private val callback: IPGeoUtil.SimpleCallback, private val ip: String) :
    RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "ip.cn IP定位失败：${t.message ?: t.javaClass.name}")
        callback.onResult(ip, null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.isSuccessful && body != null) {
            try {
                val json = JsonParser.parseString(body).asJsonObject
                // Only rs equal to 1 counts as success; a missing field defaults to 0.
                var result = json["rs"]?.asInt ?: 0
                if (result == 1) {
                    json["address"]?.asString?.takeIf { it.isNotBlank() }?.run {
                        var address = ""
                        split(" ").forEach {
                            // Each part loses 中国 and 省, and is skipped if the accumulated address
                            // already contains it.
                            val addr = it.replace(" ", "").replace("中国", "").replace("省", "")
                            if (!address.contains(addr)) {
                                // A city part is also dropped when its name without 市 is already
                                // present; e.g. "中国 北京 北京市" keeps 北京, then skips 北京市, yielding 北京.
                                if (addr.endsWith("市") && address.contains(addr.replace("市", ""))) {
                                    return@forEach
                                }
                                address += addr
                            }
                        }
                        val province = IPGeoUtil.simplifyProvince(address)
                        Logger.d("IPGeoUtil", "ip.cn IP定位成功：$province")
                        callback.onResult(ip, province)
                        // Leaves onResponse so the null report below is not also sent.
                        return@onResponse
                    } ?: run {
                        // A blank or missing address logs the whole JSON and falls through to the
                        // null report below.
                        Logger.e("IPGeoUtil", "ip.cn IP定位失败：$json")
                    }
                } else {
                    Logger.e("IPGeoUtil", "ip.cn IP定位失败")
                }
                // Shared null report for an unsuccessful rs or an empty address; the return keeps
                // the outer failure path from reporting a second time.
                callback.onResult(ip, null)
                return
            } catch (e: Exception) {
                "ip.cn IP定位失败：${e.message ?: e.javaClass.name}"
            }
        } else {
            "ip.cn IP定位失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback.onResult(ip, null)
    }
}
