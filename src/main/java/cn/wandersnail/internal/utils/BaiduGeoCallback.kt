/*
 * Turns a Baidu IP-geolocation response body into a province name for one IP and reports it
 * through a SimpleCallback. Every path ends in exactly one onResult call with the constructor's
 * ip: the province on success, or null on transport error, non-2xx status, parse exception or
 * empty result.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import com.google.gson.JsonParser
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import retrofit2.Response

class BaiduGeoCallback(private val callback: IPGeoUtil.SimpleCallback, private val ip: String) : 
    RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "baidu IP定位失败：${t.message ?: t.javaClass.name}")
        callback.onResult(ip, null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        // The if-expression yields only an error message, because the success branch reports and
        // returns early, so reaching the log below always means failure.
        val msg = if (response.isSuccessful && body != null) {
            try {
                val json = JsonParser.parseString(body).asJsonObject
                // A missing status becomes empty and so counts as a failure, like any status other
                // than "0".
                var status = json["status"]?.asString ?: ""
                var province = ""
                if (status == "0") {
                    // Every entry's location string is concatenated, then spaces are removed and
                    // the result simplified; e.g. entries "A" and " B" give "AB" before
                    // simplification.
                    json["data"]?.asJsonArray?.takeIf { !it.isEmpty() }?.run {
                        for (i in 0 until size()) {
                            json["data"].asJsonArray.get(i).asJsonObject["location"].asString?.run {
                                province += this
                            }
                        }
                        province = IPGeoUtil.simplifyProvince(province.replace(" ", ""))
                    }
                }
                // An empty data array, blank locations or an empty simplified result all leave
                // province empty and are reported as null.
                if (province.isEmpty()) {
                    Logger.e("IPGeoUtil", "baidu IP定位失败")
                    callback.onResult(ip, null)
                } else {
                    Logger.d("IPGeoUtil", "baidu IP定位成功：$province")
                    callback.onResult(ip, province)
                }
                return
            } catch (e: Exception) {
                "baidu IP定位失败：${e.message ?: e.javaClass.name}"
            }
        } else {
            "baidu IP定位失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback.onResult(ip, null)
    }
}
