/*
 * Keeps the app's remote configuration in memory and in MMKV. load parses the cached config JSON,
 * points the server client at its base URL, filters the recommended apps, applies the server's
 * universal settings and ad data, and builds the ad provider once the policy is agreed. With
 * update set, pull then fetches the config and recommended-app JSON from mirrors tried in turn,
 * plus fresh ad data. A fetched config is cached, and is reloaded at once only while no ad
 * provider exists. Most getters read appConfig and pick the current channel's entry before the
 * "default" key, so they return null until load has parsed a config.
 */
package tech.pd.btspp.model

import android.os.Looper
import android.provider.Settings

import cn.wandersnail.ad.core.AdData
import cn.wandersnail.ad.core.AdPlatform
import cn.wandersnail.ad.core.AdProvider
import cn.wandersnail.ad.core.AdUtil
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.http.Configuration
import cn.wandersnail.http.EasyHttp
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.InitResult
import cn.wandersnail.internal.api.entity.resp.OfflineUseLicense
import org.json.JSONObject
import tech.pd.btspp.entity.InternalOptions
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import top.valvanix.spp.entity.PixelSppAppConfig as AppConfig
import top.valvanix.spp.entity.PixelSppRecommendApp as RecommendApp
import top.valvanix.spp.privacy.PixelSppPrivacyMgr as PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import io.reactivex.android.schedulers.AndroidSchedulers

import java.net.URLEncoder

import cn.wandersnail.http.callback.RequestCallback

import cn.wandersnail.http.converter.StringResponseConverter

import okhttp3.ResponseBody

import retrofit2.Response

import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.util.Utils

object PixelSppAppConfigHelper {

    /**
     * The last channel is compared in load; a changed channel drops the universal-config timestamp
     * so the next non-cached request goes to the server.
     */
    private const val MMKV_KEY_LAST_CHANNEL = "app_config::last_channel"
    private const val MMKV_KEY_APP_CONFIG = "app_config::config"
    private const val MMKV_KEY_AD_DATA = "app_config::ad_data"

    private const val MMKV_KEY_RECOMMEND_APPS = "app_config::recommend_apps"
    private const val MMKV_KEY_INTERNAL_OPTIONS = "internal_options"

    // 配置源
    private val CONFIG_URLS = arrayOf(
        "https://mirror-a.example/app-config/main/app/config4.json",
        "https://mirror-b.example/app-config/main/app/config4.json",
        "https://mirror-c.example/app-config/main/app/config4.json",
    )

    /**
     * Mirrors tried in order by getRecommendApps; the first to return a non-empty list that parses
     * is used.
     */
    private val RECOMMEND_APPS_URLS = arrayOf(
        "https://mirror-a.example/app-config/main/ads/recommend_apps2.json",
        "https://mirror-b.example/app-config/main/ads/recommend_apps2.json",
        "https://mirror-c.example/app-config/main/ads/recommend_apps2.json",
    )

    /**
     * Null until load parses a cached JSON, and replaced on each parse. The JvmName keeps this
     * property's getter from clashing on the JVM with getAppConfig, which returns the same value.
     */
    @get:JvmName("appConfigValue")
    var appConfig: AppConfig? = null

    fun getAppConfig(): AppConfig? = appConfig

    /**
     * Prefers the list cached by pull and falls back to the config's own apps when the cache is
     * missing, unreadable or empty. Web apps with a detail URL are always kept. Other apps need a
     * package name that is neither this app's own nor in notRecommendApps. Example: an entry with
     * webApp false and no package name is dropped, and kept entries with sort 3 and 1 come back
     * ordered 1, 3.
     */
    private fun loadRecommendApps(): List<RecommendApp>? {
        var recommendApps: List<RecommendApp>? = null
        val jsonData = PixelSppApplication.mmkv().decodeString(MMKV_KEY_RECOMMEND_APPS)
        if (jsonData != null) {
            try {
                recommendApps = PixelSppApplication.gson.fromJson(
                    jsonData,
                    object : TypeToken<List<RecommendApp>>() {}.type
                )
                Logger.d("AppConfig", "RecommendApp配置加载成功")
            } catch (e: Exception) {
                Logger.e("AppConfig", "RecommendApp配置加载失败：" + (e.message ?: e.javaClass.name))
            }
        }

        if (recommendApps == null || recommendApps.isEmpty()) {
            recommendApps = appConfig?.recommendApps // 未加载到时使用配置中的 apps
        }

        // 筛选数据
        val list = ArrayList<RecommendApp>()
        if (!recommendApps.isNullOrEmpty()) {
            for (app in recommendApps) {
                val recommendWebApp = (app.webApp == true) && !app.detailUrl.isNullOrEmpty() // 是网页链接，且不为空
                // 不推荐未填包名的app、本软件及不推荐列表中的app
                val available = if (recommendWebApp) true else {
                    !app.packageName.isNullOrEmpty() && app.packageName != PixelSppApplication.instance.packageName && appConfig?.notRecommendApps?.contains(app.packageName) != true
                }
                if (available) {
                    list.add(app)
                }
            }
        }
        // sortedBy is stable, so entries with equal sort keep their input order.
        return list.sortedBy { it.sort }
    }

    /**
     * Never null, because policyUrl ends in a built fallback page.
     */
    fun getPolicyUrl(): String = policyUrl

    fun getUserAgreementUrl(): String? = userAgreementUrl

    fun getNewestApkInfo(): VersionInfo? = newestApkInfo

    /** Ready once the server client has initialised (it needs the network and a correct clock). */
    fun isReady(): Boolean = Api.instance().initResult == InitResult.SUCCESS

    /** Whether the server config offers a way to pay. */
    fun canPay(): Boolean = appConfig?.universal?.canPay() == true

    /** The third-party SDK list page of the config (channel entry, else "default"); null when it has none. */
    fun getSdkListUrl(): String? = appConfig?.sdkListUrl?.let { it[AppInfoUtil.getChannel()] ?: it["default"] }

    /** The personal-information collection list page of the config, picked like [getSdkListUrl]. */
    fun getPersonalInfoCollectionListUrl(): String? =
        appConfig?.personalInfoCollectionListUrl?.let { it[AppInfoUtil.getChannel()] ?: it["default"] }

    /** The hidden internal options, as last saved (all off when none were). */
    @get:JvmName("internalOptionsValue")
    val internalOptions: InternalOptions
        get() = PixelSppApplication.mmkv().decodeString(MMKV_KEY_INTERNAL_OPTIONS)?.let {
            // A saved value that fails to parse is treated like no value and gives a fresh
            // InternalOptions.
            try {
                PixelSppApplication.gson.fromJson(it, InternalOptions::class.java)
            } catch (e: Exception) {
                null
            }
        } ?: InternalOptions()

    fun getInternalOptions(): InternalOptions = internalOptions

    /**
     * The whole object is replaced; the internalOptions getter decodes it again on every access,
     * so no in-memory copy needs refreshing.
     */
    fun saveInternalOptions(options: InternalOptions) {
        PixelSppApplication.mmkv().encode(MMKV_KEY_INTERNAL_OPTIONS, PixelSppApplication.gson.toJson(options))
    }

    /** The ids of this device that an offline-use licence is bound to (its ANDROID_ID). */
    val devIds: String
        get() = Settings.Secure.getString(PixelSppApplication.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    /** Keeps the offline-use licence the server granted, where the offline mode reads it. */
    fun saveLocalOfflineUseLicense(license: OfflineUseLicense) {
        PixelSppApplication.mmkv().encode("local_offline_use_license", PixelSppApplication.gson.toJson(license))
    }

    /** Called when the offline licence changes; no screen of this program shows the licence, so nothing is redrawn. */
    fun notifyOfflineLicenseUiRefresh() {
    }

    /** Stores the running mode the app starts in. */
    fun setRunningMode(mode: Int) {
        PixelSppApplication.mmkv().encode("running_mode", mode)
    }

    /** The user data a personal QR code carries (JSON with the user id "uid"); null for any other text. */
    fun parsePersonalQrCode(text: String): JSONObject? = try {
        // optString yields an empty string for a missing "uid", so takeIf drops that object. Text
        // that is not JSON throws and is caught. Example: {"uid":"42"} is returned, {"name":"a"}
        // gives null.
        JSONObject(text).takeIf { it.optString("uid").isNotEmpty() }
    } catch (e: Exception) {
        null
    }

    /** (Re)initialises the ad SDK from the config; it only takes once consent is given. */
    fun initEasyAds() {
        // Builds the provider first if it is missing and consent allows; with no provider, or no
        // account for that platform, the early returns leave EasyAds untouched.
        createAdProvider()
        // EasyAds serves the ad slots through the config's GroMore account.
        val provider = PixelSppApplication.instance.adProvider ?: return
        val account = provider.account(AdPlatform.GROMORE) ?: return
        // A missing appId becomes an empty string and missing code ids an empty map, so init
        // always gets non-null values.
        EasyAds.init(GroMoreAdProvider(provider.application, provider.controller, account.appId ?: "", account.codeIds ?: emptyMap()))
    }

    @get:JvmName("policyUrlValue")
    val policyUrl: String
        get() {
            // The channel entry comes first, then "default", then a generic page carrying the
            // URL-encoded app name. The result is therefore never null, even before any config is
            // loaded.
            val urls = appConfig?.policyUrl
            return urls?.let {
                it[AppInfoUtil.getChannel()] ?: it["default"]
            }
                ?: "https://www.policy-host.example/policy/app/index.html?n=" + URLEncoder.encode(AppInfoUtil.getAppName().toString(), "UTF-8")
        }

    @get:JvmName("userAgreementUrlValue")
    val userAgreementUrl: String?
        get() {
            // Unlike policyUrl there is no fallback: null when there is no config or neither entry
            // exists.
            val urls = appConfig?.agreementUrl
            return urls?.let {
                it[AppInfoUtil.getChannel()] ?: it["default"]
            }
        }

    @get:JvmName("newestApkInfoValue")
    val newestApkInfo: VersionInfo?
        get() = appConfig?.universal?.updateInfo

    /**
     * 是否已有新版应用市场可更新
     */
    fun marketHasNew(): Boolean {
        // A missing market version means no update. Example: installed 120 and market 125 gives
        // true.
        val versionOnMarket = appConfig?.universal?.versionOnMarket ?: return false
        return AppInfoUtil.getVersionCode(PixelSppApplication.instance) < versionOnMarket
    }

    /**
     * 是否需要强制更新app
     */
    fun needForceUpdateApp(): Boolean {
        // Missing numbers count as 0. Either the web update is newer and marked force, or both the
        // minimum and the market version exceed this build. Example: this 100, minVersion 110,
        // market 105 gives true, but market 100 gives false because the market has nothing newer
        // to install.
        val universal = appConfig?.universal ?: return false
        val minVersion = universal.minVersion ?: 0
        val versionOnMarket = universal.versionOnMarket ?: 0
        val versionOnWeb = universal.updateInfo?.versionCode ?: 0
        val versionThis = AppInfoUtil.getVersionCode(PixelSppApplication.instance)
        val forceUpdateByWeb =
            versionThis < versionOnWeb && (universal.updateInfo?.force == true)
        val marketUpdate =
            minVersion > versionThis && versionOnMarket > versionThis // 最低版本与市场版本均高于本版本，适合强制更新
        return forceUpdateByWeb || marketUpdate
    }

    /**
     * 是否有广告展示
     */
    fun canAdShow(): Boolean {
        // VIP users never get ads whatever the flag says; a missing config or flag counts as no
        // ads.
        return !Utils.isVip() && appConfig?.universal?.canShowAd == true
    }

    // 从配置串中获取可用的广告平台列表
    private fun isAdPlatformAvailable(platform: String?) : Boolean {
        // The list for the channel, or else the "default" list, is split on commas and compared
        // entry by entry. Example: "a,b" accepts "b" but not "a,b" or " b".
        if (platform == null) {
            return false
        }
        // A missing config or a channel with no list and no default means no platform is
        // available.
        appConfig?.availableAdPlatform?.let {
            val available = it[AppInfoUtil.getChannel()] ?: it["default"] ?: return false
            return available.split(",").any { avail -> avail == platform }
        }
        return false
    }

    private fun loadAdData(useCache: Boolean, callback: (AdData) -> Unit) {
        // decodeLong gives 0 when nothing was stored, so the first check after install sees far
        // more than 30 minutes elapsed.
        val lastMillis = PixelSppApplication.mmkv().decodeLong("last_get_ad_data_millis")
        // 超过30分钟且不使用缓存时才从服务器获取
        if (System.currentTimeMillis() - lastMillis >= 30 * 60 * 1000 && !useCache) {
            Api.instance().getAdData(object : RespDataCallback<Map<String, Any?>> {
                override fun onResponse(
                    success: Boolean,
                    code: Int,
                    msg: String,
                    data: Map<String, Any?>?
                ) {
                    // The time is written before success is checked, so a failed fetch also waits
                    // 30 minutes before the next server request.
                    PixelSppApplication.mmkv().encode("last_get_ad_data_millis", System.currentTimeMillis())
                    if (success && !data.isNullOrEmpty()) {
                        PixelSppApplication.gson.toJson(data)?.let {
                            Logger.d("AppConfig", "服务器广告数据 = $it")
                            // The server map is cached as JSON text, the same form the cache
                            // branch parses.
                            PixelSppApplication.mmkv().encode(MMKV_KEY_AD_DATA, it)
                            parseAdData(it)?.let { adData ->
                                callback(adData)
                            }
                        }
                    } else {
                        Logger.e("AppConfig", "服务器广告数据获取失败：$msg")
                    }
                }
            })
        } else {
            // The callback runs only when the cached text parses to a non-null AdData.
            parseAdData(PixelSppApplication.mmkv().decodeString(MMKV_KEY_AD_DATA, ""))?.let {
                callback(it)
            }
        }
    }

    private fun loadAppUniversal(useCache: Boolean, callback: (AppUniversal) -> Unit) {
        val lastGetAppUniversalMillis = PixelSppApplication.mmkv().decodeLong("last_get_app_universal_millis")
        // cache is false only when a refresh is due and useCache is false; its negation tells
        // getAppConfig whether to go to the server.
        val cache = !(System.currentTimeMillis() - lastGetAppUniversalMillis >= 30 * 60 * 1000 && !useCache)
        // 接下来去获取app配置
        Api.instance()
            .getAppConfig(!cache, object : RespDataCallback<AppUniversal> {
                override fun onResponse(success: Boolean, code: Int, msg: String, data: AppUniversal?) {
                    // Only a real server request moves the timestamp forward.
                    if (!cache) {
                        PixelSppApplication.mmkv().encode("last_get_app_universal_millis", System.currentTimeMillis())
                    }
                    // Data is passed on whenever it is non-null, whatever success says.
                    if (data != null) {
                        callback(data)
                        Logger.d("AppConfig", "服务器App配置 = ${PixelSppApplication.gson.toJson(data)}")
                    } else {
                        Logger.e("AppConfig", "服务器App配置获取失败：$msg")
                    }
                }
            })
    }

    /**
     * Throwable is caught so any malformed text is logged and yields null, which callers skip.
     */
    private fun parseAdData(data: String?): AdData? {
        return try {
            PixelSppApplication.gson.fromJson(data, AdData::class.java).also {
                Logger.d("AppConfig", "解析服务器广告数据 = ${PixelSppApplication.gson.toJson(it)}")
            }
        } catch (e: Throwable) {
            Logger.e("AppConfig", "服务器广告数据解析失败：" + (e.message ?: e.javaClass.simpleName))
            null
        }
    }

    /**
     * 加载缓存的配置，解析
     * @param update 是否需要更新远程配置等
     */
    fun load(update: Boolean = true) {
        val lastChannel = PixelSppApplication.mmkv().decodeString(MMKV_KEY_LAST_CHANNEL, "")
        // After the removal, decodeLong returns 0, so the next non-cached loadAppUniversal fetches
        // at once.
        if (lastChannel != AppInfoUtil.getChannel()) {
            // 如果与记录的渠道不一致，app配置的获取时间置0
            PixelSppApplication.mmkv().remove("last_get_app_universal_millis")
        }
        //记录渠道
        PixelSppApplication.mmkv().encode(MMKV_KEY_LAST_CHANNEL, AppInfoUtil.getChannel())
        val configJson = PixelSppApplication.mmkv().decodeString(MMKV_KEY_APP_CONFIG)

        if (configJson != null) {
            try {
                appConfig = Gson().fromJson(configJson, AppConfig::class.java)


                // An empty baseUrl is ignored, so the client keeps its current base.
                appConfig?.baseUrl?.let {
                    if (it.isNotEmpty()) {
                        Api.instance().setBaseUrl(it)
                    }
                }

                // 推荐app配置
                appConfig?.apply {
                    // Inside apply, the fallback in loadRecommendApps reads the list this config
                    // itself carried.
                    recommendApps = loadRecommendApps()
                }


                // The callbacks write into whatever appConfig holds when they run, not the object
                // parsed here.
                loadAppUniversal(true) {
                    appConfig?.universal = it
                }


                loadAdData(true) {
                    appConfig?.ad = it
                }

                // The provider is always built on the main thread; scheduleDirect posts the build
                // there when load runs on another thread.
                if (Looper.getMainLooper() != Looper.myLooper()) { //不在主线程时切回主线程创建
                    AndroidSchedulers.mainThread().scheduleDirect {
                        createAdProvider()
                    }
                } else {
                    createAdProvider()
                }


            } catch (e: Exception) {
                // The provider is still attempted with whatever appConfig holds, and the bad JSON
                // is removed so the next load does not fail on it again.
                createAdProvider()
                // 读取保存的配置失败，删除
                PixelSppApplication.mmkv().removeValueForKey(MMKV_KEY_APP_CONFIG)
                Logger.e("AppConfig", "配置加载失败：" + (e.message ?: e.javaClass.name))
            }
            // 将用户协议url、隐私政策url传递给PrivacyMgr
            PrivacyMgr.userAgreementUrl = userAgreementUrl
            PrivacyMgr.policyUrl = policyUrl
        } else {
            // With no cached config, createAdProvider does nothing while appConfig holds no ad
            // data.
            createAdProvider()
        }
        if (update) {
            // saveConfig calls load(false), so a fetched config never starts another pull.
            pull()
        }
    }

    /**
     * Starts three independent requests whose completion order is not fixed. A fetched config is
     * cached, but it is parsed now only if no ad provider exists; otherwise it takes effect at the
     * next load.
     */
    private fun pull() {
        // 异步获取文件
        getConfig(0, CONFIG_URLS) {
            if (it != null) {
                saveConfig(it)
            }
        }

        loadAdData(false) {
            appConfig?.ad = it
        }

        // 异步获取文件
        getRecommendApps(0, RECOMMEND_APPS_URLS) {
            // The cached list is parsed again through loadRecommendApps, so the same filtering and
            // sorting apply.
            if (it != null) {
                PixelSppApplication.mmkv().encode(MMKV_KEY_RECOMMEND_APPS, it)
                appConfig?.apply {
                    recommendApps = loadRecommendApps()
                }
            }

        }

    }

    // 获取推荐app数据
    private fun getRecommendApps(index: Int, urls: Array<String>, callback: (String?) -> Unit) {
        // Each failure, whether a network error, a non-2xx reply, an empty body, a parse error or
        // an empty list, moves on to the next URL; past the last, the callback gets null. Example:
        // with three URLs, failing at 0 and 1 and succeeding at 2 passes the third body.
        if (index >= urls.size) {
            // 已全部获取失败
            callback(null)
            return
        }
        EasyHttp.requester().configuration(
            Configuration().apply {
                // A short timeout lets a dead mirror hand over to the next one quickly.
                timeout = 5
            }
        ).url(urls[index]).converter(StringResponseConverter()).enqueue(object : RequestCallback<String> {
            override fun onError(t: Throwable) {
                getRecommendApps(index + 1, urls, callback)
            }

            override fun onResponse(
                response: Response<ResponseBody>,
                successBody: String?,
                errorBody: ResponseBody?
            ) {
                if (response.isSuccessful && successBody?.isNotEmpty() == true) {
                    try {
                        val apps: List<RecommendApp> = Gson().fromJson(
                            successBody,
                            object : TypeToken<List<RecommendApp>>() {}.type
                        )
                        if (apps.isNotEmpty()) {
                            // The raw body is passed rather than the parsed list, so the caller
                            // stores the text loadRecommendApps later parses.
                            callback(successBody)
                            return
                        }
                    } catch (e: Exception) {
                    }
                }
                getRecommendApps(index + 1, urls, callback)
            }
        })
    }

    // 获取配置
    private fun getConfig(index: Int, urls: Array<String>, callback: (String?) -> Unit) {
        if (index >= urls.size) {
            // 已全部获取失败
            callback(null)
            return
        }
        EasyHttp.requester().configuration(
            Configuration().apply {
                timeout = 5
            }).url(urls[index])
            .converter(StringResponseConverter())
            .enqueue(object : RequestCallback<String> {
                override fun onError(t: Throwable) {
                    getConfig(index + 1, urls, callback)
                }

                override fun onResponse(
                    response: Response<ResponseBody>,
                    successBody: String?,
                    errorBody: ResponseBody?
                ) {
                    if (response.isSuccessful && successBody?.isNotEmpty() == true) {
                        try {
                            val config = PixelSppApplication.gson.fromJson(successBody, AppConfig::class.java)
                            // A body that parses but has no policyUrl is treated like a failed
                            // mirror.
                            if (config?.policyUrl != null) {
                                Logger.d("AppConfig", "配置获取成功，来源 = ${urls[index]}")
                                callback(successBody)
                                return
                            }
                        } catch (e: Exception) {
                        }
                    }
                    getConfig(index + 1, urls, callback)
                }
            })
    }

    /**
     * Forces a server request whatever the 30-minute gap, and stores the result into the current
     * config.
     */
    fun loadAppUniversalNoCache() {
        loadAppUniversal(false) {
            appConfig?.universal = it
        }
    }

    private fun saveConfig(json: String) {
        PixelSppApplication.mmkv().encode(MMKV_KEY_APP_CONFIG, json)
        // Reloading only while no provider exists lets the first fetched config create one;
        // otherwise the new JSON waits for the next load.
        if (PixelSppApplication.instance.adProvider == null) {
            load(false)
        }
    }

    /**
     * Builds the provider at most once, and only after the policy is agreed; later calls do
     * nothing. The account flags are set in place in the ad data before it goes to AdProvider.
     * Debug builds on the checked channel enable only that channel's platform. Otherwise,
     * unsupported platforms are switched off, and when this build is not older than the market
     * version, platforms missing from the channel list are switched off too. Example: build 130,
     * market 120 and list "a" disable an account for "b"; build 110 leaves it as set.
     */
    fun createAdProvider() {
        val instance = PixelSppApplication.instance
        if (instance.adProvider == null && instance.policyAgreed) {
            appConfig?.ad?.let { adData ->
                adData.accounts?.forEach { account ->
                    if (PixelSppApplication.instance.isDebugMode && "huawei" == AppInfoUtil.getChannel(
                            instance
                        )
                    ) {
                        // debug包在华为渠道只启用华为广告
                        account.enabled = account.platform == AdPlatform.HUAWEI.value


                    } else if (account.platform == AdPlatform.HUAWEI.value && !AdUtil.isSupportHuaweiAd(instance)) {
                        account.enabled = false // 不支持华为广告
                    } else if (AppInfoUtil.getVersionCode(instance) >= (appConfig!!.universal?.versionOnMarket
                            ?: 0)
                        && !isAdPlatformAvailable(account.platform)
                    ) {
                        // 本版本不低于市场版本，且该平台不在可用列表中时禁用
                        account.enabled = false
                    }
                }
                instance.adProvider = AdProvider(instance, PixelSppApplication.mmkv(), instance, adData, AppInfoUtil.getChannel())
            }
        }
    }
}
