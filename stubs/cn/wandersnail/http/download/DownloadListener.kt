// Stand-in for the maker's http library (cn.wandersnail.http.download.DownloadListener): progress and state of a download.
package cn.wandersnail.http.download

interface DownloadListener<T> {
    fun onProgress(info: T)

    /** [e] is the cause when the state is ERROR. */
    fun onStateChange(info: T, e: Throwable?)
}
