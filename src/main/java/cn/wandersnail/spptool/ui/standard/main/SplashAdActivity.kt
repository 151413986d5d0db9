/*
 * Full-screen activity that loads a splash ad into a container and closes itself when no ad is
 * returned or the ad's show callback fires. It applies the locale from EncodingPicker to its
 * context and returns true for back and home key presses. It forwards resume, stop and destroy to
 * the ad so the ad follows the activity lifecycle.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.router.SplashAd
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.model.BannerAdLoader

import top.valvanix.spptool.R

class SplashAdActivity : AppCompatActivity() {
    private var splashAd: SplashAd? = null

    /**
     * A null base context is passed through unchanged; otherwise it is wrapped in a configuration
     * context built from requireLocale.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase?.createConfigurationContext(EncodingPicker.requireLocale(newBase)) ?: newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // Leaves 90 dp of screen below the ad. For example, a 2000 px screen at density 3 gives
        // 2000 − 270 = 1730 px.
        val maxHeight = UiUtils.getDisplayScreenHeight() - UiUtils.dp2px(90f)
        splashAd = BannerAdLoader.loadSplashAd(this, findViewById<FrameLayout>(R.id.container), maxHeight, 0)
        // Finishes at once when the loader returns no ad, so the activity never stays open empty.
        if (splashAd == null) {
            finish()
        } else {
            splashAd!!.show {
                finish()
            }
        }
    }

    override fun onDestroy() {
        splashAd?.destroy()
        super.onDestroy()
    }

    /**
     * Returns true for back and home key codes, so these presses are consumed while the ad shows.
     * All other keys get default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true
        }
        return super.onKeyDown(keyCode, event)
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
