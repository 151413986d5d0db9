package tech.pd.btspp.ui.standard.main

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import cn.wandersnail.bluetooth.BTManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.ui.common.favor.PixelSppFavoritesActivity

/** Favourites: add and delete from the scan list, the prompt when one is found, the "My favourites" screen. */
@RunWith(RobolectricTestRunner::class)
class FavorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val address = "00:11:22:33:44:01"

    @After
    fun release() = Devices.reset()

    private fun stored() = runBlocking { DataSourceManager.getFavorDeviceDataSource(TestApp.app).selectOne(address) }

    private fun favoursLoaded(main: MainActivity) = TestApp.waitFor { main.viewModel.favorDevices.value?.isNotEmpty() == true }

    @Test
    fun addingAFavouriteShowsItsAliasAndMark() {
        val main = Devices.mainOnScanPage()
        Devices.found(Devices.make(address, "Meter"), -48)
        Devices.row(main, address).findViewById<View>(R.id.ivFavor)!!.performClick()
        val dialog = Devices.dialogShowing(main.getString(R.string.add_device_to_favor))!!
        dialog.findViewById<EditText>(R.id.etAlias)!!.setText("Kitchen")
        dialog.findViewById<CheckBox>(R.id.chkPromptScanned)!!.isChecked = true
        Devices.click(dialog.window!!.decorView, main.getString(R.string.ok))
        val marked = listOf("Kitchen", address, "-48 dBm", "Not paired", "Connect", main.getString(R.string.favorites))
        assertTrue(TestApp.waitFor { Devices.rows(main) == listOf(marked) })
        assertTrue(((stored() as PixelSppResult.Success).data!!).promptScanned)
    }

    @Test
    fun deletingAFavouriteClearsItsMark() {
        val device = Devices.make(address, "Meter")
        Devices.favor(device, "Kitchen", false)
        val main = Devices.mainOnScanPage()
        favoursLoaded(main)
        Devices.found(device, -48)
        assertEquals("Kitchen", Devices.rows(main)[0][0])
        Devices.row(main, address).findViewById<View>(R.id.ivFavor)!!.performClick()
        Devices.click(Devices.dialogShowing(main.getString(R.string.confirm_delete_favor_msg))!!.window!!.decorView, main.getString(R.string.ok))
        assertTrue(TestApp.waitFor { Devices.rows(main) == listOf(listOf("Meter", address, "-48 dBm", "Not paired", "Connect")) })
    }

    @Test
    fun favouriteFoundInAManualScanIsAnnouncedAndOffersToConnect() {
        val device = Devices.make(address, "Meter")
        Devices.favor(device, "Kitchen", true)
        val main = Devices.mainOnScanPage()
        favoursLoaded(main)
        Devices.found(device, -48)
        val dialog = Devices.dialogShowing(main.getString(R.string.scanned_favor_device_msg, "Kitchen"))!!
        assertFalse(BTManager.getInstance().isDiscovering)
        Devices.click(dialog.window!!.decorView, main.getString(R.string.ok))
        assertEquals("00001101-0000-1000-8000-00805f9b34fb", Devices.uuidField().text.toString())
    }

    @Test
    fun myFavouritesEditsTheAliasAndDeletesBySwipe() {
        Devices.favor(Devices.make(address, "Meter"), "Kitchen", false)
        val main = TestApp.startToMain()
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        val menu = Devices.find(Devices.dialogShowing(main.getString(R.string.settings))!!.window!!.decorView) { it is ListView } as ListView
        menu.performItemClick(null, 3, 3)
        val settings = TestApp.nextStarted()!!
        val rows = settings.findViewById<ListView>(R.id.listView)!!
        val pos = (0 until rows.adapter.count).first { TestApp.texts(rows.adapter.getView(it, null, rows)).firstOrNull() == main.getString(R.string.my_favor) }
        rows.performItemClick(null, pos, pos.toLong())
        assertEquals(PixelSppFavoritesActivity::class.java.name, TestApp.peekStarted()!!.component!!.className)
        val favorites = TestApp.nextStarted()!!
        assertTrue(TestApp.waitFor { compose.onAllNodesWithText("Kitchen").fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithText("Kitchen").performClick()
        val dialog = Devices.dialogShowing(favorites.getString(R.string.modify_favor_device))!!
        dialog.findViewById<EditText>(R.id.etAlias)!!.setText("Hall")
        Devices.click(dialog.window!!.decorView, favorites.getString(R.string.ok))
        assertTrue(TestApp.waitFor { Devices.pass(20); compose.waitForIdle(); compose.onAllNodesWithText("Hall").fetchSemanticsNodes().isNotEmpty() })
        compose.onNodeWithText("Hall").performTouchInput { swipe(center, center.copy(x = center.x - 500f), 300) }
        Devices.pass(200)
        compose.mainClock.advanceTimeBy(1000)
        assertTrue(TestApp.waitFor { stored() is PixelSppResult.Error || (stored() as PixelSppResult.Success).data == null })
        assertTrue(TestApp.waitFor { Devices.pass(20); compose.waitForIdle(); compose.onAllNodesWithText("Hall").fetchSemanticsNodes().isEmpty() })
    }
}
