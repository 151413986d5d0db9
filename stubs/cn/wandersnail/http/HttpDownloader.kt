// Stand-in for the maker's http library (cn.wandersnail.http.HttpDownloader): typed GET requests.
package cn.wandersnail.http

object HttpDownloader {
    /** A GET whose answer is converted to [cls] by the converter set on it. */
    @JvmStatic
    fun <T> requester(@Suppress("UNUSED_PARAMETER") cls: Class<T>): Requester<T> = Requester(null)
}
