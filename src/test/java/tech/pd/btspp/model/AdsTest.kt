/*
 * Runs the app under Robolectric with an ad platform configured and checks that each ad slot the
 * GroMore provider requests ends without an ad while the screens carry on. It also checks that the
 * audit flag and VIP status switch ads off, that sign-in fails without a reward video, and that
 * the terminal's exit dialog disconnects. storeConfigAllowingAds writes the MMKV keys and server
 * data, then reloads the config helper, so it must run before the launcher starts. slot reads the
 * provider's current ad object for a type, and tests compare it before and after a step to tell
 * whether that slot was requested. The @After hook ends activities and clears the helper's config.
 */
package tech.pd.btspp.model

import android.Manifest
import android.bluetooth.BluetoothManager
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.internal.api.callback.RespDataCallback
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInConfig
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import org.junit.Assert.assertNull
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.account.AccountSteps
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.nordaren.easyads.EasyAds
import org.nordaren.easyads.gm.GroMoreAdProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.ui.common.others.SplashActivity
import tech.pd.btspp.ui.standard.main.MainActivity
import tech.pd.btspp.util.Utils

/** Ads on the stand-in SDK (it never has an ad): the screens go on when a slot reports no ad. */
@RunWith(RobolectricTestRunner::class)
class AdsTest {
    /**
     * A getter, so each use fetches the MMKV of the Application now running instead of one kept
     * from an earlier test.
     */
    private val mmkv get() = PixelSppApplication.mmkv()

    /** The stored config names a GroMore account and the server's app settings allow ads; read as at start. */
    private fun storeConfigAllowingAds(auditor: Boolean = false) {
        // The stored config names gromore as the available ad platform; the ad data gives one
        // gromore account with splash, interstitial and feed code ids.
        mmkv.encode("app_config::config", """{"policyUrl":{"default":"https://policy.example"},"availableAdPlatform":{"default":"gromore"}}""")
        mmkv.encode("app_config::ad_data", """{"accounts":[{"platform":"gromore","appId":"5001","codeIds":{"splash":"101","interstitial":"102","feed":"103"}}]}""")
        // The server's app settings allow ads; auditFlagSwitchesAdsOff passes auditor = true to
        // check that this flag alone turns ads off.
        Api.instance().putServerData("app_universal", AppUniversal().apply { canShowAd = true; this.auditor = auditor })
        // Re-reads the keys just written, so it must follow the encodes and come before the
        // launcher starts.
        PixelSppAppConfigHelper.load(false)
    }

    /** The config object outlives the test's Application (same class loader): drop it for the next test. */
    @After
    fun dropStoredConfig() {
        TestApp.endActivities()
        PixelSppAppConfigHelper.appConfig = null
    }

    /**
     * Null when EasyAds has no provider or it is not a GroMoreAdProvider; tests compare the
     * returned objects by identity, so a different object means the slot was asked again.
     */
    private fun slot(type: String) = (EasyAds.adProvider as? GroMoreAdProvider)?.currentAd(type)

    /**
     * Takes the newest shown dialog whose views contain the ad-settings title, so an older dialog
     * is not picked; null when none is shown.
     */
    private fun adSettingsDialog() = TestApp.shownDialogs().lastOrNull { "广告设置" in TestApp.texts(it.window!!.decorView) } as AlertDialog?

    /** Launcher, consent agreed, ad settings confirmed if asked: the started main screen. */
    private fun startThroughConsent(): MainActivity {
        TestApp.startLauncher()
        TestApp.waitForDialogWith(R.id.btnAgree)!!.findViewById<View>(R.id.btnAgree)!!.performClick()
        // The wait's result is not checked: when ads are off no ad-settings dialog comes, and
        // after 3000 ms the ?. calls on the next line do nothing.
        TestApp.waitFor(3000) { adSettingsDialog() != null }
        adSettingsDialog()?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        // peekStarted looks without consuming; nextStarted then takes the main activity off the
        // started queue.
        assertTrue("main started", TestApp.waitFor { TestApp.peekStarted()?.component?.className == MainActivity::class.java.name })
        return TestApp.nextStarted() as MainActivity
    }

    @Test
    fun withAdsAllowedConsentLeadsToAdSettingsAndSplashGoesOnWithoutAd() {
        storeConfigAllowingAds()
        val before = slot(GroMoreAdProvider.SPLASH)
        TestApp.startLauncher()
        TestApp.waitForDialogWith(R.id.btnAgree)!!.findViewById<View>(R.id.btnAgree)!!.performClick()
        assertTrue("ad settings after consent", TestApp.waitFor { adSettingsDialog() != null })
        val items = adSettingsDialog()!!.listView
        // The ad-settings dialog lists exactly two items.
        assertEquals(2, items.adapter.count)
        adSettingsDialog()!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the dialog stores a time; any value above 0 shows it was written.
        assertTrue(TestApp.waitFor { mmkv.decodeLong("ad_settings_shown_time") > 0 })
        assertTrue("main started", TestApp.waitFor { TestApp.peekStarted()?.component?.className == MainActivity::class.java.name })
        assertTrue(EasyAds.isReady())
        assertNotNull("splash slot asked", slot(GroMoreAdProvider.SPLASH))
        // before was read prior to launch, so a different object shows the splash slot was
        // requested during start.
        assertNotSame(before, slot(GroMoreAdProvider.SPLASH))
        // Zero shows no splash ad was recorded as showing.
        assertEquals(0L, mmkv.decodeLong("main_splash_ad_showing_millis"))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun mainScreenSlotsGoOnWithoutAdAndShowAdOnlySplashReturns() {
        storeConfigAllowingAds()
        val interstitial = slot(GroMoreAdProvider.INTERSTITIAL)
        val feed = slot(GroMoreAdProvider.FEED)
        val main = startThroughConsent()
        // The interstitial asked at start reports no ad, so back is not held for its 3 s.
        assertNotSame(interstitial, slot(GroMoreAdProvider.INTERSTITIAL))
        val container = main.findViewById<View>(R.id.adContainer)!!
        // Advances the main looper 300 ms of virtual time so the delayed feed request can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        assertTrue("feed asked", TestApp.waitFor(3000) { slot(GroMoreAdProvider.FEED).let { it != null && it !== feed } })
        // With no ad delivered, the ad container stays hidden.
        assertEquals(View.GONE, container.visibility)
        // The splash-ad-only mode (MainActivity starts it) finishes when no ad comes.
        val splash = TestApp.start(Intent(main, SplashActivity::class.java).putExtra("show_ad_only", true))
        assertTrue(TestApp.waitFor { splash.isFinishing })
        // Null: the splash-only screen finished without starting another activity.
        assertEquals(null, TestApp.peekStarted())
        assertEquals(0L, mmkv.decodeLong("main_splash_ad_showing_millis"))
        main.onBackPressed()
        // Back finishes the main screen at once, since no interstitial is holding it.
        assertTrue(main.isFinishing)
    }

    @Test
    fun auditFlagSwitchesAdsOff() {
        storeConfigAllowingAds(auditor = true)
        val before = slot(GroMoreAdProvider.SPLASH)
        startThroughConsent()
        // Zero: the ad-settings dialog was never confirmed, because the auditor flag turns ads
        // off.
        assertEquals(0L, mmkv.decodeLong("ad_settings_shown_time"))
        // Same object as before launch: no splash slot was requested.
        assertSame(before, slot(GroMoreAdProvider.SPLASH))
        assertTrue(!PixelSppApplication.instance.canAdShow())
    }

    @Test
    fun vipSwitchesAdsOff() {
        val uid = AccountSteps.logIn("vip@mail.test")
        // VIP expiry one day ahead (86,400,000 ms = 24 h).
        Api.instance().putServerData("vip:$uid", System.currentTimeMillis() + 86_400_000L)
        var cached = false
        // Fetches the user info and caches it; cached turns true only on success, and Utils.isVip
        // is checked after that.
        Api.instance().getUserInfo(true, object : RespDataCallback<UserDetailInfo> {
            override fun onResponse(success: Boolean, code: Int, msg: String, data: UserDetailInfo?) { cached = success }
        })
        assertTrue(TestApp.waitFor { cached } && Utils.isVip())
        storeConfigAllowingAds()
        startThroughConsent()
        assertEquals(0L, mmkv.decodeLong("ad_settings_shown_time"))
        assertTrue(!PixelSppApplication.instance.canAdShow())
    }

    @Test
    fun signInWithoutRewardVideoSaysItFailed() {
        AccountSteps.logIn("sign@mail.test")
        Api.instance().putServerData("sign_in_config", ContinuousSignInConfig().apply { enabled = true; signInDays = 7; awardVipDays = 1.0 })
        storeConfigAllowingAds()
        val reward = slot(GroMoreAdProvider.REWARD)
        val main = startThroughConsent()
        main.findViewById<View>(R.id.layoutAvatar)!!.performClick()
        AccountSteps.clickText(main.findViewById(R.id.slideMenu)!!, "签到送VIP", true)
        AccountSteps.clickDialogButton("立即签到")
        assertTrue(TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "签到失败，视频拉取失败" })
        assertNotSame(reward, slot(GroMoreAdProvider.REWARD))
        // No sign-in record was stored under this user's id in the server's preferences.
        assertNull(TestApp.app.getSharedPreferences("internal_api_server", 0).getString("sign_in:${Api.cache().get(LoginVO::class.java)!!.userInfo!!.id}", null))
    }

    @Test
    fun terminalExitDialogDisconnectsAndCloses() {
        val app = TestApp.app
        // Grants the Bluetooth permissions and enables the adapter so the terminal can connect.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:55")
        val terminal = TestApp.start(Intent(app, PixelSppDeviceActivity::class.java)
            .putExtra("device", PixelSppBTDevice(device)).putExtra("uuid_string", Connection.SPP_UUID.toString()))
        // Waits until the app's page for this device address reports connected before pressing
        // back.
        assertTrue(TestApp.waitFor { app.getPage(device.address).isConnected })
        terminal.onBackPressed()
        val dialog = TestApp.waitForDialogWith(R.id.tvPositive)!!
        // The exit dialog's container stays hidden, as no ad fills it.
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.container)!!.visibility)
        dialog.findViewById<View>(R.id.tvPositive)!!.performClick()
        assertTrue(terminal.isFinishing)
        // Confirming exit leaves no connection for the device.
        assertNull(BTManager.getInstance().getConnection(device))
    }
}
