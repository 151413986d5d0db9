/*
 * Records uncaught exceptions into one MMKV slot. `install` chains a default handler that saves
 * the report text, a timestamp and a fresh event id, then hands the exception to the previous
 * handler. `obtainEventId` lets a caller reuse the pending report's id, creating and storing one
 * if none exists. `clearPending` removes all three keys once the report has been handled; each new
 * crash overwrites the previous one.
 */
package tech.pd.btspp.helper

import android.util.Log
import java.util.UUID
import tech.pd.btspp.PixelSppApplication as MyApp

/**
 * 本地崩溃采集：全局异常捕获 + MMKV 持久化。
 */
object CrashReporter {
    private const val TAG = "CrashReporter"

    const val KEY_CRASH_CONTENT = "crash_report_content"
    const val KEY_CRASH_TIME = "crash_report_time"
    /**
     * 同一次事件的稳定 eventId
     */
    const val KEY_CRASH_EVENT_ID = "crash_report_event_id"

    /**
     * Keeps `install` from wrapping its own handler again on repeated calls.
     */
    private var installed = false

    /**
     * 生成全新事件的 eventId（去掉横线的 UUID）。
     */
    fun newEventId(): String =
        UUID.randomUUID().toString().replace("-", "")

    /**
     * 取当前 pending 事件用的稳定 eventId；没有则生成-落盘并返回。
     */
    fun obtainEventId(): String {
        val mmkv = MyApp.mmkv()
        // A blank stored id counts as absent and is replaced.
        return mmkv.decodeString(KEY_CRASH_EVENT_ID)?.takeIf { it.isNotBlank() }
            ?: newEventId().also { mmkv.encode(KEY_CRASH_EVENT_ID, it) }
    }

    fun install(app: MyApp) {
        if (installed) return
        installed = true
        val old = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, ex ->
            try {
                save(thread, ex)
            } catch (t: Throwable) {
                Log.e(TAG, "崩溃信息保存失败", t)
            }
            // Delegating after saving lets the earlier handler, such as the platform default,
            // still run.
            old?.uncaughtException(thread, ex)
        }
    }

    private fun save(thread: Thread, ex: Throwable) {
        // Nothing is written before the user has agreed to the policy.
        if (!MyApp.instance.policyAgreed) {
            return
        }
        val content = CrashContext.build(MyApp.instance, thread, ex)
        val kv = MyApp.mmkv()
        kv.encode(KEY_CRASH_CONTENT, content)
        kv.encode(KEY_CRASH_TIME, System.currentTimeMillis())
        // 新的崩溃到来 == 上一份 pending 已废弃，事件 id 亦换新
        kv.encode(KEY_CRASH_EVENT_ID, newEventId())
    }

    fun clearPending() {
        val kv = MyApp.mmkv()
        kv.remove(KEY_CRASH_CONTENT)
        kv.remove(KEY_CRASH_TIME)
        kv.remove(KEY_CRASH_EVENT_ID)
    }
}
