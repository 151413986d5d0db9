/*
 * Sets up process-wide services at launch and tracks activity lifecycles to drive foreground
 * state, splash ads, update prompts and the network checker. onCreate publishes the instance
 * first, so the companion accessor and AppLogSaver work, then initializes storage, routing,
 * analytics and timers in a fixed order. It also serves as the ad provider's controller, answering
 * config, channel, debug and permission queries from netInfo and the current activity. Per-device
 * DevPage objects are cached by address and seeded from DevPageSettings, which are read from and
 * written to MMKV as JSON.
 */
package cn.wandersnail.spptool

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.router.AdConfig
import cn.wandersnail.router.AdProvider
import cn.wandersnail.spptool.entity.DevPageSettings
import cn.wandersnail.spptool.entity.NetInfo
import cn.wandersnail.spptool.model.AppConfigParser
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.native_.NativeLib
import cn.wandersnail.spptool.ui.standard.dev.DevPage
import cn.wandersnail.spptool.ui.standard.main.SplashAdActivity
import cn.wandersnail.spptool.util.app.EncodingPicker
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.HashMap
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.jvm.JvmField
import top.valvanix.spptool.R

class MyApplication : Application(), Application.ActivityLifecycleCallbacks, AdProvider.Controller {
    companion object {
        /**
         * Set in onCreate. Reading instance before that throws because of the !! assertion.
         */
        private var application: MyApplication? = null
        val instance: MyApplication
            get() = application!!
    }
    /**
     * Filled by ARouter.getInstance().inject(this) in onCreate and null before that.
     */
    @Autowired
    @JvmField
    var adProvider: AdProvider? = null
    /**
     * Time of the last activity start or of the move to background. onActivityStarted compares
     * against it to decide whether to show the splash ad again.
     */
    private var lastTimestamp: Long = 0
    /**
     * Number of started but not yet stopped activities. When it reaches zero, the app counts as
     * backgrounded.
     */
    private var startedActivityCount = 0
    private var devPageSettings: DevPageSettings? = null
    /**
     * The network checker dismisses this dialog once a check succeeds.
     */
    var alertDialog: DefaultAlertDialog? = null
    /**
     * 强制Debug模式
     */
    var forceDebug = false
    /**
     * 返回net信息
     * @return
     */
    val netInfo = NetInfo()
        get() = field
    val locale: Locale = Locale.getDefault()
    /**
     * 返回是否启动页广告已经展示过
     */
    var isSplashDone = false
        set(`val`) {
            field = `val`
        }
        get() {
            var field = field
            // A false stored flag is overridden by the ad provider reporting that a splash ad was
            // shown. A true flag is returned as is, and a missing provider counts as not shown.
            field = if (!field) adProvider?.isSplashAdShown == true else field
            return field
        }
    /**
     * 是否需要升级App
     */
    var isNeedUpdate = false
    val noNetworkChecker = StandardNoNetworkChecker()
    /**
     * Shared through getExecutorService, and idle threads are reused for new tasks.
     */
    private val executor: ExecutorService = Executors.newCachedThreadPool()
    /**
     * Holds one DevPage per device address until removeDevPage takes it out.
     */
    private val devPages = ConcurrentHashMap<String, DevPage>()
    /**
     * Maps a Bluetooth device address to the first UUID reported for it. Later broadcasts for the
     * same device overwrite the entry.
     */
    val uuidMap = HashMap<String, UUID>()
    /**
     * Starts true, so the first activity start after launch is not treated as a return from
     * background.
     */
    private var foreground = true
    private fun initBugly() {
        BuglyHelper.setBuglyValue("autoCheckUpgrade", false)
        BuglyHelper.setBuglyValue("autoInit", false)
        BuglyHelper.setBuglyValue("enableHotfix", false)
        BuglyHelper.setBuglyValue("largeIconId", R.mipmap.ic_launcher)
        BuglyHelper.setBuglyValue("smallIconId", R.mipmap.ic_launcher)
        BuglyHelper.setBuglyValue("enableNotification", true)
        BuglyHelper.init(this, "YOUR_BUGLY_APP_ID", false, "huawei")
        BuglyHelper.checkUpgrade(true, true)
    }

    private fun registerUuidReceiver() {
        // Registered on the application context for the life of the process, and only ACTION_UUID
        // broadcasts reach it.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothDevice.ACTION_UUID -> {
                        val device = intent.extras?.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        val uuidS = intent.extras?.getParcelableArray(BluetoothDevice.EXTRA_UUID)
                        if (device != null && uuidS != null && uuidS.isNotEmpty()) {
                            // Only the first UUID of the fetched array is kept, and an element
                            // that is not a ParcelUuid is skipped.
                            val uuid = uuidS[0] as? ParcelUuid
                            if (uuid != null) {
                                uuidMap[device.address] = uuid.uuid
                                AppLogSaver.instance.log(Log.DEBUG, "获取到UUID: ${uuid.uuid}")
                            }
                        }
                    }
                }
            }
        }, IntentFilter(BluetoothDevice.ACTION_UUID))
    }

    private fun initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "huawei", 1, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    override fun adConfig(): AdConfig {
        // Uses the configuration held in netInfo and falls back to its default while none is set.
        return if (netInfo.adConfig == null) netInfo.defaultConfig else netInfo.adConfig!!
    }

    override fun appChannel(): String {
        return "huawei"
    }

    override fun isDebugMode(): Boolean {
        return isDebug
    }

    override fun canAdShow(): Boolean {
        // Blocked ads always win. Otherwise the net-supplied flag decides when netInfo is
        // available, and ads are allowed when it is not.
        return if (EncodingPicker.isAdBlocked()) false else if (netInfo.available) netInfo.canShowAd else true
    }

    fun getDevPageSettings(): DevPageSettings {
        if (devPageSettings == null) {
            // With no saved JSON, a new default is returned without being cached, so each call
            // builds a fresh one until saveDevPageSettings stores settings. Unparseable JSON is
            // replaced by a cached default.
            val json = MMKV.defaultMMKV().decodeString("dev_page_settings") ?: return DevPageSettings()
            devPageSettings = try {
                com.alibaba.fastjson.JSON.parseObject(json, DevPageSettings::class.java)
            } catch (e: Exception) {
                DevPageSettings()
            }
        }
        return devPageSettings!!
    }

    /**
     * Returns the cached page for the address, or creates one whose observable values are seeded
     * from the current settings and caches it.
     */
    fun getDevPage(address: String): DevPage {
        var page = devPages[address]
        if (page == null) {
            page = DevPage()
            getDevPageSettings().apply {
                page.autoScroll.value = autoScroll
                page.showWrite.value = showWrite
                page.showReceiveSetting.value = showReceiveSetting
                page.writeDelay.value = writeDelay
                page.showWriteSetting.value = showWriteSetting
                page.showEncoding.value = showEncoding
                page.writeEncoding.value = writeEncoding
            }
            devPages[address] = page
        }
        return page
    }

    @Throws(CloneNotSupportedException::class)
    fun removeDevPage(address: String) {
        // Saves the page's settings as it leaves the cache. An unknown address does nothing.
        devPages.remove(address)?.saveSettings()
    }

    val isForeground: Boolean
        get() = foreground

    /**
     * 是否为Debug模式
     *
     * @return Debug模式
     */
    val isDebug: Boolean
        get() = forceDebug || SystemUtils.isRunInDebug(this)

    /**
     * 获取线程池
     *
     * @return 获取线程池
     */
    fun getExecutorService() : ExecutorService {
        return executor
    }

    override fun hasReadPhoneStatePermission(): Boolean {
        // True only when an activity is on top, the permission is granted and no rationale should
        // be shown. With no top activity, the answer is false.
        return AppHolder.getInstance().topActivity?.let {
            ContextCompat.checkSelfPermission(it, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(it, Manifest.permission.READ_PHONE_STATE)
        } ?: false
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Every activity created while an update is required shows a non-cancelable dialog, so the
        // user cannot dismiss it without choosing the update button.
        if (isNeedUpdate) {
            DefaultAlertDialog(activity).setMessage(R.string.need_to_update_app_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.get_new_ver, View.OnClickListener {
                    // For the google channel, the Play Store app is opened on this package's
                    // details page, and a failed launch is ignored. Other channels go through
                    // EncodingPicker.openAppMarket. Either way, all activities are finished
                    // afterwards.
                    if (isGooglePlay()) {
                        try {
                            val launchIntent = packageManager.getLaunchIntentForPackage("com.android.vending")
                            launchIntent?.data = Uri.parse(
                                "market://details?id=" + packageName
                            )
                            startActivity(launchIntent)
                        } catch (ignored: Exception) {
                        }
                    } else {
                        EncodingPicker.openAppMarket(activity)
                    }
                    AppHolder.getInstance().finishAll()
                }).show()
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The network timer is stopped only once every activity is finished.
        if (AppHolder.getInstance().isAllFinished) {
            noNetworkChecker.stopTimer()
        }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {
        // This runs before the counter below is raised, so !foreground means the app is returning
        // from background. Example: backgrounded at t=0 and reopened at t=150000 ms, the gap
        // exceeds 120000 ms and the splash ad shows. Reopened at t=60000 ms, it does not.
        if (canAdShow() && !foreground) {
            // 延时超过2分钟才显示
            if (System.currentTimeMillis() - lastTimestamp > 2 * 60 * 1000) {
                EncodingPicker.startActivity(activity, Intent(activity, SplashAdActivity::class.java))
            }
        }
        // Recorded on every start, so the two-minute gap is measured from the latest start or
        // background move.
        lastTimestamp = System.currentTimeMillis()
        // Each start triggers a network check, which can only restore availability.
        noNetworkChecker.checkImmediately()
        if (++startedActivityCount == 1) {
            foreground = true
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // Using <= means an unmatched stop still marks the app as backgrounded.
        if (--startedActivityCount <= 0) {
            foreground = false
            lastTimestamp = System.currentTimeMillis()
        }
    }

    override fun onCreate() {
        super<Application>.onCreate()
        // Set before anything else so code started below, such as AppLogSaver, can reach the
        // instance.
        application = this
        initBugly()
        // MMKV has to be initialized before the defaultMMKV calls that follow.
        MMKV.initialize(this)
        AppHolder.initialize(this)
        // Stored count of launches that get verbose logging, and each such launch decrements it.
        // Example: 3 turns logging on and stores 2, while 1 drops to 0 and the key is removed.
        // Debug builds log regardless, and a missing key reads as 0.
        var count = MMKV.defaultMMKV().decodeInt("log_enable_count")
        if (SystemUtils.isRunInDebug(this) || count > 0) {
            Logger.setPrintLevel(62)
            BTManager.isDebugMode = true
            ARouter.openLog() // 打印日志
            ARouter.openDebug() // 开启调试模式
            count--
            if (count <= 0) {
                MMKV.defaultMMKV().remove("log_enable_count")
            } else {
                MMKV.defaultMMKV().encode("log_enable_count", count)
            }
        }
        ARouter.init(this)
        // Needs ARouter initialized and fills adProvider.
        ARouter.getInstance().inject(this)
        // From here on, this object receives every activity's lifecycle calls.
        registerActivityLifecycleCallbacks(this)
        netInfo.load()
        initUmeng()
        NativeLib.initialize(this)
        // The periodic network check starts at launch and is stopped in onActivityDestroyed.
        noNetworkChecker.startTimer()
        AppConfigParser.parse()
        registerUuidReceiver()
    }

    fun killProcess() {
        MobclickAgent.onKillProcess(this)
    }

    fun isGooglePlay(): Boolean {
        // Depends on appChannel, so only the google channel takes the Play Store path in the
        // update dialog.
        val channel = appChannel()
        return "google" == channel
    }

    @Throws(CloneNotSupportedException::class)
    fun saveDevPageSettings(settings: DevPageSettings) {
        // A clone is kept so later edits to the caller's object leave the cache unchanged.
        // getDevPageSettings reads the same key.
        devPageSettings = settings.clone()
        val json = com.alibaba.fastjson.JSON.toJSONString(devPageSettings)
        MMKV.defaultMMKV().encode("dev_page_settings", json)
    }
}
