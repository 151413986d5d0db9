// Stand-in for the maker's http library (cn.wandersnail.http.callback.RequestCallback): the outcome of an asynchronous request.
package cn.wandersnail.http.callback

import okhttp3.ResponseBody
import retrofit2.Response

interface RequestCallback<T> {
    /** The server answered: [successBody] is the converted body of a 2xx answer, [errorBody] the body of any other. */
    fun onResponse(response: Response<ResponseBody>, successBody: T?, errorBody: ResponseBody?)

    /** No answer (network error, timeout) or the body couldn't be converted. */
    fun onError(t: Throwable)
}
