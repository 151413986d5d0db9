// Stand-in for the maker's http library (cn.wandersnail.http.download.DownloadWorker): downloads a file over OkHttp, reporting on the main thread.
package cn.wandersnail.http.download

import android.os.Handler
import android.os.Looper
import cn.wandersnail.http.TaskInfo
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

class DownloadWorker<T : DownloadInfo> private constructor(private val info: T, private val listener: DownloadListener<T>?) {
    private val main = Handler(Looper.getMainLooper())
    @Volatile
    private var canceled = false
    private val call = client.newCall(Request.Builder().url(info.url).build())

    private fun setState(state: TaskInfo.State, e: Throwable?) {
        info.state = state
        main.post { listener?.onStateChange(info, e) }
    }

    private fun run() {
        setState(TaskInfo.State.START, null)
        val target = File(info.savePath)
        val part = File(info.savePath + ".part")
        try {
            call.execute().use { response ->
                val body = response.body()
                if (!response.isSuccessful || body == null) throw IllegalStateException("HTTP " + response.code())
                info.contentLength = body.contentLength().coerceAtLeast(0)
                setState(TaskInfo.State.ONGOING, null)
                target.parentFile?.mkdirs()
                var lastReport = 0L
                body.byteStream().use { input ->
                    part.outputStream().use { out ->
                        val buf = ByteArray(8192)
                        while (!canceled) {
                            val n = input.read(buf)
                            if (n < 0) break
                            out.write(buf, 0, n)
                            info.progress += n
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= 100) {
                                lastReport = now
                                main.post { listener?.onProgress(info) }
                            }
                        }
                    }
                }
            }
            if (canceled) {
                part.delete()
                setState(TaskInfo.State.CANCEL, null)
            } else {
                target.delete()
                if (!part.renameTo(target)) throw IllegalStateException("cannot write " + target)
                main.post { listener?.onProgress(info) }
                setState(TaskInfo.State.COMPLETED, null)
            }
        } catch (e: Exception) {
            part.delete()
            setState(if (canceled) TaskInfo.State.CANCEL else TaskInfo.State.ERROR, if (canceled) null else e)
        }
    }

    /** Stops the download; the listener then gets CANCEL and the partial file is removed. */
    fun cancel() {
        canceled = true
        call.cancel()
    }

    class Builder internal constructor() {
        private var url: String? = null
        private var savePath: String? = null
        private var listener: DownloadListener<DownloadInfo>? = null

        /** What to fetch and where to save it. */
        fun task(url: String, savePath: String): Builder = apply { this.url = url; this.savePath = savePath }

        fun listener(listener: DownloadListener<DownloadInfo>?): Builder = apply { this.listener = listener }

        /** Starts the download on a background thread. */
        fun start(): DownloadWorker<DownloadInfo> {
            val worker = DownloadWorker(DownloadInfo(url ?: throw IllegalStateException("no task"), savePath!!), listener)
            Thread(worker::run, "download").start()
            return worker
        }
    }

    private companion object {
        val client = OkHttpClient()
    }
}
