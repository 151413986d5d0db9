/*
 * Shows the privacy and permissions screen: a Compose top bar whose back action finishes the
 * activity, plus a privacy fragment hosted in R.id.container. The fragment is looked up by its tag
 * so that a copy restored by the fragment manager is reused. On each creation it is given both
 * list flags and a new jump callback. It is attached only when nothing is registered under the
 * tag. Each callback opens WebViewActivity with a title and a URL from AppConfigHelper.
 */
package tech.pd.btspp.ui.standard.others

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.platform.ComposeView
import top.valvanix.spp.privacy.PixelSppJumpCallback as JumpCallback
import top.valvanix.spp.privacy.PixelSppPrivacyFragment as PrivacyFragment
import tech.pd.btspp.R
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.common.others.WebViewActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.util.SystemBarHelper

class PixelSppPrivacyActivity : PixelSppBaseActivity() {
    /**
     * The URL may be null and is passed through unchanged. WebViewActivity receives the values
     * under the "title" and "url" extra keys.
     */
    private fun openWebView(title: String, url: String?) {
        startActivity(Intent(this, WebViewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", url)
        })
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pixel_spp_privacy_activity)
        // The !! calls throw if the layout lacks these view ids.
        SystemBarHelper.applyBottomInset(findViewById<android.view.View>(R.id.privacy_root)!!)
        findViewById<ComposeView>(R.id.privacy_top_bar)!!.setContent {
            PixelSppComposeTheme {
                PixelSppTopBar(title = "隐私与权限", onBack = { finish() })
            }
        }
        // After a configuration change the fragment manager restores the fragment under this tag,
        // so looking it up first avoids adding a second copy.
        val existing = supportFragmentManager.findFragmentByTag("privacy_fragment")
        var fragment = existing as? PrivacyFragment
        if (fragment == null) {
            fragment = PrivacyFragment()
        }
        // The flags and callback are assigned on every onCreate, so a reused fragment's callback
        // opens pages from this activity instance rather than an earlier one.
        fragment.showSdkList = true
        fragment.showPersonalInfoCollectionList = true
        fragment.jumpCallback = object : JumpCallback {
            override fun goPolicy() {
                openWebView(getString(R.string.privacy_policy), AppConfigHelper.getPolicyUrl())
            }
            override fun goSdkList() {
                openWebView("第三方SDK共享清单", AppConfigHelper.getSdkListUrl())
            }
            override fun goPersonalInfoCollectionList() {
                openWebView("个人信息收集清单", AppConfigHelper.getPersonalInfoCollectionListUrl())
            }
            override fun goUseragreement() {
                openWebView("用户协议", AppConfigHelper.getUserAgreementUrl())
            }
        }
        // Only attach the fragment when nothing is registered under the tag yet
        if (existing == null) {
            // replace removes whatever currently sits in the container before adding the fragment
            // under the same tag used by the lookup above.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, "privacy_fragment")
                .commit()
        }
    }
}
