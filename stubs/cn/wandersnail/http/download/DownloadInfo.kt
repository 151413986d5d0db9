// Stand-in for the maker's http library (cn.wandersnail.http.download.DownloadInfo): url, target, state and bytes of one download.
package cn.wandersnail.http.download

import cn.wandersnail.http.TaskInfo

class DownloadInfo(val url: String, val savePath: String) : TaskInfo() {
    /** Bytes written so far. */
    @Volatile
    var progress: Long = 0L
        internal set

    /** Total size from the server, 0 while unknown. */
    @Volatile
    var contentLength: Long = 0L
        internal set
}
