/*
 * Acts as the launch screen, taking the user through privacy consent, app config loading, a
 * one-off ad settings dialog and a splash ad before opening MainActivity. With the show_ad_only
 * extra it skips all of that, shows just the splash ad and closes. Config and ad SDK readiness are
 * polled on the app executor, and the UI steps resume through runOnUiThread. The ad instance is
 * kept so it can be destroyed with the activity, and the Back key is swallowed so the user leaves
 * only through these callbacks.
 */
package tech.pd.btspp.ui.common.others

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.commons.util.ContextUtils
import top.valvanix.spp.privacy.PixelSppPrivacyMgr as PrivacyMgr
import cn.wandersnail.internal.utils.AppInfoUtil
import cn.wandersnail.widget.dialog.MessageDialog
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.SimpleAdListener
import org.nordaren.easyads.base.IAd
import org.nordaren.easyads.option.SplashAdOption
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppSplashActivityBinding
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity
import tech.pd.btspp.ui.common.dialog.PixelSppPrivacyPolicyDialog
import tech.pd.btspp.ui.standard.main.MainActivity
import tech.pd.btspp.util.Utils

class SplashActivity : PixelSppBaseSimpleBindingActivity<PixelSppSplashActivityBinding>() {
    /**
     * Filled in by the ad listener's onCreate in either mode and released in onDestroy.
     */
    private var splashAd: IAd? = null

    override fun getLayoutId(): Int = R.layout.pixel_spp_splash_activity

    override fun autoApplyTheme(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyFullScreen()
        binding.appName = AppInfoUtil.getAppName(this)
        val screenSize = ContextUtils.getScreenSize(this)
        // Ad-only mode: the screen closes when the ad ends, without going to MainActivity.
        if (intent.getBooleanExtra("show_ad_only", false)) {
            AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                // Ad height is the screen height minus 60dp; for example, a 2400px tall screen at
                // density 3 gives 2400 - 180 = 2220px.
                height = screenSize[1] - ContextUtils.dp2px(60f)
                onFinish = {
                    if (it) {
                        // Recorded only when onFinish reports true.
                        MyApp.mmkv().encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                    }
                    finish()
                }
                listener = object : SimpleAdListener() {
                    override fun onCreate(ad: IAd) {
                        splashAd = ad
                    }
                }
            })
        } else {
            // Reset on each normal launch; only showAd sets it back to true.
            MyApp.instance.enterSplashAdShown = false
            if (MyApp.instance.policyAgreed) {
                waitForGetConfig {
                    showAdSettings()
                }
            } else {
                // The dialog is built now but shown only once config is ready, so on agreement
                // showAdSettings runs without waiting again.
                val dialog = PixelSppPrivacyPolicyDialog(this)
                dialog.setCallback {
                    if (it) {
                        MyApp.instance.onPolicyAgreed()
                        showAdSettings()
                    } else {
                        finish()
                    }
                }
                waitForGetConfig {
                    dialog.show()
                }
            }
        }
    }

    // Waits up to 5 seconds in the background for the app config before running the callback
    private fun waitForGetConfig(callback: () -> Unit) {
        // Polls on the executor every 100ms, then checks isReady again on the UI thread, so the
        // callback runs only with a ready config; a timeout shows a dialog whose OK button closes
        // the screen.
        MyApp.instance.executor.execute {
            val currentTime = System.currentTimeMillis()
            while (!AppConfigHelper.isReady() && System.currentTimeMillis() - currentTime < 5000L) {
                try {
                    Thread.sleep(100)
                } catch (ignore: Throwable) {}
            }
            runOnUiThread {
                if (AppConfigHelper.isReady()) {
                    callback()
                } else {
                    MessageDialog(this)
                        .title("初始化超时")
                        .message("应用需要联网初始化，请注意以下情形：")
                        .detail("1、网络设置是否正确，确保可以联网；\n2、时间是否准确，不能与实际时间相差超过30分钟")
                        .positiveButton(R.string.ok) { finish() }
                        .setCancelable(false)
                        .show()
                }
            }
        }
    }

    private fun showAdSettings() {
        val mmkv = MyApp.mmkv()
        // decodeLong gives 0 for a missing key, so the dialog appears only if no time has been
        // stored yet and ads are allowed; the time is saved only after the user completes the
        // dialog.
        if (mmkv.decodeLong("ad_settings_shown_time") <= 0 && MyApp.instance.canShowAd()) {
            PrivacyMgr.showAdSettingsDialog(this) {
                showAd()
                mmkv.encode("ad_settings_shown_time", System.currentTimeMillis())
            }
        } else {
            showAd()
        }
    }

    private fun showAd() {
        MyApp.instance.getClientIpGeo {
            MyApp.instance.executor.execute {
                // Give the ad SDK up to 8 seconds to become ready, retrying its initialization
                val time = System.currentTimeMillis()
                // If canShowAd is false the loop is skipped, and if the SDK is still not ready
                // after eight seconds the loop stops; in both cases showSplash is still called
                // below.
                while (MyApp.instance.canShowAd() && !EasyAds.isReady() && System.currentTimeMillis() - time < 8000L) {
                    try {
                        Thread.sleep(100)
                    } catch (ignore: Throwable) {}
                    // Initialization is attempted again on every 100ms pass until the SDK reports
                    // ready.
                    AppConfigHelper.initEasyAds()
                }
                runOnUiThread {
                    AdHelper.showSplash(this, binding.container, SplashAdOption().apply {
                        height = ContextUtils.getScreenSize(this@SplashActivity)[1] - ContextUtils.dp2px(60f)
                        // Runs whether or not an ad was shown, so the app always moves on to
                        // MainActivity.
                        onFinish = {
                            if (it) {
                                MyApp.instance.enterSplashAdShown = true
                                MyApp.mmkv().encode("main_splash_ad_showing_millis", System.currentTimeMillis())
                            }
                            navigate()
                        }
                        listener = object : SimpleAdListener() {
                            override fun onCreate(ad: IAd) {
                                splashAd = ad
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onDestroy() {
        // The ad is released before the base class tears down the activity.
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the key, so Back cannot leave the splash flow; the screen ends
        // only through finish in the callbacks.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    private fun navigate() {
        Utils.startActivity(this, Intent(this, MainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back in MainActivity does not
        // return here.
        finish()
    }
}
