/*
 * Application-wide hub for a Bluetooth serial tool: it holds singletons, stored settings,
 * per-device page state, privacy-gated device identifiers and the ad-control answers asked by the
 * ad library. onCreate sets the static instance and MMKV first, then reads whether the privacy
 * policy was agreed. Startup work that needs consent runs in initPolicyRequire, either at launch
 * or later from onPolicyAgreed. The activity lifecycle callbacks count started activities to track
 * foreground state and to load a MainActivity ad after a long time in the background. A broadcast
 * receiver records each device's first service UUID in serverUuids.
 */
package tech.pd.btspp

import android.Manifest
import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.ParcelUuid
import android.util.Log

import cn.wandersnail.ad.core.AdController
import cn.wandersnail.ad.core.AdProvider
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.NetworkUtils
import cn.wandersnail.commons.util.SystemUtils
import cn.wandersnail.internal.api.Api
import top.valvanix.spp.privacy.PixelSppPermissionInfo as PermissionInfo
import top.valvanix.spp.privacy.PixelSppPrivacyMgr as PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.internal.utils.SysInfoUtil
import cn.wandersnail.internal.utils.hook.HookApi
import cn.wandersnail.widget.dialog.DefaultAlertDialog

import com.google.gson.GsonBuilder
import com.tencent.mmkv.MMKV

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import tech.pd.btspp.entity.PixelSppDevPageSettings
import tech.pd.btspp.entity.PixelSppPhoneInfo
import tech.pd.btspp.model.PixelSppAppConfigHelper
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage
import tech.pd.btspp.ui.standard.main.MainActivity

class PixelSppApplication : Application(), Application.ActivityLifecycleCallbacks, AdController {

    /**
     * Returns null until the policy is agreed. A missing MAC is cached as "", so a failed lookup
     * is not retried and later calls return the empty string.
     */
    override fun getMacAddress(): String? {
        if (!policyAgreed) {
            return null
        }
        if (pixelSppPhoneInfo.mac == null) {
            pixelSppPhoneInfo.mac = NetworkUtils.getMacAddress(this) ?: ""
        }
        return pixelSppPhoneInfo.mac
    }

    companion object {
        /**
         * Shared Gson that writes dates as "yyyy-MM-dd HH:mm:ss" and reads them through
         * DateTypeAdapter; the settings JSON is stored and read through it.
         */
        val gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .registerTypeAdapter(Date::class.java, tech.pd.btspp.util.DateTypeAdapter()).create()
        val instance: PixelSppApplication
            /**
             * Throws if it is read before onCreate has set inst.
             */
            @JvmName("instance") get() = inst!!

        fun getInstance(): PixelSppApplication = instance

        private var inst: PixelSppApplication? = null

        /**
         * MMKV must already be initialized, as onCreate does before its first read.
         */
        fun mmkv(): MMKV {
            return MMKV.defaultMMKV(MMKV.MULTI_PROCESS_MODE, null)
        }

        /**
         * Blocks the calling thread, polling every 100 ms until the geo address is non-empty or
         * about 2 s have passed. The callback runs in both cases, so it may see an empty address.
         */
        private fun waitForIpGeoAddress(callback: (() -> Unit)?) {
            val t = System.currentTimeMillis()
            while (Api.instance().ipGeoAddress.isEmpty()) {
                if (System.currentTimeMillis() - t < 2000) {
                    try {
                        Thread.sleep(100)
                    } catch (e: Throwable) {
                    }
                } else {
                    break
                }
            }
            callback?.invoke()
        }
    }

    /**
     * Set once the last started activity stops while AppHolder still reports unfinished
     * activities; it is a precondition for the return-from-background ad.
     */
    private var hadToBackground = false
    /**
     * Time of the last start or stop, used to measure how long the app stayed in the background.
     */
    private var leftForegroundTime = 0L
    /**
     * Number of started but not yet stopped activities; it drives isOnForeground.
     */
    private var foregroundCount = 0
    @get:JvmName("noNetworkChecker") val pixelSppNoNetworkChecker: PixelSppNoNetworkChecker
    val executorService: ExecutorService = Executors.newCachedThreadPool()
    /**
     * One page per device address, created lazily by getPage and destroyed by removePage.
     */
    private val pages = ConcurrentHashMap<String, PixelSppDevPage>()
    private var commonPixelSppDevPageSettings: PixelSppDevPageSettings? = null
    /**
     * Device address to the first UUID reported by ACTION_UUID; later broadcasts overwrite it.
     */
    val serverUuids = HashMap<String, UUID>()
    var adProvider: AdProvider? = null
    /**
     * Cache of identifiers: null means not read yet, "" means read but unavailable.
     */
    private val pixelSppPhoneInfo = PixelSppPhoneInfo()
    var noNetDialog: DefaultAlertDialog? = null
    var isOnForeground = true
        private set
    var policyAgreed = false
    // Set when a splash ad was shown on the way into the main screen.
    var enterSplashAdShown = false
    val executor: ExecutorService
        get() = executorService

    init {
        pixelSppNoNetworkChecker = PixelSppNoNetworkChecker()
    }

    /**
     * Ads show only when the config allows them and the universal config's auditor flag is not
     * true. As a side effect, both privacy ad-setting switches are set to the same result. For
     * example, enabled with auditor true gives false and hides both settings.
     */
    override fun canAdShow(): Boolean {
        val enabled = PixelSppAppConfigHelper.canAdShow()
        var show = enabled
        if (enabled) {
            val reviewing =
                PixelSppAppConfigHelper.getAppConfig()?.universal?.auditor == true
            if (reviewing) {
                show = false
            }
        }
        PrivacyMgr.showPersonalAdsSetting = show
        PrivacyMgr.showProgrammaticAdsSetting = show
        return show
    }

    fun canShowAd(): Boolean = canAdShow()

    override fun canReadAppList(): Boolean {
        return policyAgreed
    }

    override fun canReadLocation(): Boolean {
        return false
    }

    /**
     * True only before Android 11, after consent, and while no MAC is cached or the cached one is
     * empty.
     */
    override fun canReadMacAddress(): Boolean {
        if (policyAgreed && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (getMacAddress().isNullOrEmpty()) {
                return true
            }
        }
        return false
    }

    override fun canReadPhoneState(): Boolean {
        return false
    }

    override fun canUseAndroidId(): Boolean {
        return policyAgreed
    }

    override fun canUseStorage(): Boolean {
        return policyAgreed && PrivacyMgr.hasStoragePermission(this)
    }

    override fun geoAddress(): String {
        return Api.instance().ipGeoAddress
    }

    /**
     * Runs the blocking wait on the pool so the caller's thread is not held for up to 2 s.
     */
    fun getClientIpGeo(callback: (() -> Unit)? = null) {
        executorService.execute {
            waitForIpGeoAddress(callback)
        }
    }

    /**
     * Loads the JSON from MMKV once and caches it; unparsable JSON falls back to defaults. When
     * nothing is stored, a fresh default is returned without caching, so the next call reads
     * storage again.
     */
    fun getCommonDevPageSettings(): PixelSppDevPageSettings {
        if (commonPixelSppDevPageSettings == null) {
            val s = mmkv().decodeString("dev_page_settings") ?: return PixelSppDevPageSettings()
            commonPixelSppDevPageSettings = try {
                gson.fromJson(s, PixelSppDevPageSettings::class.java)
            } catch (e: Exception) {
                PixelSppDevPageSettings()
            }
        }
        return commonPixelSppDevPageSettings!!
    }

    /**
     * Needs both consent and the phone-state permission, otherwise null. As with the MAC, a failed
     * read is cached as "".
     */
    override fun getImei(): String? {
        if (policyAgreed && PrivacyMgr.hasReadPhoneStatePermission(this)) {
            if (pixelSppPhoneInfo.imei == null) {
                pixelSppPhoneInfo.imei = SysInfoUtil.getImei(this) ?: ""
            }
            return pixelSppPhoneInfo.imei
        }
        return null
    }

    /**
     * Unlike the MAC and IMEI getters, this does not check policyAgreed. It logs the cached value
     * on each call.
     */
    override fun getOaid(): String? {
        if (pixelSppPhoneInfo.oaid == null) {
            pixelSppPhoneInfo.oaid = SysInfoUtil.getOaid(this) ?: ""
        }
        Logger.d("MyApplication", "OAID = ${pixelSppPhoneInfo.oaid}")
        return pixelSppPhoneInfo.oaid
    }

    /**
     * A new page copies the common settings only at creation. Later updateCommonDevPageSettings
     * calls do not change pages already in the map.
     */
    fun getPage(address: String): PixelSppDevPage {
        var page = pages[address]
        if (page == null) {
            page = PixelSppDevPage()
            // 初始化设置
            getCommonDevPageSettings().let {
                page.autoScroll.value = it.autoScroll
                page.showWrite.value = it.showWrite
                page.showReceiveSetting.value = it.showReceiveSetting
                page.writeDelay.value = it.writeDelay
                page.showWriteSetting.value = it.showWriteSetting
                page.showEncoding.value = it.showEncoding
                page.writeEncoding.value = it.writeEncoding
            }
            pages[address] = page
        }
        return page
    }

    fun getPixelSppNoNetworkChecker(): PixelSppNoNetworkChecker {
        return pixelSppNoNetworkChecker
    }

    /**
     * Does nothing until consent. After consent it sets up ARouter, loads config without cache,
     * creates the ad provider, warms the OAID and starts the network checker. It runs from
     * onCreate for users who already agreed, and from onPolicyAgreed for the others.
     */
    private fun initPolicyRequire() {
        if (policyAgreed) {
            if (isLogEnabled()) {
                com.alibaba.android.arouter.launcher.ARouter.openLog()
                cn.wandersnail.bluetooth.BTManager.isDebugMode = true
            }
            if (isDebugMode()) {
                com.alibaba.android.arouter.launcher.ARouter.openDebug()
            }
            com.alibaba.android.arouter.launcher.ARouter.init(this)
            PixelSppAppConfigHelper.loadAppUniversalNoCache()
            PixelSppAppConfigHelper.createAdProvider()
            SysInfoUtil.getOaid(this)
            pixelSppNoNetworkChecker.start()
        }
    }

    /**
     * 初始化广播接收器，用来接收蓝牙设备的UUID
     */
    private fun initReceiver() {
        // Only the first entry of EXTRA_UUID is kept, and only when it is a ParcelUuid. Broadcasts
        // without a device or with an empty array are ignored.
        registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    BluetoothDevice.ACTION_UUID -> {
                        val device =
                            intent.extras?.getParcelable<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        val ids =
                            intent.extras?.getParcelableArray(BluetoothDevice.EXTRA_UUID)
                        if (device != null && ids != null && ids.isNotEmpty()) {
                            val id = ids[0]
                            if (id is ParcelUuid) {
                                serverUuids[device.address] = id.uuid
                                PixelSppAppLogSaver.instance.log(
                                    Log.DEBUG,
                                    "获取到UUID: ${id.uuid}"
                                )
                            }
                        }
                    }
                }
            }
        }, IntentFilter(BluetoothDevice.ACTION_UUID))
    }

    /**
     * Four permissions are always listed. BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added only on
     * Android 12 (API S) and above, giving six there.
     */
    private fun initSysPermissions() {
        val infoList = ArrayList<PermissionInfo>()
        infoList.add(
            PermissionInfo(
                name = Manifest.permission.READ_PHONE_STATE,
                displayName = "读取电话状态",
                description = "为了统计用户使用情况及应用运行异常分析，更好优化应用，提供更好的服务，需要读取电话状态权限，来获取设备识别码。请您放心，该权限无法监听、获取您的任何通话内容和信息。",
            )
        )
        infoList.add(
            PermissionInfo(
                name = Manifest.permission.WRITE_EXTERNAL_STORAGE,
                displayName = "存储权限",
                description = "用于应用运行日志、通信日志存储、日志导出到手机等存储相关。",
            )
        )
        infoList.add(
            PermissionInfo(
                name = Manifest.permission.ACCESS_FINE_LOCATION,
                displayName = "定位权限",
                description = "定位权限是获取蓝牙设备搜索结果的必需权限，应用需要先获取定位权限，才能完成搜索蓝牙设备，然后建立连接进行通信调试。",
            )
        )
        infoList.add(
            PermissionInfo(
                name = Manifest.permission.CAMERA,
                displayName = "相机权限",
                description = "应用可扫描包含蓝牙设备地址的二维码快速连接，二维码扫描需要开启手机摄像头。",
            )
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            infoList.add(
                PermissionInfo(
                    name = Manifest.permission.BLUETOOTH_SCAN,
                    displayName = "蓝牙搜索权限",
                    description = "蓝牙搜索权限是获取蓝牙设备搜索结果的必需权限，应用需要先获取蓝牙搜索权限，才能完成搜索蓝牙设备，然后建立连接进行通信调试。",
                )
            )
            infoList.add(
                PermissionInfo(
                    name = Manifest.permission.BLUETOOTH_CONNECT,
                    displayName = "蓝牙连接权限",
                    description = "蓝牙连接权限是与蓝牙设备连接的必需权限，应用需要先获取蓝牙连接权限，才能建立连接进行通信调试。",
                )
            )
        }
        PrivacyMgr.sysPermissions = infoList
        // These start as true; later canAdShow calls overwrite them with its result.
        PrivacyMgr.showPersonalAdsSetting = true
        PrivacyMgr.showProgrammaticAdsSetting = true
    }

    /**
     * Both this and isLogEnabled follow whether the app runs in debug.
     */
    override fun isDebugMode(): Boolean {
        return SystemUtils.isRunInDebug(this)
    }

    override fun isLogEnabled(): Boolean {
        return SystemUtils.isRunInDebug(this)
    }

    override fun isPersonalAdsEnabled(): Boolean {
        return policyAgreed && PrivacyMgr.isPersonalAdsEnabled()
    }

    override fun isProgrammaticAdsEnabled(): Boolean {
        return policyAgreed && PrivacyMgr.isProgrammaticAdsEnabled()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    /**
     * The ad check runs before the count and timestamp are updated, so it sees the state left by
     * onActivityStopped. For example, with the last stop at T and a restart at T+61 min,
     * isOnForeground is still false and more than 60·60·1000 ms have passed, so
     * MainActivity.loadAd runs if that activity is alive.
     */
    override fun onActivityStarted(activity: Activity) {
        if (canAdShow()) {
            if (!isOnForeground && System.currentTimeMillis() - leftForegroundTime > 60 * 60 * 1000 && hadToBackground) {
                // 从后台切换回来，并且，后台时间超过规定时间，则启动插屏广告
                (cn.wandersnail.commons.base.AppHolder.getInstance().getActivity(MainActivity::class.java.name) as MainActivity?)?.loadAd()
            }
        }
        // Overwrites the stop time, so the next background interval is measured from the next
        // stop.
        leftForegroundTime = System.currentTimeMillis()
        pixelSppNoNetworkChecker.checkImmediately()
        // Only the first started activity (count 0→1) marks the app as being in the foreground.
        foregroundCount++
        if (foregroundCount == 1) {
            isOnForeground = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Reaching zero or below means no started activity remains.
     */
    override fun onActivityStopped(activity: Activity) {
        foregroundCount--
        if (foregroundCount <= 0) {
            isOnForeground = false
            if (!cn.wandersnail.commons.base.AppHolder.getInstance().isAllFinished) {
                hadToBackground = true
            }
            leftForegroundTime = System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    /**
     * The network checker stops only once every activity has finished.
     */
    override fun onActivityDestroyed(activity: Activity) {
        if (cn.wandersnail.commons.base.AppHolder.getInstance().isAllFinished) {
            pixelSppNoNetworkChecker.stop()
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first so that instance works for any code called later in startup.
        inst = this
        AppInfoUtil.setAppInfo(
            45,
            "1.4.5", "qihu360"
        )
        HookApi.init(this)
        // Must come before the first mmkv() call at the policy read below.
        MMKV.initialize(this)
        cn.wandersnail.commons.base.AppHolder.initialize(this)
        if (isLogEnabled()) {
            Logger.setPrintLevel(62)
        }
        // A stored agreement time above 0 counts as consent. Consent is read before initApi and
        // initPolicyRequire, which depend on it.
        policyAgreed = mmkv().decodeLong("privacy_policy_shown_time") > 0
        initApi()
        registerActivityLifecycleCallbacks(this)
        initPolicyRequire()
        initReceiver()
        initSysPermissions()
        PixelSppAppConfigHelper.load()
    }

    /**
     * The provider reads policyAgreed on each call, so the API sees a later onPolicyAgreed without
     * being initialized again.
     */
    fun initApi() {
        Logger.d("MyApplication", "api初始化结果：" + Api.instance().initialize(
            this, "YOUR_API_APP_KEY",
            object : apiinit.InitProvider {
                override fun getMMKV(): MMKV {
                    return mmkv()
                }

                override fun policyAgreed(): Boolean {
                    return policyAgreed
                }
            })
        )
    }

    /**
     * Persists the agreement time that onCreate checks on the next launch, then runs the startup
     * work that waited for consent.
     */
    fun onPolicyAgreed() {
        policyAgreed = true
        mmkv().encode("privacy_policy_shown_time", System.currentTimeMillis())
        initPolicyRequire()
    }

    /**
     * 移除page
     */
    fun removePage(address: String) {
        // Removes the page first, then destroys it; an unknown address does nothing.
        val page = pages.remove(address)
        page?.onDestroy()
    }

    /**
     * 更新通用设备页面设置
     */
    fun updateCommonDevPageSettings(settings: PixelSppDevPageSettings) {
        // Cloned so later edits to the caller's object do not change the cache. It is stored under
        // the key that getCommonDevPageSettings reads.
        commonPixelSppDevPageSettings = settings.clone()
        val str = gson.toJson(commonPixelSppDevPageSettings)
        mmkv().encode("dev_page_settings", str)
    }
}
