/*
 * Detects main-thread stalls. A background daemon thread posts a timestamp-setting task to the
 * main looper every 500 ms and checks whether that timestamp advances. If it stays still for 3.5
 * to 60 s outside the startup and boot quiet periods, `save` captures the main thread's stack. It
 * drops stacks that contain a listed vendor frame. Otherwise it writes the stack to the same MMKV
 * slot `CrashReporter` uses, replacing any pending report and its event id. Each stall is saved at
 * most once until the main thread advances again.
 */
package tech.pd.btspp.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import java.util.concurrent.atomic.AtomicLong
import tech.pd.btspp.PixelSppApplication as MyApp

/**
 * 主线程卡死守护：探测主线程消息队列是否长时间无进展，
 * 卡死时抓取主线程堆栈，写入与崩溃同槽位的本地日志（固定单槽覆盖）。
 *
 * 仅在用户已同意隐私策略后保存。
 */
object MainThreadWatchdog {

    private const val TAG = "MainThreadWatchdog"

    private const val CHECK_INTERVAL = 500L

    /**
     * 卡死判定阈值（3.5 秒）
     */
    private const val STALL_THRESHOLD = 3500L

    /**
     * 卡死时长上限（60 秒），超出不保存
     */
    private const val MAX_STALL = 60000L

    /**
     * 启动宽限窗口（8 秒）
     */
    private const val STARTUP_GRACE = 8000L

    /**
     * 系统开机后的静默期（5 分钟）
     */
    private const val BOOT_QUIET = 300000L

    /**
     * 守护线程启动后的静默期（60 秒）
     */
    private const val PROCESS_STARTUP_QUIET = 60000L

    /**
     * 卡死栈中含这些厂商框架帧时不保存
     */
    private val OEM_FRAME_KEYWORDS = arrayOf(
        "com.mediatek.boostfwk",
        "com.oplus.",
        "com.coloros.",
        "com.miui.",
        "com.vivo."
    )

    /**
     * Read and set only inside the synchronized `start`, so only one watchdog thread is created.
     */
    private var started = false

    private fun save(stalledMs: Long) {
        // 与 CrashReporter 同口径：仅授权后写入
        if (!MyApp.instance.policyAgreed) return
        val thread = Looper.getMainLooper().thread
        val sb = StringBuilder(8 * 1024)
        // The stack is sampled at save time, while the stall is still ongoing.
        for (frame in thread.stackTrace) {
            sb.append("    at ").append(frame).append('\n')
        }
        val stack = sb.toString()
        val matched = OEM_FRAME_KEYWORDS.firstOrNull { stack.contains(it) }
        if (matched != null) {
            Log.w(TAG, "卡死栈命中厂商框架，忽略上报: $matched")
            return
        }
        val content = CrashContext.buildAnr(MyApp.instance, stalledMs, stack)
        val kv = MyApp.mmkv()
        kv.encode(CrashReporter.KEY_CRASH_CONTENT, content)
        kv.encode(CrashReporter.KEY_CRASH_TIME, System.currentTimeMillis())
        // 卡死到来 == 上一份 pending 已被替换，事件 id 随之换新
        kv.encode(CrashReporter.KEY_CRASH_EVENT_ID, CrashReporter.newEventId())
        Log.e(TAG, "主线程卡死 ${stalledMs}ms，堆栈已保存")
    }

    @Synchronized
    fun start() {
        if (started) return
        started = true
        val handler = Handler(Looper.getMainLooper())
        // Starts at 0, below the initial `lastReportedTick`, so only a post that actually runs
        // counts as progress.
        val lastTick = AtomicLong(0)
        val thread = Thread({
            var prevCheckTime = SystemClock.uptimeMillis()
            val bootTime = prevCheckTime
            var lastReportedTick = prevCheckTime
            var reportedThisStall = false
            while (true) {
                handler.post { lastTick.set(SystemClock.uptimeMillis()) }
                try {
                    Thread.sleep(CHECK_INTERVAL)
                } catch (e: InterruptedException) {
                    return@Thread
                }
                val now = SystemClock.uptimeMillis()
                // A gap over 2,000 ms (4 × 500) means this loop itself was delayed, which would
                // inflate the measured stall, so the baseline is reset instead.
                if (now - prevCheckTime > CHECK_INTERVAL * 4) {
                    // 探测线程自身被冻结，不可信，整轮跳过
                    prevCheckTime = now
                    lastReportedTick = now
                    reportedThisStall = false
                    continue
                }
                prevCheckTime = now
                val tick = lastTick.get()
                // Example: `lastReportedTick` 10,000 and a tick at 10,480 means the main thread
                // ran a post, so the watchdog re-arms.
                if (tick > lastReportedTick) {
                    // 主线程恢复推进，重新武装
                    lastReportedTick = tick
                    reportedThisStall = false
                    continue
                }
                if (reportedThisStall) continue
                // Checks are skipped for the first 60 s after this thread starts and while less
                // than 5 minutes have passed since boot by `elapsedRealtime`.
                if (now - bootTime < STARTUP_GRACE || now - bootTime < PROCESS_STARTUP_QUIET || SystemClock.elapsedRealtime() < BOOT_QUIET) continue
                val stalledMs = now - lastReportedTick
                // Example: last tick at 10,000 and now 14,000 gives 4,000, which is in range, so
                // the stall is saved; 9,000 after 80,000 is over `MAX_STALL`, so it is not saved.
                if (stalledMs in STALL_THRESHOLD..MAX_STALL) {
                    reportedThisStall = true
                    // `runCatching` keeps the loop running if saving throws.
                    runCatching { save(stalledMs) }
                        .onFailure { Log.e(TAG, "卡死堆栈保存失败", it) }
                }
            }
        }, "main-thread-watchdog")
        // As a daemon, this thread does not keep the process alive.
        thread.isDaemon = true
        thread.start()
    }
}
