/*
 * Launch screen that first requires privacy-policy agreement, then possibly the ad settings
 * dialog, then after a delay calls c_2.k with navigate as its final callback. Without earlier
 * agreement, the policy dialog appears after 2 seconds, and declining finishes the activity. The
 * SplashAd handed back through c_2.k's other callback is kept and receives each lifecycle event
 * until it is destroyed.
 */
package tech.pd.btspp.ui.common.others

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import cn.wandersnail.ad.core.SplashAd
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.internal.uicommon.privacy.PrivacyMgr

import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.databinding.PixelSppSplashActivityBinding
import tech.pd.btspp.model.c_2
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity
import tech.pd.btspp.ui.common.dialog.PixelSppPrivacyPolicyDialog
import tech.pd.btspp.ui.standard.main.PixelSppMainActivity
import tech.pd.btspp.util.PixelSppUtils

import top.valvanix.spptool.R

class PixelSppSplashActivity : PixelSppBaseSimpleBindingActivity<PixelSppSplashActivityBinding>() {
    /**
     * Stays null until the callback passed to c_2.k sets it. Every lifecycle forward uses a safe
     * call, so events before then are skipped.
     */
    private var splashAd: SplashAd? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (PixelSppApplication.instance.policyAgreed) {
            showAdSettings(false)
        } else {
            val dialog = PixelSppPrivacyPolicyDialog(this)
            dialog.setCallback {
                if (it) {
                    PixelSppApplication.instance.onPolicyAgreed()
                    // Passing true makes showAd wait a fixed 1500 ms instead of the shorter
                    // catch-up delay.
                    showAdSettings(true)
                } else {
                    finish()
                }
            }
            binding.a.postDelayed({ dialog.show() }, 2000)
        }
    }

    private fun showAd(slow: Boolean) {
        val startTime = System.currentTimeMillis()
        PixelSppApplication.instance.getClientIpGeo {
            // Delay example: if getClientIpGeo answers 200 ms after startTime, the fast path waits
            // 300 ms, about 500 ms in total. The slow path always waits 1500 ms after the lookup.
            binding.a.postDelayed({
                c_2.k(
                    this, binding.a,
                    UiUtils.getDisplayScreenHeight(),
                    false,
                    5000,
                    {
                        splashAd = it.ad
                    },
                ) { navigate() }
            }, if (slow) 1500L else (500 - (System.currentTimeMillis() - startTime)))
        }
    }

    private fun showAdSettings(slow: Boolean) {
        val mmkv = PixelSppApplication.mmkv()
        // 尚未显示过广告设置对话框时显示
        if (mmkv.decodeLong("ad_settings_shown_time") <= 0L && PixelSppApplication.instance.canAdShow()) {
            PrivacyMgr.showAdSettingsDialog(this) {
                showAd(slow)
                // The timestamp is written only inside the dialog callback, so the dialog counts
                // as shown once that callback runs.
                mmkv.encode("ad_settings_shown_time", System.currentTimeMillis())
            }
        } else {
            showAd(slow)
        }
    }

    override fun getLayoutId() = R.layout.pixel_spp_splash_activity

    override fun autoApplyTheme() = false

    /**
     * 跳转到主界面
     */
    private fun navigate() {
        PixelSppUtils.startActivity(this, Intent(this, PixelSppMainActivity::class.java))
        // Finishing removes the splash from the back stack, so Back from the main screen does not
        // return here.
        finish()
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onRestart() {
        super.onRestart()
        splashAd?.onActivityRestart()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }

    override fun onPause() {
        super.onPause()
        splashAd?.onActivityPause()
    }

    override fun onDestroy() {
        // The ad is released before the superclass teardown runs.
        splashAd?.destroy()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the Back and Home key events here, while other keys get the
        // default handling.
        return if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
