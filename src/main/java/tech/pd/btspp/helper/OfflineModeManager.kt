/*
 * Keeps an offline-use license window and an estimate of trustworthy wall-clock time, and persists
 * both to MMKV with a SHA-256 checksum so that edited stored values void the license. init() loads
 * the state, migrating old keys first, and compares the saved boot count and elapsedRealtime with
 * the current ones to catch reboots or clock changes while the app was gone. It then starts a
 * 30-second timer. Each tick compares system time with the monotonic clock, watches for a rollback
 * below the highest trusted time, checks the auto-time setting and license expiry, and, while
 * offline, fetches network time to correct the offset. Findings go to registered Callback objects,
 * and each reason is reported once until cleared. Reports raised while no listener is registered
 * are held until the first one registers.
 */
package tech.pd.btspp.helper

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.internal.api.Api
import com.tencent.mmkv.MMKV
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.util.Utils

/**
 * 离线模式管理器（单例）
 *
 * 功能：
 * 1. 离线许可（licenseTime - expireTime）有效期管理
 * 2. 多层系统时间异常检测（机制A/B/C）
 * 3. 网络时间校准
 * 4. 离线模式识别
 * 5. 离线期间检测系统"自动设置时间"是否开启
 */
class OfflineModeManager private constructor() {

    /**
     * Reasons double as keys of reportedAbnormals and pendingAbnormalMessages. A network sync
     * clears SYSTEM_TIME_MODIFIED and SYSTEM_TIME_ROLLBACK, and re-enabling auto time clears
     * SYSTEM_TIME_MANUAL. The other two are cleared only by destroy().
     */
    enum class AbnormalReason {
        LICENSE_EXPIRED,            // 离线许可到期
        SYSTEM_TIME_ROLLBACK,       // 时间回拨
        SYSTEM_TIME_MODIFIED,       // 时间被修改（跨 session / session 内）
        SYSTEM_TIME_MANUAL,         // "自动设置时间"被手动关闭
        DATA_TAMPERED               // 本地数据完整性校验失败
    }

    /**
     * Every notification is wrapped in a try that swallows exceptions, so one throwing listener
     * does not stop the rest. Calls made from addCallback are posted to the main looper; the
     * others run on the thread that performed the check.
     */
    interface Callback {
        fun onOfflineModeChanged(isOffline: Boolean)
        fun onLicenseTakeEffect()
        fun onAbnormalDetected(reason: AbnormalReason, message: String)
        fun onNetworkTimeSynced(networkTime: Long, trustedTime: Long)
        /** 检测到重启/应用被杀（跨 session 时间不可信，尚未经网络时间校准） */
        fun onRebootDetected()
    }

    companion object {
        /**
         * Used both as the timer's first delay and as its period.
         */
        private const val CHECK_INTERVAL_MILLIS = 30_000L
        /**
         * Example: with maxTrustedTime at 10:00:00, a trusted time of 09:58 is not reported but
         * 09:56 is.
         */
        private const val ROLLBACK_TOLERANCE_MILLIS = 3 * 60_000L      // 回拨容忍 3 分钟
        /**
         * Used by mechanism A between ticks and by the cross-session check across restarts.
         */
        private const val IN_SESSION_TOLERANCE_MILLIS = 60_000L        // session 内系统/单调时钟偏差容忍 1 分钟

        /**
         * All keys below except the checksum key are covered by buildChecksum, so they must be
         * written together through savePersisted.
         */
        private const val MMKV_KEY_OFFLINE_LICENSE_TIME = "offline_license_time"
        private const val MMKV_KEY_OFFLINE_EXPIRE_TIME = "offline_expire_time"
        private const val MMKV_KEY_OFFLINE_MAX_TRUSTED_TIME = "offline_max_trusted_time"
        private const val MMKV_KEY_OFFLINE_TIME_OFFSET = "offline_time_offset"
        private const val MMKV_KEY_OFFLINE_MODE = "offline_mode"
        private const val MMKV_KEY_OFFLINE_BOOT_COUNT = "offline_boot_count"
        private const val MMKV_KEY_OFFLINE_ELAPSED_REALTIME = "offline_elapsed_realtime"
        private const val MMKV_KEY_OFFLINE_REBOOT_UNCONFIRMED = "offline_reboot_unconfirmed"
        private const val MMKV_KEY_OFFLINE_CHECKSUM = "offline_checksum"
        /** 数据校验盐值 */
        private const val CHECKSUM_SALT = "tech.pd.btspp.offline.mode.v1"

        @Volatile
        private var instance: OfflineModeManager? = null

        /**
         * Double-checked locking on the volatile field gives one shared instance per process.
         */
        fun getInstance(): OfflineModeManager {
            return instance ?: synchronized(this) {
                instance ?: OfflineModeManager().also { instance = it }
            }
        }
    }

    @Volatile
    var offlineMode: Boolean = false
        private set

    /**
     * Epoch milliseconds; 0 means no license. It changes only through setLicenseInfo, legacy
     * migration or a tamper wipe.
     */
    var licenseTime: Long = 0L
        private set

    var expireTime: Long = 0L
        private set

    /** 历史可信系统时间（毫秒），用于检测时间回拨 */
    private var maxTrustedTime: Long = 0L

    /** 记录系统时间偏移量（trustedTime = systemTime + timeOffset） */
    private var timeOffset: Long = 0L

    /** 上次主循环记录的单调时钟（elapsedRealtime）用于 session 内异常检测 */
    private var lastSysTime: Long = 0L
    /**
     * This is the baseline pair for mechanism A. Both values are refreshed at the end of every
     * tick and on each network sync, so each delta covers one interval.
     */
    private var lastElapsedRealtime: Long = 0L

    /** 上次 session 的开机计数 + elapsedRealtime，用于跨 session 检测不可信启动 */
    private var lastBootCount: Int = -1
    /**
     * Every savePersisted overwrites these, so the next launch compares against the last save, not
     * against process exit.
     */
    private var lastSavedElapsed: Long = 0L

    /** 完整性校验：被篡改时 licenseTime/expire 被重置 */
    private var dataTampered = false
    /** 跨 session 检测到重启，网络时间校准成功后清除 */
    private var rebootUnconfirmed = false

    /** 已上报的异常（同一原因只上报一次，避免重复弹窗） */
    private val reportedAbnormals = HashSet<AbnormalReason>()
    /** 应用被杀/无监听器时待下次有监听器时补发的异常（key=原因 避免积压重复堆积） */
    private val pendingAbnormalMessages = LinkedHashMap<AbnormalReason, String>()

    /**
     * A copy-on-write list lets notifications iterate while listeners are added or removed.
     */
    private val callbacks = CopyOnWriteArrayList<Callback>()
    private val mainHandler = Handler(Looper.getMainLooper())
    // 周期检测：时间安全检查，离线时同步网络时间
    private val monitorTimer = object : AbstractTimer(true) {
        // The security check runs first so any offset correction is in place before a network sync
        // overwrites the offset.
        override fun onTick() {
            checkTimeSecurity()
            if (offlineMode) {
                syncNetworkTimeIfNeeded()
            }
        }
    }
    @Volatile
    private var initialized = false
    /**
     * These single-flight flags allow one outstanding network request per path, and every exit
     * path resets them.
     */
    private var checkingNetwork = false
    private var calibrating = false

    /**
     * loadPersisted must come before the cross-session check, which needs the saved baselines. The
     * in-session baseline is set afterwards so the first tick measures from init. Later calls only
     * restart a stopped timer, because initialized is never reset.
     */
    fun init() {
        if (!initialized) {
            initialized = true
            loadPersisted()
            // 跨 session 检测（重启/退出应用后系统时间是否被修改）
            checkCrossSessionTimeChange()
            lastSysTime = System.currentTimeMillis()
            lastElapsedRealtime = SystemClock.elapsedRealtime()
        }
        // This is what restarts the timer after destroy(); in-memory state is kept.
        if (!monitorTimer.isRunning) {
            monitorTimer.start(CHECK_INTERVAL_MILLIS, CHECK_INTERVAL_MILLIS)
        }
    }

    /**
     * Clearing reportedAbnormals lets every reason be reported again after a restart.
     */
    fun destroy() {
        monitorTimer.stop()
        callbacks.clear()
        reportedAbnormals.clear()
        synchronized(reportedAbnormals) { pendingAbnormalMessages.clear() }
    }

    fun addCallback(callback: Callback) {
        // first is read before adding, so pending abnormals are flushed only by a registration
        // that finds the list empty. Re-adding an existing listener still posts onRebootDetected
        // to it.
        val first = callbacks.isEmpty()
        if (!callbacks.contains(callback)) callbacks.add(callback)
        // 跨 session 检测发现重启 → 新监听者挂载时立即提示
        if (rebootUnconfirmed) {
            mainHandler.post { callback.onRebootDetected() }
        }
        // 首个监听者注册时补发应用被杀期间积压的异常
        if (first) {
            mainHandler.post { deliverPendingAbnormals() }
        }
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    /** 当前是否处于离线模式 */
    fun isOfflineMode(): Boolean = offlineMode

    /** 进入离线模式 */
    fun enterOfflineMode() {
        // Idempotent; state is persisted before listeners hear of the change.
        if (offlineMode) return
        offlineMode = true
        savePersisted()
        notifyOfflineChanged()
    }

    fun exitOfflineMode() {
        if (!offlineMode) return
        offlineMode = false
        savePersisted()
        notifyOfflineChanged()
    }

    /** 离线许可是否有效 */
    fun isLicenseValid(): Boolean {
        // The range is inclusive. Because trustedTime never drops below maxTrustedTime, turning
        // the clock back cannot re-enter the window. Example: a license of 1000..2000 with
        // maxTrustedTime 2500 is invalid even if the system clock reads 1500.
        return !dataTampered && licenseTime > 0 && expireTime > 0 && trustedTime in licenseTime..expireTime
    }

    /** 离线剩余有效时间（毫秒，基于可信时间） */
    fun getRemainTime(): Long = (expireTime - trustedTime).coerceAtLeast(0L)

    /** 获取当前可信时间（系统时间与最大已知可信时间取较大值） */
    val trustedTime: Long
        get() = maxOf(System.currentTimeMillis() + timeOffset, maxTrustedTime)

    /** 设置离线许可信息（start/expire 时间均为 epoch 毫秒）。 */
    fun setLicenseInfo(licenseTime: Long, expireTime: Long) {
        // Rejects non-positive or reversed ranges. An equal expiry is accepted, so resending the
        // same license can move its start.
        if (licenseTime <= 0 || expireTime <= 0 || expireTime < licenseTime) return
        // 只允许延长有效期，不能缩短
        if (this.expireTime > expireTime) return
        this.licenseTime = licenseTime
        this.expireTime = expireTime
        // A newly accepted license lifts a tamper wipe. onLicenseTakeEffect fires only when the
        // current trusted time lies inside the window.
        dataTampered = false
        savePersisted()
        if (isLicenseValid()) {
            notifyLicenseTakeEffect()
        }
    }

    /** 主动校准网络时间 */
    fun calibrateTime(callback: ((Boolean, String) -> Unit)? = null) {
        // A second call while one is running returns without invoking its callback. The exception
        // branch covers only synchronous throws from getNetworkTime.
        if (calibrating) return
        calibrating = true
        Utils.checkNetwork { hasNetwork ->
            if (!hasNetwork) {
                calibrating = false
                callback?.invoke(false, "网络不可用，请检查网络设置后重试")
                return@checkNetwork
            }
            try {
                Api.instance().getNetworkTime { networkTime ->
                    mainHandler.post {
                        calibrating = false
                        // A non-positive network time counts as failure and leaves the offset
                        // untouched.
                        if (networkTime > 0) {
                            applyNetworkTime(networkTime)
                            callback?.invoke(true, "时间校准成功")
                        } else {
                            callback?.invoke(false, "获取网络时间失败，请稍后重试")
                        }
                    }
                }
            } catch (e: Exception) {
                calibrating = false
                callback?.invoke(false, "获取网络时间失败，请稍后重试")
            }
        }
    }

    /** 应用网络时间：更新偏移量与历史可信时间 */
    private fun applyNetworkTime(networkTime: Long) {
        // Example: network 1_000_060_000 and system 1_000_000_000 give an offset of 60_000, so
        // trustedTime runs one minute ahead of the system clock. The mechanism A baseline is
        // rebased so this jump is not read as a modification.
        val sysTime = System.currentTimeMillis()
        timeOffset = networkTime - sysTime
        lastSysTime = sysTime
        lastElapsedRealtime = SystemClock.elapsedRealtime()
        // The high-water mark only rises, so a network time earlier than it leaves trustedTime
        // pinned at the mark.
        if (networkTime > maxTrustedTime) maxTrustedTime = networkTime
        // 校准成功 → 恢复可信，清除时间类异常的上报记录与暂存提示
        synchronized(reportedAbnormals) {
            // Cleared under the same lock reportAbnormal uses, so these reasons can fire again
            // after a later change.
            reportedAbnormals.remove(AbnormalReason.SYSTEM_TIME_MODIFIED)
            reportedAbnormals.remove(AbnormalReason.SYSTEM_TIME_ROLLBACK)
            pendingAbnormalMessages.remove(AbnormalReason.SYSTEM_TIME_MODIFIED)
            pendingAbnormalMessages.remove(AbnormalReason.SYSTEM_TIME_ROLLBACK)
        }
        // Only a successful network sync clears the reboot flag, and it is persisted with the new
        // offset.
        rebootUnconfirmed = false
        savePersisted()
        notifyTimeSynced(networkTime, trustedTime)
    }

    // ===== 完整性校验 =====

    private fun buildChecksum(): String {
        // Every persisted field except the checksum is joined with '|' plus the salt; Booleans
        // render as true or false. Reordering or adding fields makes existing stored checksums
        // mismatch.
        val raw = "$licenseTime|$expireTime|$maxTrustedTime|$timeOffset|$offlineMode|$lastBootCount|$lastSavedElapsed|$rebootUnconfirmed|$CHECKSUM_SALT"
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(raw.toByteArray(Charsets.UTF_8))
        // This yields 64 lowercase hex characters. Locale.ENGLISH keeps the digits ASCII whatever
        // the device locale.
        return digest.joinToString("") { "%02x".format(Locale.ENGLISH, it) }
    }

    // ===== 跨 session 检测 =====

    /** 读取 Settings.Global.boot_count，失败返回 -1 */
    private fun getBootCount(): Int {
        return try {
            // Returns -1 when the setting is missing or unreadable, and callers then ignore the
            // boot count.
            Settings.Global.getInt(MyApp.instance.contentResolver, "boot_count", -1)
        } catch (e: Exception) {
            -1
        }
    }

    /** 系统"自动设置时间"是否开启 */
    private fun isAutoTimeEnabled(): Boolean {
        return try {
            // A missing setting or a read error counts as enabled, so mechanism C stays quiet when
            // it cannot tell.
            Settings.Global.getInt(MyApp.instance.contentResolver, Settings.Global.AUTO_TIME, 1) == 1
        } catch (e: Exception) {
            true
        }
    }

    /**
     * 跨 session / 进程被杀后的时间不可信检测：
     * - 重启（boot_count 变化，或 elapsedRealtime 小于上次保存值）→ 标记 rebootUnconfirmed 并通知 onRebootDetected
     * - 未重启时，用上次保存后经过的 elapsedRealtime 推算预期时间，偏差过大 → SYSTEM_TIME_MODIFIED 提示
     */
    private fun checkCrossSessionTimeChange() {
        // Detection needs positive saved baselines, so the first run or a wiped state skips it. A
        // reboot is inferred when elapsedRealtime went backwards or a readable boot count differs
        // from the saved one.
        val currentBootCount = getBootCount()
        val currentElapsed = SystemClock.elapsedRealtime()
        val rebootDetected = lastBootCount > 0 && lastSavedElapsed > 0 &&
                (currentElapsed < lastSavedElapsed ||
                        (currentBootCount > 0 && currentBootCount != lastBootCount))
        if (!rebootDetected && lastBootCount > 0 && lastSavedElapsed > 0) {
            // Example: maxTrustedTime 1_000_000 and saved elapsed 50_000, with current elapsed
            // 170_000, give an expected time of 1_120_000. A trusted time of 1_300_000 gives diff
            // 180_000, which exceeds the tolerance and is reported as 3 minutes.
            val sessionDuration = currentElapsed - lastSavedElapsed
            if (maxTrustedTime > 0) {
                val expected = maxTrustedTime + sessionDuration
                val currentTime = trustedTime
                val diff = currentTime - expected
                // 偏差超过容忍值 → 确有时间修改，同步时间轴 + 异常提示
                if (kotlin.math.abs(diff) > IN_SESSION_TOLERANCE_MILLIS) {
                    // The offset is moved so that later trustedTime follows the expected timeline.
                    // This correction applies even when reportAbnormal drops the report because
                    // offline mode is off.
                    timeOffset += (expected - currentTime)   // 将偏移矫正回 expected
                    reportAbnormal(AbnormalReason.SYSTEM_TIME_MODIFIED,
                        "检测到系统时间在退出应用后被修改，偏差约${formatDelta(diff)}")
                }
            }
        }
        if (rebootDetected) {
            // Once set, the flag survives restarts through persistence until a network sync clears
            // it.
            rebootUnconfirmed = true
        }
        lastBootCount = currentBootCount
        lastSavedElapsed = currentElapsed
        savePersisted()
        // A flag left from an earlier session also triggers this. With no listener registered yet
        // nothing is delivered, and addCallback then posts onRebootDetected to each listener added
        // while the flag is set.
        if (rebootDetected || rebootUnconfirmed) notifyRebootDetected()
    }

    // ===== 系统时间异常检测（机制 A / B / C） =====

    private fun checkTimeSecurity() {
        val currentSysTime = System.currentTimeMillis()
        val currentElapsed = SystemClock.elapsedRealtime()

        // 机制 C：自动设置时间检测
        if (offlineMode) {
            // Mechanism C runs only while offline. Turning auto time back on clears the reason so
            // it can be reported again.
            if (!isAutoTimeEnabled()) {
                reportAbnormal(AbnormalReason.SYSTEM_TIME_MANUAL, "系统的\"自动确定日期和时间\"已被关闭，无法保证时间可信，请开启后重试")
            } else {
                synchronized(reportedAbnormals) {
                    reportedAbnormals.remove(AbnormalReason.SYSTEM_TIME_MANUAL)
                    pendingAbnormalMessages.remove(AbnormalReason.SYSTEM_TIME_MANUAL)
                }
            }
        }

        // 机制 A：session 内系统时间 vs 单调时钟
        if (lastElapsedRealtime > 0) {
            // Example: the last tick had sys 0 and elapsed 0. Now elapsed is 30_000 but sys is
            // 3_630_000, so diff 3_600_000 is reported as 1 hour and the offset drops by the same
            // amount.
            val sysDelta = currentSysTime - lastSysTime
            val elapsedDelta = currentElapsed - lastElapsedRealtime
            val diff = sysDelta - elapsedDelta
            if (kotlin.math.abs(diff) > IN_SESSION_TOLERANCE_MILLIS) {
                // The offset is corrected even when not offline, so trustedTime keeps following
                // the monotonic clock.
                timeOffset += (elapsedDelta - sysDelta)
                reportAbnormal(AbnormalReason.SYSTEM_TIME_MODIFIED, "检测到系统时间在运行期间被修改，偏差约${formatDelta(diff)}")
            }
        }

        // 机制 B：时间回拨检测
        val trusted = System.currentTimeMillis() + timeOffset
        // The raw sys+offset is used here because the clamped trustedTime can never fall below
        // maxTrustedTime. Otherwise a new high is stored and persisted, which happens on most
        // ticks as time advances.
        if (maxTrustedTime > 0 && trusted < maxTrustedTime - ROLLBACK_TOLERANCE_MILLIS) {
            reportAbnormal(AbnormalReason.SYSTEM_TIME_ROLLBACK, "检测到系统时间回拨约${formatDelta(maxTrustedTime - trusted)}")
        } else if (trusted > maxTrustedTime) {
            maxTrustedTime = trusted
            savePersisted()
        }

        // 离线许可到期检测
        if (!dataTampered && licenseTime > 0 && expireTime > 0 && trustedTime > expireTime) {
            // Uses the clamped trustedTime, so a rollback cannot postpone expiry.
            reportAbnormal(AbnormalReason.LICENSE_EXPIRED, "离线许可已到期")
        }

        // The readings taken at the start of the tick become the next baseline.
        lastSysTime = currentSysTime
        lastElapsedRealtime = currentElapsed
    }

    /** 异常上报：同一原因仅上报一次；无监听器时暂存，待 addCallback 补发 */
    private fun reportAbnormal(reason: AbnormalReason, message: String) {
        // When not offline the reason is not marked, so it can still be reported after entering
        // offline mode.
        if (!offlineMode) return
        synchronized(reportedAbnormals) {
            // Returning from inside synchronized releases the lock.
            if (reportedAbnormals.contains(reason)) return
            reportedAbnormals.add(reason)
            if (callbacks.isEmpty()) {
                // Keyed by reason, so each reason holds one message. The reason is already marked,
                // so it will not be re-reported when a listener arrives.
                pendingAbnormalMessages[reason] = message
                return
            }
        }
        // Delivered outside the lock on the calling thread, over a snapshot of the listeners.
        callbacks.toList().forEach {
            try {
                it.onAbnormalDetected(reason, message)
            } catch (e: Exception) {
                // ignore
            }
        }
    }

    /** 补发应用被杀/无监听器期间积压的异常 */
    private fun deliverPendingAbnormals() {
        // Taking and clearing under the lock keeps a concurrent report from being lost or
        // delivered twice. Each listener then gets every pending reason in insertion order.
        val pending = synchronized(reportedAbnormals) {
            if (pendingAbnormalMessages.isEmpty()) return
            val list = pendingAbnormalMessages.toList()
            pendingAbnormalMessages.clear()
            list
        }
        for (cb in callbacks.toList()) {
            for ((reason, message) in pending) {
                try {
                    cb.onAbnormalDetected(reason, message)
                } catch (e: Exception) {
                    // ignore
                }
            }
        }
    }

    /**
     * 网络时间同步（离线期间每 30 秒触发一次，网络不可用时直接跳过，不报异常）。
     * 仅用于提高时间精度；系统时间异常已由 checkTimeSecurity(A/B/C) 独立检测并上报。
     */
    private fun syncNetworkTimeIfNeeded() {
        // Follows the same single-flight pattern as calibrateTime but is silent; every failure
        // only resets the flag.
        if (checkingNetwork) return
        checkingNetwork = true
        Utils.checkNetwork { hasNetwork ->
            if (!hasNetwork) { checkingNetwork = false; return@checkNetwork }
            try {
                Api.instance().getNetworkTime { networkTime ->
                    mainHandler.post {
                        checkingNetwork = false
                        if (networkTime > 0) applyNetworkTime(networkTime)
                    }
                }
            } catch (e: Exception) {
                checkingNetwork = false
            }
        }
    }

    /** 格式化时间差 */
    private fun formatDelta(delta: Long): String {
        // Example: -5_430_000 gives 90 minutes, shown as 1小时30分钟; the sign is dropped.
        val minutes = kotlin.math.abs(delta) / 60_000L
        return when {
            minutes < 1L -> "不足1分钟"
            minutes < 60L -> "${minutes}分钟"
            else -> "${minutes / 60}小时${minutes % 60}分钟"
        }
    }

    // ===== 回调通知 =====

    private fun notifyOfflineChanged() {
        // Each notify helper iterates a snapshot of the listeners.
        callbacks.toList().forEach {
            try { it.onOfflineModeChanged(offlineMode) } catch (e: Exception) { /* ignore */ }
        }
    }

    private fun notifyLicenseTakeEffect() {
        callbacks.toList().forEach {
            try { it.onLicenseTakeEffect() } catch (e: Exception) { /* ignore */ }
        }
    }

    private fun notifyTimeSynced(networkTime: Long, trustedTime: Long) {
        callbacks.toList().forEach {
            try { it.onNetworkTimeSynced(networkTime, trustedTime) } catch (e: Exception) { /* ignore */ }
        }
    }

    /** 通知检测到重启/应用被杀后时间不可信 */
    private fun notifyRebootDetected() {
        callbacks.toList().forEach {
            try { it.onRebootDetected() } catch (e: Exception) { /* ignore */ }
        }
    }

    // ===== 持久化 =====

    /** 从 MMKV 加载持久化数据（含完整性校验；校验失败则数据作废） */
    private fun loadPersisted() {
        // Migration runs and saves first, so the reads below see migrated values. Missing keys
        // decode to 0 or the given defaults.
        val mmkv = MyApp.mmkv()
        // 首次运行：从旧版 local_offline_use_license / running_mode 迁移离线许可与 offlineMode
        migrateFromLegacy(mmkv)
        licenseTime = mmkv.decodeLong(MMKV_KEY_OFFLINE_LICENSE_TIME)
        expireTime = mmkv.decodeLong(MMKV_KEY_OFFLINE_EXPIRE_TIME)
        maxTrustedTime = mmkv.decodeLong(MMKV_KEY_OFFLINE_MAX_TRUSTED_TIME)
        timeOffset = mmkv.decodeLong(MMKV_KEY_OFFLINE_TIME_OFFSET)
        offlineMode = mmkv.decodeBool(MMKV_KEY_OFFLINE_MODE, false)
        lastBootCount = mmkv.decodeInt(MMKV_KEY_OFFLINE_BOOT_COUNT, -1)
        lastSavedElapsed = mmkv.decodeLong(MMKV_KEY_OFFLINE_ELAPSED_REALTIME)
        rebootUnconfirmed = mmkv.decodeBool(MMKV_KEY_OFFLINE_REBOOT_UNCONFIRMED, false)

        // 完整性校验
        val savedChecksum = mmkv.decodeString(MMKV_KEY_OFFLINE_CHECKSUM) ?: ""
        // An empty checksum, meaning it was never saved, is accepted. A mismatch wipes all state
        // and sets dataTampered, which keeps isLicenseValid false until setLicenseInfo. The wiped
        // values are written with a fresh checksum on the next save.
        if (savedChecksum.isNotEmpty() && savedChecksum != buildChecksum()) {
            // 校验失败 → 数据被篡改，作废离线许可并退出离线模式
            dataTampered = true
            licenseTime = 0L
            expireTime = 0L
            maxTrustedTime = 0L
            timeOffset = 0L
            lastBootCount = -1
            lastSavedElapsed = 0L
            rebootUnconfirmed = false
            offlineMode = false
            mainHandler.post {
                reportAbnormal(AbnormalReason.DATA_TAMPERED, "离线许可数据校验失败，许可已作废")
            }
        }
    }

    /**
     * 首次运行迁移旧版离线状态。
     * 旧版使用 local_offline_use_license / running_mode==1 表示离线。
     */
    private fun migrateFromLegacy(mmkv: MMKV) {
        // 若新 key 已存在则不迁移（避免覆盖）
        if (mmkv.containsKey(MMKV_KEY_OFFLINE_MODE)) return
        // 旧版离线许可（local_offline_use_license JSON 含 startTime/expireTime）
        val oldLicense = mmkv.decodeString("local_offline_use_license")
        // optLong yields 0 for missing fields. A parse error leaves both times at 0, which
        // setLicenseInfo treats as no license.
        if (!oldLicense.isNullOrBlank()) {
            try {
                val lic = JSONObject(oldLicense)
                licenseTime = lic.optLong("startTime")
                expireTime = lic.optLong("expireTime")
            } catch (e: Exception) {
                // ignore
            }
        }
        // 旧版离线模式（running_mode==1）
        offlineMode = mmkv.decodeInt("running_mode", -1) == 1 || mmkv.decodeBool(MMKV_KEY_OFFLINE_MODE, false)
        // This writes the new mode key, so migration runs only once, and it stores a checksum over
        // the migrated values so the check in loadPersisted passes.
        savePersisted()
    }

    /**
     * Writes every field, refreshes the session baseline and writes the checksum last, so it
     * covers the fresh baseline values.
     */
    private fun savePersisted() {
        val mmkv = MyApp.mmkv()
        mmkv.encode(MMKV_KEY_OFFLINE_LICENSE_TIME, licenseTime)
        mmkv.encode(MMKV_KEY_OFFLINE_EXPIRE_TIME, expireTime)
        mmkv.encode(MMKV_KEY_OFFLINE_MAX_TRUSTED_TIME, maxTrustedTime)
        mmkv.encode(MMKV_KEY_OFFLINE_TIME_OFFSET, timeOffset)
        mmkv.encode(MMKV_KEY_OFFLINE_MODE, offlineMode)
        // 更新 session 基准（每次保存刷新，用于下次启动跨 session 检测）
        lastBootCount = getBootCount()
        lastSavedElapsed = SystemClock.elapsedRealtime()
        mmkv.encode(MMKV_KEY_OFFLINE_BOOT_COUNT, lastBootCount)
        mmkv.encode(MMKV_KEY_OFFLINE_ELAPSED_REALTIME, lastSavedElapsed)
        mmkv.encode(MMKV_KEY_OFFLINE_REBOOT_UNCONFIRMED, rebootUnconfirmed)
        // 完整性校验（防持久化状态被篡改）
        mmkv.encode(MMKV_KEY_OFFLINE_CHECKSUM, buildChecksum())
    }
}
