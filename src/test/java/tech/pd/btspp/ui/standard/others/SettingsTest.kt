package tech.pd.btspp.ui.standard.others

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ListView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.compose.ui.platform.ComposeView
import androidx.test.platform.app.InstrumentationRegistry
import cn.wandersnail.commons.base.AppHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.ui.common.dialog.ChooseThemeState
import tech.pd.btspp.ui.standard.main.MainActivity
import tech.pd.btspp.util.Utils

/** The settings job: the screen the main menu's "settings" opens and what its rows do. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun <T : View> find(root: View, cls: Class<T>): T? {
        if (cls.isInstance(root)) return cls.cast(root)
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), cls)?.let { return it }
        return null
    }

    /** From the launcher to the main screen, then its menu's "settings". */
    private fun openSettings(): PixelSppSettingsActivity {
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        TestApp.waitFor { TestApp.shownDialogs().isNotEmpty() }
        val menu = find(TestApp.shownDialogs().last().window!!.decorView, ListView::class.java)!!
        menu.performItemClick(menu.getChildAt(3), 3, 3)
        check(TestApp.waitFor { TestApp.peekStarted()?.component?.className == PixelSppSettingsActivity::class.java.name })
        return TestApp.nextStarted() as PixelSppSettingsActivity
    }

    private fun row(settings: PixelSppSettingsActivity, text: String): View {
        val list = settings.findViewById<ListView>(R.id.listView)!!
        for (i in 0 until list.childCount) {
            val v = list.getChildAt(i)
            if (TestApp.texts(v).firstOrNull() == text) return v
        }
        throw AssertionError("no row $text in ${(0 until list.childCount).map { TestApp.texts(list.getChildAt(it)) }}")
    }

    private fun click(settings: PixelSppSettingsActivity, text: String) {
        val list = settings.findViewById<ListView>(R.id.listView)!!
        val v = row(settings, text)
        val pos = list.getPositionForView(v)
        list.performItemClick(v, pos, pos.toLong())
        TestApp.waitFor(700) { false }
    }

    @Test
    fun switchesAreSavedAndCyclicScanRestartsTheScan() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        shadowOf(adapter).setEnabled(true)
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val settings = openSettings()
        adapter.cancelDiscovery()
        assertFalse(adapter.isDiscovering)
        find(row(settings, settings.getString(R.string.cyclic_scan)), CompoundButton::class.java)!!.performClick()
        assertTrue(PixelSppApplication.mmkv().decodeBool("cyclic_scan"))
        TestApp.waitFor(500) { false }
        assertTrue("scan restarted", adapter.isDiscovering)
        find(row(settings, settings.getString(R.string.auto_confirm_uuid)), CompoundButton::class.java)!!.performClick()
        assertTrue(PixelSppApplication.mmkv().decodeBool("auto_confirm_uuid"))
    }

    @Test
    fun chosenThemeRecreatesTheScreensAndStaysAfterRestart() {
        val settings = openSettings()
        val main = AppHolder.getInstance().getActivity(MainActivity::class.java.name)!!
        val gold = settings.getColor(R.color.colorPrimaryGold)
        click(settings, settings.getString(R.string.switch_theme))
        val grid = find(TestApp.shownDialogs().last().window!!.decorView, ComposeView::class.java)!!
        val state = grid.tag as ChooseThemeState
        assertEquals(40, state.themes.size)
        state.onItemClick!!(5)
        TestApp.waitFor(300) { false }
        // The settings screen is recreated in the theme at once, the main screen when it is back in front.
        val newSettings = AppHolder.getInstance().topActivity!!
        assertTrue(settings.isDestroyed && newSettings is PixelSppSettingsActivity)
        assertEquals(gold, Utils.getColorByAttrId(newSettings, androidx.appcompat.R.attr.colorPrimary))
        newSettings.finish()
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main)
        TestApp.waitFor(300) { false }
        assertTrue(main.isDestroyed)
        val newMain = AppHolder.getInstance().getActivity(MainActivity::class.java.name)!!
        assertEquals(gold, Utils.getColorByAttrId(newMain, androidx.appcompat.R.attr.colorPrimary))
        // Once the main screen is gone, a new start of the program comes up in the kept theme.
        newMain.finish()
        while (shadowOf(TestApp.app).nextStartedActivity != null) Unit
        val restarted = TestApp.startToMain()
        assertEquals(gold, Utils.getColorByAttrId(restarted, androidx.appcompat.R.attr.colorPrimary))
    }
}
