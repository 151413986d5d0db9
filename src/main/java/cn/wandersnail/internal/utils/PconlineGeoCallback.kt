/*
 * Reads a Pconline geolocation response, which carries the client's IP along with province and
 * city, and reports all four values through a FullCallback. Unlike the other geo readers it takes
 * no ip argument; the IP comes from the response and must pass IPv4 validation. Any failure
 * reports four nulls.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import com.google.gson.JsonParser
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

class PconlineGeoCallback(private val callback: IPGeoUtil.FullCallback) : RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "Pconline IP定位失败：${t.message ?: t.javaClass.name}")
        callback.onResult(null, null, null, null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.isSuccessful && body != null) {
            try {
                val json = JsonParser.parseString(body).asJsonObject
                // An invalid or missing ip field becomes empty and makes the whole response a
                // failure, even if location fields are present.
                val ip = IPGeoUtil.getValidIp4Address(json["ip"]?.asString) ?: ""
                if (ip.isNotEmpty()) {
                    val city = json["city"]?.asString ?: ""
                    // Missing city or pro fields default to empty strings, and the province is
                    // simplified before it is compared with the city.
                    val province = IPGeoUtil.simplifyProvince(json["pro"]?.asString ?: "")
                    var geo = ""
                    if (province.isNotEmpty()) {
                        geo += province
                    }
                    // City is appended only when it differs from the province: province "A" with
                    // city "B" gives "AB市", and a city equal to the province is not repeated.
                    if (city.isNotEmpty() && (province.isEmpty() || province != city)) {
                        geo += if (city.endsWith("市")) city else "${city}市"
                    }
                    Logger.d("IPGeoUtil", "Pconline IP定位成功：IP = $ip，地址 = $geo")
                    callback.onResult(ip, province, city, geo)
                    return
                } else {
                    Logger.e("IPGeoUtil", "Pconline IP定位失败")
                    callback.onResult(null, null, null, null)
                    // Returns so the shared failure log below does not run after the failure was
                    // already reported.
                    return
                }
            } catch (e: Exception) {
                "Pconline IP定位失败：${e.message ?: e.javaClass.name}"
            }
        } else {
            "Pconline IP定位失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback.onResult(null, null, null, null)
    }
}
