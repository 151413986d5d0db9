/*
 * Drives the app from its launcher activity through the privacy consent dialog under Robolectric
 * and checks what each answer leaves behind: whether the splash finishes, the consent flag, the
 * consent time stored in MMKV and which activity starts next. Each test reaches the dialog through
 * TestApp.startLauncher and finds it by its agree button, so the order is launch, wait for the
 * dialog, then click. The last test agrees once and then launches again, to show that the stored
 * consent skips the dialog.
 */
package tech.pd.btspp.ui.common.others

import android.view.View
import androidx.viewpager.widget.ViewPager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.model.PixelSppAppConfigHelper
import tech.pd.btspp.ui.standard.main.MainActivity

/** The start job: splash, privacy consent (refuse / agree), main screen with its tabs and menu. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Null when no shown dialog holds the agree button within the wait, so callers either assert
     * on it or dereference it with !!.
     */
    private fun consentShown() = TestApp.waitForDialogWith(R.id.btnAgree)

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun firstStartAsksConsentAndRefusingEndsTheApp() {
        val splash = TestApp.startLauncher()
        assertTrue(splash is SplashActivity)
        val consent = consentShown()
        assertNotNull("consent shown", consent)
        consent!!.findViewById<View>(R.id.btnRefuse)!!.performClick()
        // A condition that is never true makes waitFor spend its whole 1000 ms budget, which
        // serves as a pause so the refusal can finish the splash.
        TestApp.waitFor(1000) { false }
        assertTrue(splash.isFinishing)
        assertNull(TestApp.peekStarted())
        assertFalse(PixelSppApplication.instance.policyAgreed)
        // decodeLong answers 0 for a key that was never written, so 0 here means that refusing
        // stored no consent time.
        assertEquals(0L, PixelSppApplication.mmkv().decodeLong("privacy_policy_shown_time"))
    }

    @Test
    fun consentLinkOpensThePolicyPage() {
        TestApp.startLauncher()
        consentShown()!!.findViewById<View>(R.id.tvPolicy)!!.performClick()
        val page = TestApp.nextStarted()
        assertTrue(page is WebViewActivity)
        assertEquals(PixelSppAppConfigHelper.getPolicyUrl(), page!!.intent.getStringExtra("url"))
        assertFalse(page.isFinishing)
    }

    @Test
    fun agreeingStoresConsentAndOpensMainWithTabsAndMenu() {
        // turning the device recreates the main screen and keeps the app
        val main = TestApp.turn(TestApp.startToMain()) as MainActivity
        assertTrue(PixelSppApplication.mmkv().decodeLong("privacy_policy_shown_time") > 0)
        val pager = main.findViewById<ViewPager>(R.id.viewPager)!!
        // Exactly two pages sit behind the pager.
        assertEquals(2, pager.adapter!!.count)
        val shown = TestApp.texts(main.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf(main.getString(R.string.connections), main.getString(R.string.available_devices))))
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        assertTrue(TestApp.waitFor { TestApp.shownDialogs().isNotEmpty() })
        val menu = TestApp.texts(TestApp.shownDialogs().last().window!!.decorView)
        // This is compared as a list, so the order of the menu entries matters as well as their
        // texts.
        assertEquals(listOf(R.string.search_filtering, R.string.scan_connect, R.string.server_mode, R.string.settings).map { main.getString(it) }, menu)
    }

    @Test
    fun secondStartSkipsConsent() {
        TestApp.startLauncher()
        consentShown()!!.findViewById<View>(R.id.btnAgree)!!.performClick()
        assertTrue(TestApp.waitFor { TestApp.peekStarted() != null })
        // Pops the intent that the first agreement started, so the peekStarted checks below see
        // only what the second launch starts.
        org.robolectric.Shadows.shadowOf(TestApp.app).nextStartedActivity
        val splash = TestApp.startLauncher()
        assertTrue(TestApp.waitFor { TestApp.peekStarted() != null })
        assertEquals(MainActivity::class.java.name, TestApp.peekStarted()!!.component!!.className)
        assertTrue(TestApp.shownDialogs().none { it.findViewById<View>(R.id.btnAgree) != null })
        assertTrue(splash.isFinishing)
    }
}
