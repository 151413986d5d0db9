/*
 * Holds the app's remote settings (availability, notice, ad switch and config, text banners,
 * recommended apps) and keeps the raw config JSON in MMKV under one key. load parses that cached
 * JSON into this object through AppConfigParser, then initializes the ad provider if it exists but
 * is not yet initialized. saveConfig stores new JSON and calls load only in that same case. The
 * getDefault builders produce a complete ad configuration that does not depend on the cache.
 */
package cn.wandersnail.spptool.entity

import cn.wandersnail.router.AdAccount
import cn.wandersnail.router.AdConfig
import cn.wandersnail.router.AdShowInterval
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.Notice
import cn.wandersnail.spptool.data.entity.RecommendApp
import cn.wandersnail.spptool.data.entity.TextBanner
import cn.wandersnail.spptool.model.AppConfigParser
import com.tencent.mmkv.MMKV

class NetInfo {
    // 是否可用
    var available = false
    // 公告信息
    var notice: Notice? = null
    // 是否可以显示广告
    var canShowAd = true
    var adConfig: AdConfig? = null
        get() {
            return field
        }
    // 文字横幅
    var textBanners: List<TextBanner>? = null
    // 推荐应用
    var recommendApps: List<RecommendApp>? = null

    /**
     * Builds a new two-account list on each call; their index values 1 and 2 are the numbers
     * listed in getDefaultConfig's availableAccounts.
     */
    fun getDefaultAdAccounts(): List<AdAccount> {
        val accounts = mutableListOf<AdAccount>()
        accounts.add(AdAccount().apply {
            index = 1
            posids = AdAccount.PosIds().apply {
                splash = "YOUR_BYTEDANCE_SPLASH_POS_ID"
                rewardVideo = "YOUR_BYTEDANCE_REWARD_VIDEO_POS_ID"
                native = "YOUR_BYTEDANCE_NATIVE_POS_ID"
                instl = "YOUR_BYTEDANCE_INSTL_POS_ID"
                banner = "YOUR_BYTEDANCE_BANNER_POS_ID"
            }
            adPlatform = "bytedance"
            appid = "YOUR_BYTEDANCE_APP_ID"
            appName = "SPP蓝牙串口-调试帮手_android"
        })
        accounts.add(AdAccount().apply {
            index = 2
            posids = AdAccount.PosIds().apply {
                splash = "YOUR_TENCENT_SPLASH_POS_ID"
                rewardVideo = "YOUR_TENCENT_REWARD_VIDEO_POS_ID"
                native = "YOUR_TENCENT_NATIVE_POS_ID"
                instl = "YOUR_TENCENT_INSTL_POS_ID"
                banner = "YOUR_TENCENT_BANNER_POS_ID"
            }
            adPlatform = "tencent"
            appid = "YOUR_TENCENT_APP_ID"
        })
        return accounts
    }
    // 各类广告的显示时间间隔（单位为毫秒）
    fun getDefaultAdShowInterval(): AdShowInterval {
        // Worked values: 90000 ms is 90 s for banner, 1800000 ms is 30 min for instl and
        // rewardVideo, and 120000 ms is 2 min for splash; native is 0.
        return AdShowInterval().apply {
            banner = 90000
            instl = 1800000
            native = 0
            rewardVideo = 1800000
            splash = 120000
        }
    }
    // 默认广告配置
    fun getDefaultConfig(): AdConfig {
        return AdConfig().apply {
            accounts = getDefaultAdAccounts()
            showInterval = getDefaultAdShowInterval()
            availableAccounts = "1,2"
        }
    }
    // 读取缓存的配置
    fun load() {
        // decodeString gives null when nothing was ever saved, so a first run skips parsing and
        // every field keeps its initial value.
        val json = MMKV.defaultMMKV().decodeString(MMKV_KEY_APP_CONFIG)
        if (json != null) {
            try {
                // Any exception from parsing or provider initialization reaches the catch, which
                // deletes the cached JSON so the next load does not fail on it again.
                AppConfigParser.instance.parse(this, json)
                // 重新初始化
                val app = MyApplication.instance
                // 广告平台没初始化，但是已经得到了广告配置信息，重新去初始化
                if (app.adProvider?.isInitialized == false) {
                    // A null provider makes the check null == false, which is false, so
                    // initialization is skipped.
                    app.adProvider?.initialize(app, app)
                }
            } catch (e: Exception) {
                // 解析失败，清除缓存
                MMKV.defaultMMKV().removeValueForKey(MMKV_KEY_APP_CONFIG)
            }
        }
    }
    // 保存广告配置信息
    fun saveConfig(data: String) {
        MMKV.defaultMMKV().encode(MMKV_KEY_APP_CONFIG, data)
        // 广告平台没初始化，但是已经得到了广告配置信息，可以去初始化
        val app = MyApplication.instance
        // If the provider is missing or already initialized, the stored JSON is not parsed here,
        // and the fields keep their old values until load is next called.
        if (app.adProvider?.isInitialized == false) {
            load()
        }
    }

    companion object {
        private const val MMKV_KEY_APP_CONFIG = "app_config"
    }
}
