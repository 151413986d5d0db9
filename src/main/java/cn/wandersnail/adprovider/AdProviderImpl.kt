/*
 * Chooses between two ad platforms, Bytedance and Tencent, and builds banner, interstitial,
 * native, reward-video and splash ads for the one chosen. initialize must run first: it stores the
 * controller and its config, finds one account per platform from the config's account list, and
 * starts each platform's SDK only when that platform has an account. Every create call then checks
 * the controller's permission, picks one of the cached accounts by the configured ratio, and
 * builds the matching platform ad. If an account's slot id for that ad type is empty or "111", no
 * ad is built.
 */
package cn.wandersnail.adprovider

import android.app.Activity
import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup

import cn.wandersnail.commons.util.Logger
import cn.wandersnail.router.AdAccount
import cn.wandersnail.router.AdConfig
import cn.wandersnail.router.AdProvider
import cn.wandersnail.router.BannerAd
import cn.wandersnail.router.InstlAd
import cn.wandersnail.router.NativeAd
import cn.wandersnail.router.RewardVideoAd
import cn.wandersnail.router.SplashAd
import cn.wandersnail.widget.dialog.BaseDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.embedapplog.AppLog
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.qq.e.comm.managers.GDTADManager
import com.qq.e.comm.managers.setting.GlobalSetting

import java.util.Random

/**
 * Registered under a route path so ARouter can look it up and create it.
 */
@Route(path = "/ad/provider")
class AdProviderImpl : AdProvider {
    /**
     * Set only by initialize, so both canShow and isInitialized stay false until then.
     */
    private var controller: AdProvider.Controller? = null
    private var adConfig: AdConfig? = null
    private var splashAdShown = false
    /**
     * Both accounts are resolved once in initialize and then read by pickRandomAccount on every
     * create call; null means that platform is off.
     */
    private var bytedanceAccount: AdAccount? = null
    private var tencentAccount: AdAccount? = null

    /**
     * The config holds a comma-separated list of account indexes, for example "1,3" gives
     * ["1","3"]. Entries are not trimmed, so each must parse with toInt exactly as written.
     */
    private fun parseAccountIds(): List<String> {
        val ids = adConfig?.getAvailableAccounts() ?: ""
        return if (ids.isNotEmpty()) ids.split(",") else ArrayList()
    }

    /**
     * A Bytedance account is returned only if some listed index belongs to a Bytedance account.
     * The account returned is then the first Bytedance account in the list, whatever its index.
     */
    private fun findBytedanceAccount(): AdAccount? {
        val ids = parseAccountIds()
        val accounts = adConfig?.getAccounts()
        // A listed id that is not numeric makes toInt throw, and this method does not catch it.
        val contains = ids.any { id -> id.toInt().let { index -> accounts?.any { it.getIndex() == index && it.getAdPlatform() == "bytedance" } ?: false } }
        return if (contains) accounts?.firstOrNull { it.getAdPlatform() == "bytedance" } else null
    }

    private fun findTencentAccount(): AdAccount? {
        try {
            val ids = parseAccountIds()
            val accounts = adConfig?.getAccounts()
            // Same enabling check as for Bytedance. Here a parse error is caught and logged, and
            // null is returned.
            val contains = ids.any { id -> id.toInt().let { index -> accounts?.any { it.getIndex() == index && it.getAdPlatform() == "tencent" } ?: false } }
            if (contains) {
                // 随机抽取可用账号，直到抽中腾讯的账号
                var account = pickRandomAccountIndex().let { index -> accounts?.firstOrNull { it.getIndex() == index } }
                // Redraws until the drawn index maps to a Tencent account. A draw of -1, or of an
                // index with no account, gives null, which also counts as not Tencent.
                while (account?.getAdPlatform() != "tencent") {
                    account = pickRandomAccountIndex().let { index -> accounts?.firstOrNull { it.getIndex() == index } }
                }
                return account
            }
        } catch (e: Exception) {
            Logger.d("AdDebug", "获取腾讯广告账号失败：${e.message}")
        }
        return null
    }

    /**
     * Returns the only account when just one platform is set. When both are set, it draws from a
     * weighted list built from the "bytedance:tencent" ratio, which defaults to "1:1".
     */
    private fun pickRandomAccount(): AdAccount? {
        val byteDanceAccount = bytedanceAccount
        val tencentA = tencentAccount
        if (byteDanceAccount == null && tencentA == null) {
            Logger.d("AdDebug", "随机广告APPID：没有可用广告")
            return null
        }
        if (byteDanceAccount == null) {
            Logger.d("AdDebug", "随机广告APPID：${tencentA!!.getAppid()}")
            return tencentA
        }
        if (tencentA == null) {
            Logger.d("AdDebug", "随机广告APPID：${byteDanceAccount.getAppid()}")
            return byteDanceAccount
        }
        try {
            val list = ArrayList<AdAccount>()
            // Example: "2:1" builds [bytedance, bytedance, tencent], so Bytedance wins about two
            // draws in three.
            val strs: List<String> = (adConfig?.getAdPlatformRatio() ?: "1:1").split(":")

            // A ratio with no colon, such as "3", gives one element, so Bytedance is used.
            if (strs.isEmpty() || strs.size == 1) {
                Logger.d("AdDebug", "随机广告APPID：${byteDanceAccount.getAppid()}")
                return byteDanceAccount
            }

            for (i in 0 until strs[0].toInt()) {
                list.add(byteDanceAccount)
            }

            for (i in 0 until strs[1].toInt()) {
                list.add(tencentA)
            }

            // With "0:0" the list is empty and nextInt(0) throws. The catch below then falls back
            // to Bytedance, as it does for non-numeric ratio parts.
            val account = list[Random().nextInt(list.size)]
            Logger.d("AdDebug", "随机广告APPID：${account.getAppid()}")
            return account
        } catch (e: Exception) {
        }
        Logger.d("AdDebug", "随机广告APPID：${byteDanceAccount.getAppid()}")
        return byteDanceAccount
    }

    // 选出的是随机广告账号的index
    private fun pickRandomAccountIndex(): Int {
        return try {
            val list = parseAccountIds()
            list[Random().nextInt(list.size)].toInt()
        } catch (e: Exception) {
            -1
        }
    }

    override fun canShow(): Boolean {
        // False when the controller is null, so no ad is built before initialize.
        return controller?.canAdShow() == true
    }

    /**
     * Each create method follows the same steps: check canShow, pick a weighted account, reject an
     * unusable slot id, then build the ad for the account's platform. Each ad gets this provider
     * so it can reach the shared state.
     */
    override fun createBannerAd(activity: Activity, container: ViewGroup, eventName: String): BannerAd? {
        if (canShow()) {
            val account = pickRandomAccount() ?: return null
            return when {
                // 广告位为空或为"111"时不创建广告
                TextUtils.isEmpty(account.getPosids()?.getBanner()) || account.getPosids()?.getBanner() == "111" -> null
                account.getAdPlatform() == "tencent" -> TencentBannerAd(account, this, activity, container, eventName)
                account.getAdPlatform() == "bytedance" -> ByteDanceBannerAd(account, this, activity, container, eventName)
                else -> null
            }
        }
        return null
    }

    /**
     * Same flow as the banner, checked against the account's interstitial slot id.
     */
    override fun createInstrlAd(activity: Activity): InstlAd? {
        if (canShow()) {
            val account = pickRandomAccount() ?: return null
            return when {
                // 广告位为空或为"111"时不创建广告
                TextUtils.isEmpty(account.getPosids()?.getInstl()) || account.getPosids()?.getInstl() == "111" -> null
                account.getAdPlatform() == "tencent" -> TencentInstlAd(account, this, activity)
                account.getAdPlatform() == "bytedance" -> ByteDanceInstlAd(account, this, activity)
                else -> null
            }
        }
        return null

    }

    /**
     * Same flow, checked against the native slot id; width is passed on to the ad unchanged.
     */
    override fun createNativeAd(activity: Activity, container: ViewGroup, width: Int, eventName: String): NativeAd? {
        if (canShow()) {
            val account = pickRandomAccount() ?: return null
            return when {
                // 广告位为空或为"111"时不创建广告
                TextUtils.isEmpty(account.getPosids()?.getNative()) || account.getPosids()?.getNative() == "111" -> null
                account.getAdPlatform() == "tencent" -> TencentNativeAd(account, this, activity, container, width, eventName)
                account.getAdPlatform() == "bytedance" -> ByteDanceNativeAd(account, this, activity, container, width, eventName)
                else -> null
            }
        }
        return null
    }

    /**
     * Same flow, checked against the reward-video slot id; the dialog and callback are handed to
     * the ad object.
     */
    override fun createRewardVideoAd(activity: Activity, loadDialog: BaseDialog<*>, eventName: String, callback: RewardVideoAd.Callback): RewardVideoAd? {
        if (canShow()) {
            val account = pickRandomAccount() ?: return null
            return when {
                // 广告位为空或为"111"时不创建广告
                TextUtils.isEmpty(account.getPosids()?.getRewardVideo()) || account.getPosids()?.getRewardVideo() == "111" -> null
                account.getAdPlatform() == "tencent" -> TencentRewardVideoAd(account, this, activity, loadDialog, eventName, callback)
                account.getAdPlatform() == "bytedance" -> ByteDanceRewardVideoAd(account, this, activity, loadDialog, eventName, callback)
                else -> null
            }
        }
        return null

    }

    /**
     * Same flow, checked against the splash slot id. This class itself never sets the splash-shown
     * flag.
     */
    override fun createSplashAd(activity: Activity, container: ViewGroup, height: Int): SplashAd? {
        if (canShow()) {
            val account = pickRandomAccount() ?: return null
            return when {
                // 广告位为空或为"111"时不创建广告
                TextUtils.isEmpty(account.getPosids()?.getSplash()) || account.getPosids()?.getSplash() == "111" -> null
                account.getAdPlatform() == "tencent" -> TencentSplashAd(account, this, activity, container, height)
                account.getAdPlatform() == "bytedance" -> ByteDanceSplashAd(account, this, activity, container, height)
                else -> null
            }
        }
        return null
    }

    override fun destroy() {
    }

    /**
     * Null until initialize has copied the controller's config.
     */
    override fun getAdConfig(): AdConfig? {
        return adConfig
    }

    override fun init(context: Context?) {
    }

    /**
     * The controller and config must be stored before the account lookups, because both lookups
     * read adConfig.
     */
    override fun initialize(application: Application, controller: AdProvider.Controller) {
        this.controller = controller
        adConfig = controller.adConfig()
        // The Bytedance SDK starts only when an enabled Bytedance account is found. Its debug
        // logging follows the controller's debug mode.
        bytedanceAccount = findBytedanceAccount()
        if (bytedanceAccount != null) {
            val config = TTAdConfig.Builder()
                .appId(bytedanceAccount?.getAppid())
                .useTextureView(false) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(bytedanceAccount?.getAppName())
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .debug(controller.isDebugMode())
                .directDownloadNetworkType(4, 5, 3)
                .supportMultiProcess(false)//是否支持多进程，true支持
                .build()
            //穿山甲初始化
            TTAdSdk.init(application, config)
            AppLog.setEnableLog(controller.isDebugMode())
            Logger.d("AdDebug", "穿山甲初始化，name = ${bytedanceAccount?.getAppName()}")
        }

        // The Tencent SDK starts only when an enabled Tencent account is found. It is then given a
        // channel number chosen from the app's channel name.
        tencentAccount = findTencentAccount()
        if (tencentAccount != null) {
            val gdtadManager = GDTADManager.getInstance()
            gdtadManager.initWith(application, tencentAccount?.getAppid())
            val channel = controller.appChannel()
            // Any channel name not in this list, including null, maps to 999.
            val channelId = when (channel) {
                "baidu" -> 12
                "huawei" -> 8
                "vivo" -> 7
                "xiaomi" -> 10
                "tencent" -> 9
                else -> 999
            }
            GlobalSetting.setChannel(channelId)
            Logger.d("AdDebug", "优量汇初始化，name = ${tencentAccount?.getAppid()}")
        }
    }

    override fun isInitialized(): Boolean {
        // True once initialize has run, even if neither platform found an account.
        return controller != null
    }

    override fun isSplashAdShown(): Boolean {
        return splashAdShown
    }

    /**
     * Only stores the flag. isSplashAdShown reads it back, and nothing else in this class reads
     * it.
     */
    override fun setSplashAdShown(shown: Boolean) {
        splashAdShown = shown
    }
}
