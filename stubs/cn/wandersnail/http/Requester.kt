// Stand-in for the maker's http library (request builder of EasyHttp/HttpDownloader, named Requester here): one GET over OkHttp.
package cn.wandersnail.http

import android.os.Handler
import android.os.Looper
import cn.wandersnail.http.callback.RequestCallback
import cn.wandersnail.http.converter.StringResponseConverter
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/** A GET of [url]; the answer is converted with [converter] and reported on the main thread. */
class Requester<T> internal constructor(private var converter: Converter<ResponseBody, T>?) {
    private var url: String? = null
    private var configuration = Configuration()

    fun url(url: String): Requester<T> = apply { this.url = url }

    fun configuration(configuration: Configuration): Requester<T> = apply { this.configuration = configuration }

    fun converter(converter: Converter<ResponseBody, T>): Requester<T> = apply { this.converter = converter }

    fun enqueue(callback: RequestCallback<T>) {
        val main = Handler(Looper.getMainLooper())
        val request = try {
            Request.Builder().url(url ?: throw IllegalArgumentException("url not set")).get().build()
        } catch (e: Exception) {
            main.post { callback.onError(e) }
            return
        }
        client(configuration).newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { callback.onError(e) }
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                try {
                    val bytes = response.body()?.use { it.bytes() } ?: ByteArray(0)
                    val type = response.body()?.contentType()
                    val raw = response.newBuilder().body(ResponseBody.create(type, bytes)).build()
                    if (response.isSuccessful) {
                        val converted = converter?.convert(ResponseBody.create(type, bytes))
                        val wrapped = Response.success(ResponseBody.create(type, bytes), raw)
                        main.post { callback.onResponse(wrapped, converted, null) }
                    } else {
                        val errorBody = ResponseBody.create(type, bytes)
                        val wrapped = Response.error<ResponseBody>(ResponseBody.create(type, bytes), raw)
                        main.post { callback.onResponse(wrapped, null, errorBody) }
                    }
                } catch (e: Exception) {
                    main.post { callback.onError(e) }
                }
            }
        })
    }

    internal companion object {
        private val base = OkHttpClient()

        fun client(configuration: Configuration): OkHttpClient =
            if (configuration.timeout > 0) base.newBuilder().callTimeout(configuration.timeout.toLong(), TimeUnit.SECONDS).build()
            else base

        fun strings(): Requester<String> = Requester(StringResponseConverter())
    }
}
