package tech.pd.btspp.helper

import android.os.Build
import org.json.JSONObject
import tech.pd.btspp.PixelSppApplication as MyApp

/** The text of a crash or stall report: app and device, then the stack. */
object CrashContext {
    private const val KEY_STACK = "stack"

    fun build(app: MyApp, thread: Thread, ex: Throwable): String =
        base(app, "crash").put("thread", thread.name).put(KEY_STACK, android.util.Log.getStackTraceString(ex)).toString()

    fun buildAnr(app: MyApp, stalledMs: Long, stack: String): String =
        base(app, "anr").put("stalledMs", stalledMs).put(KEY_STACK, stack).toString()

    /** The stack part of a stored report, for showing; a report in another form is shown whole. */
    fun displayStack(content: String): String =
        runCatching { JSONObject(content).getString(KEY_STACK) }.getOrDefault(content)

    private fun base(app: MyApp, type: String): JSONObject {
        val info = app.packageManager.getPackageInfo(app.packageName, 0)
        return JSONObject().put("type", type).put("version", info.versionName)
            .put("device", "${Build.MANUFACTURER} ${Build.MODEL}").put("os", Build.VERSION.RELEASE)
            .put("time", System.currentTimeMillis())
    }
}
