// Stand-in for the maker's http library (cn.wandersnail.http.EasyHttp): entry point for text requests and file downloads.
package cn.wandersnail.http

import cn.wandersnail.http.download.DownloadWorker

object EasyHttp {
    /** A GET whose answer is read as text (another converter may be set on it). */
    @JvmStatic
    fun requester(): Requester<String> = Requester.strings()

    @JvmStatic
    fun download(): DownloadWorker.Builder = DownloadWorker.Builder()
}
