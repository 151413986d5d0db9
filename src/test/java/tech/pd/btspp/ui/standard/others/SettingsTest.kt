/*
 * Robolectric tests that reach the settings screen as a user does, through the main screen's menu,
 * and check what its rows change: MMKV keys, the scan, the theme, dialogs and started activities.
 * Private helpers search views depth-first, find a row by its item text and click it there.
 * openSettings returns the settings activity taken from the queue of started intents. Tests that
 * reload the screen call recreate and then fetch the new instance from AppHolder's top activity,
 * because the old object is destroyed. endActivities runs after each test, and tests that set the
 * global app config set it back to null at their end.
 */
package tech.pd.btspp.ui.standard.others

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.platform.ComposeView
import androidx.test.platform.app.InstrumentationRegistry
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.entity.resp.AppUniversal
import cn.wandersnail.internal.api.entity.resp.VersionInfo
import cn.wandersnail.internal.utils.AppInfoUtil
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.data.entity.PixelSppServiceUuid
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.entity.PixelSppSettingItem
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity
import tech.pd.btspp.ui.standard.main.Devices
import tech.pd.btspp.model.PixelSppAppConfigHelper
import tech.pd.btspp.ui.common.favor.PixelSppFavoritesActivity
import tech.pd.btspp.ui.common.others.WebViewActivity
import top.valvanix.spp.appupdater.PixelSppAppUpdateDialog
import top.valvanix.spp.entity.PixelSppAppConfig
import top.valvanix.spp.privacy.PixelSppPrivacyMgr
import tech.pd.btspp.ui.common.dialog.ChooseThemeState
import tech.pd.btspp.ui.standard.main.MainActivity
import tech.pd.btspp.util.Utils

/** The settings job: the screen the main menu's "settings" opens and what its rows do. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Pre-order, depth-first search from root, itself included, for the first view of type cls
     * that passes match; it returns null when none does. Order matters when several match: inside
     * a row, the first CompoundButton met is the one returned.
     */
    private fun <T : View> find(root: View, cls: Class<T>, match: (T) -> Boolean = { true }): T? {
        if (cls.isInstance(root) && match(cls.cast(root)!!)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls, match)?.let { return it }
        return null
    }

    /** From the launcher to the main screen, then its menu's "settings". */
    private fun openSettings(main: MainActivity = TestApp.startToMain()): PixelSppSettingsActivity {
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        // The menu is a dialog, so its ListView is looked up in the newest shown dialog's window
        // rather than in the activity.
        TestApp.waitFor { TestApp.shownDialogs().isNotEmpty() }
        val menu = find(TestApp.shownDialogs().last().window!!.decorView, ListView::class.java)!!
        // Position 3 of the menu list is the settings entry. Its child view is passed so the
        // list's listener gets the same view a tap would give.
        menu.performItemClick(menu.getChildAt(3), 3, 3)
        // check rather than an assert, so a failure here surfaces as an IllegalStateException from
        // the setup.
        check(TestApp.waitFor { TestApp.peekStarted()?.component?.className == PixelSppSettingsActivity::class.java.name })
        return TestApp.nextStarted() as PixelSppSettingsActivity
    }

    private fun list(settings: PixelSppSettingsActivity) = settings.findViewById<ListView>(R.id.listView)!!

    /**
     * Each row's content text in adapter order, so an index here is the position performItemClick
     * takes.
     */
    private fun contents(settings: PixelSppSettingsActivity) =
        list(settings).adapter.let { a -> (0 until a.count).map { (a.getItem(it) as PixelSppSettingItem).content } }

    /** The row showing [text] (rows below the screen's end are made as the list makes them). */
    private fun row(settings: PixelSppSettingsActivity, text: String): View {
        val list = list(settings)
        val pos = contents(settings).indexOf(text)
        // A missing label fails here with the full list of row texts in the message.
        check(pos >= 0) { "no row $text in ${contents(settings)}" }
        // A row inside the visible range comes from the list's child at pos -
        // firstVisiblePosition, so clicks reach the real row view; any other row gets a fresh view
        // from the adapter. For example, with rows 0..7 on screen, pos 5 gives child 5 and pos 10
        // gives getView(10).
        return list.getChildAt(pos - list.firstVisiblePosition)?.takeIf { pos <= list.lastVisiblePosition }
            ?: list.adapter.getView(pos, null, list)
    }

    private fun click(settings: PixelSppSettingsActivity, text: String) {
        val list = list(settings)
        val pos = contents(settings).indexOf(text)
        // If the label is missing, pos is -1, but row has already failed its check before the
        // click runs.
        list.performItemClick(row(settings, text), pos, pos.toLong())
        // Used purely as a pause, so the dialogs or screens a tap brings up are in place before
        // the caller looks.
        TestApp.waitFor(700) { false }
    }

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun switchesAreSavedAndCyclicScanRestartsTheScan() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        // Bluetooth on and both runtime permissions granted, so the main screen can scan.
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val settings = openSettings()
        val looper = shadowOf(Looper.getMainLooper())
        // A second lets the main screen's first scan start. Stopping it and idling three more
        // seconds then shows that, with cyclic scan off, nothing restarts it.
        looper.idleFor(Duration.ofSeconds(1))
        BTManager.getInstance().stopDiscovery()
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(adapter.isDiscovering)
        // Turning the cyclic switch on stores the key, and within one second of idling discovery
        // runs again.
        find(row(settings, settings.getString(R.string.cyclic_scan)), CompoundButton::class.java)!!.performClick()
        assertTrue(PixelSppApplication.mmkv().decodeBool("cyclic_scan"))
        looper.idleFor(Duration.ofSeconds(1))
        assertTrue("scan restarted", adapter.isDiscovering)
        find(row(settings, settings.getString(R.string.auto_confirm_uuid)), CompoundButton::class.java)!!.performClick()
        assertTrue(PixelSppApplication.mmkv().decodeBool("auto_confirm_uuid"))
        // With auto-confirm on, a device whose UUID is stored connects without the UUID dialog.
        val device = Devices.make("00:11:22:33:44:09", "Meter")
        // The UUID record is written straight into the data source, keyed by the device's address.
        runBlocking { DataSourceManager.getServiceUuidDataSource(TestApp.app).insert(PixelSppServiceUuid(device.address, Connection.SPP_UUID)) }
        Devices.found(device, -50)
        // The main screen is still alive beneath the settings screen; the row for the found device
        // is tapped there.
        val main = AppHolder.getInstance().getActivity(MainActivity::class.java.name) as MainActivity
        Devices.click(Devices.row(main, device.address), settings.getString(R.string.connect))
        assertTrue(TestApp.waitFor { TestApp.peekStarted()?.component?.className == PixelSppDeviceActivity::class.java.name })
        // The UUID dialog would contain an input field, so no shown dialog with an EditText means
        // the dialog was skipped.
        assertTrue(TestApp.shownDialogs().none { find(it.window!!.decorView, EditText::class.java) != null })
    }

    @Test
    fun chosenThemeRecreatesTheScreensAndStaysAfterRestart() {
        val settings = openSettings()
        val main = AppHolder.getInstance().getActivity(MainActivity::class.java.name)!!
        // The colour the choice made below is expected to apply.
        val gold = settings.getColor(R.color.colorPrimaryGold)
        click(settings, settings.getString(R.string.switch_theme))
        val grid = find(TestApp.shownDialogs().last().window!!.decorView, ComposeView::class.java)!!
        // The Compose grid keeps its state in the view's tag. That gives the theme list and the
        // click callback without driving Compose.
        val state = grid.tag as ChooseThemeState
        assertEquals(40, state.themes.size)
        // each swatch shows the colour its theme applies
        for (i in Utils.getAppThemeIndexs()) {
            // Each theme style is applied through a ContextThemeWrapper, and its colorPrimary must
            // equal the colour resource given for that index.
            val themed = android.view.ContextThemeWrapper(settings, Utils.getAppThemeStyle(i))
            assertEquals("theme $i", settings.getColor(Utils.getAppThemeColorRes(i)),
                Utils.getColorByAttrId(themed, androidx.appcompat.R.attr.colorPrimary))
        }
        // Choosing item 5 must give the gold colour, as the checks below assert.
        state.onItemClick!!(5)
        TestApp.waitFor(300) { false }
        // The settings screen is recreated in the theme at once, the main screen when it is back in front.
        val newSettings = AppHolder.getInstance().topActivity!!
        // The old settings object is destroyed, and the top activity is a new settings instance.
        assertTrue(settings.isDestroyed && newSettings is PixelSppSettingsActivity)
        assertEquals(gold, Utils.getColorByAttrId(newSettings, androidx.appcompat.R.attr.colorPrimary))
        newSettings.finish()
        // Resuming the main activity by hand stands for returning to it, which is when it rebuilds
        // in the new theme.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        TestApp.waitFor(300) { false }
        assertTrue(main.isDestroyed)
        val newMain = AppHolder.getInstance().getActivity(MainActivity::class.java.name)!!
        assertEquals(gold, Utils.getColorByAttrId(newMain, androidx.appcompat.R.attr.colorPrimary))
        // Once the main screen is gone, a new start of the program comes up in the kept theme.
        newMain.finish()
        // Robolectric's nextStartedActivity removes one intent per call, so looping until null
        // empties the queue before the fresh launch.
        while (shadowOf(TestApp.app).nextStartedActivity != null) Unit
        val restarted = TestApp.startToMain()
        assertEquals(gold, Utils.getColorByAttrId(restarted, androidx.appcompat.R.attr.colorPrimary))
    }

    @Test
    fun lineBreakChoiceIsStoredAndShown() {
        val settings = openSettings()
        // the bar names the screen in light text
        val bar = settings.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        assertEquals(settings.getString(R.string.settings), bar.title)
        // The toolbar's title is drawn by its TextView whose text equals the title, and that
        // view's colour is the one checked.
        assertEquals(android.graphics.Color.WHITE, find(bar, TextView::class.java) { it.text == bar.title }!!.currentTextColor)
        val label = settings.getString(R.string.line_break)
        // Before any choice, the line-break row shows the none text.
        assertTrue(settings.getString(R.string.none) in TestApp.texts(row(settings, label)))
        // a switch turned on before stays on when the list is drawn again
        val cyclic = settings.getString(R.string.cyclic_scan)
        // Cyclic is switched on before the list is redrawn by the line-break choice, so the later
        // check shows the switch keeps its state.
        find(row(settings, cyclic), CompoundButton::class.java)!!.performClick()
        click(settings, label)
        val choices = find(TestApp.shownDialogs().last().window!!.decorView, ListView::class.java)!!
        // Three choices; position 1 is stored as 1 under line_break, and the row then shows the
        // CRLF label.
        assertEquals(3, choices.adapter.count)
        choices.performItemClick(choices.getChildAt(1), 1, 1)
        assertEquals(1, PixelSppApplication.mmkv().decodeInt("line_break"))
        TestApp.waitFor(300) { false }
        // The message argument prints the row's texts if the check fails.
        assertTrue(TestApp.texts(row(settings, label)).toString(), "\\r\\n (0x0D0A)" in TestApp.texts(row(settings, label)))
        assertTrue(find(row(settings, cyclic), CompoundButton::class.java)!!.isChecked)
        assertTrue(PixelSppApplication.mmkv().decodeBool("cyclic_scan"))
    }

    @Test
    fun versionRowShowsTheVersionAndSaysWhenNoNewerOne() {
        val settings = openSettings()
        // The row is found by its label, and its texts include the version name formatted into
        // version_pattern.
        assertTrue(settings.getString(R.string.version_pattern, AppInfoUtil.getVersionName()) in TestApp.texts(row(settings, "版本")))
        click(settings, "版本")
        // With no config naming a newer release, a tap only shows the up-to-date toast.
        assertEquals(settings.getString(R.string.current_version_new), ShadowToast.getTextOfLatestToast())
        // A stored config naming a newer release: the row says so and a tap offers the update.
        PixelSppAppConfigHelper.appConfig = PixelSppAppConfig().apply {
            universal = AppUniversal().apply { updateInfo = VersionInfo().apply { versionCode = 99999L; versionName = "9.0"; source = "https://apk.example/app.apk" } }
        }
        // recreate destroys this instance, so the rebuilt one is taken from the top activity
        // before the row is read again.
        settings.recreate()
        TestApp.waitFor(300) { false }
        val again = AppHolder.getInstance().topActivity as PixelSppSettingsActivity
        assertTrue(again.getString(R.string.find_new_ver) in TestApp.texts(row(again, "版本")))
        click(again, "版本")
        assertTrue(TestApp.shownDialogs().last() is PixelSppAppUpdateDialog)
        // Reset so the global config does not carry into later tests.
        PixelSppAppConfigHelper.appConfig = null
    }

    @Test
    fun rateRowShowsOnlyWithAMarketApp() {
        val settings = openSettings()
        val rate = settings.getString(R.string.go_score)
        // Without an app resolving the store intent, the row is left out of the list.
        assertFalse(rate in contents(settings))
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${settings.packageName}"))
        // A resolver registered for that very intent is what makes the row show after recreate.
        shadowOf(settings.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.market.example"; name = "Details" }
        })
        settings.recreate()
        TestApp.waitFor(300) { false }
        val again = AppHolder.getInstance().topActivity as PixelSppSettingsActivity
        click(again, rate)
        // The tap starts an intent carrying the same store address.
        assertEquals(market.data, TestApp.peekStarted()!!.data)
    }

    @Test
    fun privacyPageSavesAdSettingsListsPermissionsAndOpensPolicyAndAgreement() {
        // A stored config that allows ads and names both pages; consent, then the ad settings asked once.
        PixelSppApplication.mmkv().encode("app_config::config", """{"policyUrl":{"default":"https://policy.example"},"agreementUrl":{"default":"https://agreement.example"}}""")
        Api.instance().putServerData("app_universal", AppUniversal().apply { canShowAd = true })
        PixelSppAppConfigHelper.load(false)
        TestApp.startLauncher()
        // Consent is given in the privacy dialog; the AlertDialog that follows is confirmed, and
        // the launcher goes on to the main screen.
        TestApp.waitForDialogWith(R.id.btnAgree)!!.findViewById<View>(R.id.btnAgree)!!.performClick()
        TestApp.waitFor { TestApp.shownDialogs().any { it is AlertDialog } }
        (TestApp.shownDialogs().last() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        check(TestApp.waitFor { TestApp.peekStarted()?.component?.className == MainActivity::class.java.name })
        // The main activity the launcher started is passed in, so openSettings does not start
        // another.
        val settings = openSettings(TestApp.nextStarted() as MainActivity)
        click(settings, "隐私")
        val page = TestApp.nextStarted() as PixelSppPrivacyActivity
        TestApp.waitFor(300) { false }
        // The personal-ads switch is reached through the row that holds its label.
        val personal = page.findViewById<View>(R.id.tvPersonalAds)!!.parent as ViewGroup
        assertEquals(View.VISIBLE, personal.visibility)
        // Switching it off disables personal ads and leaves programmatic ads on.
        find(personal, CompoundButton::class.java)!!.performClick()
        assertFalse(PixelSppPrivacyMgr.isPersonalAdsEnabled())
        assertTrue(PixelSppPrivacyMgr.isProgrammaticAdsEnabled())
        val permissions = find(page.window.decorView, RecyclerView::class.java)!!
        // One list row per entry of the system permission list.
        assertEquals(PixelSppPrivacyMgr.sysPermissions.size, permissions.adapter!!.itemCount)
        // beside listed permissions the "no permissions" hint stays hidden
        assertEquals(View.GONE, find(page.window.decorView, TextView::class.java) { it.text == page.getString(R.string.no_permissions) }!!.visibility)
        val first = permissions.getChildAt(0)
        assertTrue(TestApp.texts(first).toString(), "去设置" in TestApp.texts(first))
        find(first, TextView::class.java) { it.text == "去设置" }!!.performClick()
        // The row's button with that label opens the app's system details settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, TestApp.peekStarted()!!.action)
        // Takes that settings intent off the queue, so the loop below reads the web page intents.
        shadowOf(TestApp.app).nextStartedActivity
        for ((label, url) in listOf(R.string.privacy_policy to "https://policy.example", R.string.user_agreement to "https://agreement.example")) {
            // Each label's parent row is clicked and must start WebViewActivity with the matching
            // url extra from the stored config.
            find(page.window.decorView, TextView::class.java) { it.text == page.getString(label) }!!.let { (it.parent as View).performClick() }
            val web = shadowOf(TestApp.app).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, web.component!!.className)
            assertEquals(url, web.getStringExtra("url"))
        }
        PixelSppAppConfigHelper.appConfig = null
    }

    @Test
    fun webPageWalksBackRefreshesOpensInBrowserAndNeedsAnAddress() {
        val settings = openSettings()
        // Started with no address, the web screen finishes at once.
        assertTrue(TestApp.start(Intent(settings, WebViewActivity::class.java)).isFinishing)
        click(settings, "备案号")
        val web = TestApp.nextStarted() as WebViewActivity
        val page = shadowOf(web.findViewById<WebView>(R.id.webView)!!)
        val root = "https://beian.miit.gov.cn/"
        // The row opens the page at the root address.
        assertEquals(root, page.lastLoadedUrl)
        // A link is loaded inside the same web view instead of leaving it.
        page.webViewClient.shouldOverrideUrlLoading(web.findViewById(R.id.webView), "https://beian.miit.gov.cn/query")
        assertEquals("https://beian.miit.gov.cn/query", page.lastLoadedUrl)
        // The page's history as the web view keeps it: back steps in it to the first page.
        page.pushEntryToHistory(root)
        page.pushEntryToHistory("https://beian.miit.gov.cn/query")
        // With two entries in the history, back calls goBack once and the screen stays open.
        web.onBackPressed()
        assertEquals(1, page.goBackInvocations)
        assertFalse(web.isFinishing)
        shadowOf(web).clickMenuItem(R.id.menuRefresh)
        // The refresh menu item clears the web view's cache.
        assertTrue(page.wasClearCacheCalled())
        assertTrue(shadowOf(web).optionsMenu.findItem(R.id.menuOpenInBrowser).isVisible)
        shadowOf(web).clickMenuItem(R.id.menuOpenInBrowser)
        val browser = TestApp.peekStarted()!!
        // The browser gets a view intent for the root address.
        assertEquals(Intent.ACTION_VIEW to root, browser.action to browser.dataString)
        // on the first page, back leaves the screen
        web.onBackPressed()
        // Back from the first page finishes the screen.
        assertTrue(web.isFinishing)
    }

    @Test
    fun favouritesRowOpensMyFavourites() {
        val settings = openSettings()
        click(settings, settings.getString(R.string.my_favor))
        // The favourites row starts the favourites screen.
        assertEquals(PixelSppFavoritesActivity::class.java.name, TestApp.peekStarted()!!.component!!.className)
    }
}
