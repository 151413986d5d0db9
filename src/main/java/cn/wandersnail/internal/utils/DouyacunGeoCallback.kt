/*
 * Reads a douyacun geolocation response for a known IP and reports province, city and a combined
 * place name through a FullCallback. Success passes the constructor's ip, but every failure passes
 * four nulls, so the callback is not told which IP failed.
 */
package cn.wandersnail.internal.utils

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.callback.RequestCallback
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

class DouyacunGeoCallback(private val callback: IPGeoUtil.FullCallback, private val ip: String) : 
    RequestCallback<String> {
    override fun onError(t: Throwable) {
        Logger.e("IPGeoUtil", "douyacun IP定位失败：${t.message ?: t.javaClass.name}")
        callback.onResult(null, null, null, null)
    }

    override fun onResponse(response: Response<ResponseBody>, body: String?, errorBody: ResponseBody?) {
        val msg = if (response.isSuccessful && body != null) {
            (try { JSONObject(body) } catch (e: Exception) { null })?.run {
                val code = optInt("code", -1)
                if (code == 0) {
                    var geo = ""
                    val data = optJSONObject("data")
                    // A missing data object or field yields empty strings rather than null, so a
                    // code of 0 can still report an empty province, city and geo.
                    val province = IPGeoUtil.simplifyProvince(data?.optString("province") ?: "")
                    val city = data?.optString("city") ?: ""
                    if (province.isNotEmpty()) {
                        geo += province
                    }
                    // City is added only when it differs from the province; e.g. province "A" with
                    // city "A" gives geo "A", while city "B" gives "AB市".
                    if (city.isNotEmpty() && (province.isEmpty() || province != city)) {
                        geo += if (city.endsWith("市")) city else "${city}市"
                    }
                    Logger.d("IPGeoUtil", "douyacun IP定位成功：$geo")
                    callback.onResult(ip, province, city, geo)
                    return
                } else {
                    "douyacun IP定位失败：${optInt("code")}"
                }
            } ?: "douyacun IP定位失败：响应数据解析失败"
        } else {
            "douyacun IP定位失败：${response.code()}，${response.message()}"
        }
        Logger.e("IPGeoUtil", msg)
        callback.onResult(null, null, null, null)
    }
}
