/*
 * Shows a splash ad in the layout's container and finishes itself when AdHelper calls the trailing
 * callback. The ad that AdHelper hands back is kept in splashAd, so the activity's pause, resume
 * and stop callbacks can be passed on to it and it can be destroyed in onDestroy. splashAd stays
 * null until the first callback runs, so each of those calls is skipped until then.
 */
package tech.pd.btspp.ui.standard.main

import android.os.Bundle
import android.view.KeyEvent
import cn.wandersnail.ad.core.SplashAd
import cn.wandersnail.commons.util.DisplayUtil
import tech.pd.btspp.model.AdHelper
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity
import tech.pd.btspp.databinding.PixelSppSplashActivityBinding
import top.valvanix.spptool.R

class PixelSppSplashAdActivity : PixelSppBaseSimpleBindingActivity<PixelSppSplashActivityBinding>() {
    private var splashAd: SplashAd? = null

    override fun autoApplyTheme(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.pixel_spp_splash_activity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first lambda stores the loaded ad, and the trailing lambda finishes the activity
        // whenever AdHelper invokes it.
        AdHelper.loadSplashAd(this, binding.container, DisplayUtil.getScreenHeight(), false, 5000, {
            splashAd = it.ad
        }) {
            finish()
        }
    }

    override fun onDestroy() {
        // The ad is destroyed before super.onDestroy() runs.
        splashAd?.destroy()
        super.onDestroy()
    }

    // Home and back keys are swallowed while the splash is shown
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes the event, so the default handling, such as back finishing the
        // activity, does not run.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        splashAd?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        splashAd?.onActivityResume()
    }

    override fun onStop() {
        super.onStop()
        splashAd?.onActivityStop()
    }
}
