// Stand-in for the maker's http library (cn.wandersnail.http.converter.StringResponseConverter): a response body as text.
package cn.wandersnail.http.converter

import okhttp3.ResponseBody
import retrofit2.Converter

class StringResponseConverter : Converter<ResponseBody, String> {
    override fun convert(value: ResponseBody): String = value.string()
}
