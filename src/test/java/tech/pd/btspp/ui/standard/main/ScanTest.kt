/*
 * Robolectric tests that drive the main screen's scan page through the Devices helper. Each test
 * opens the page and then feeds it found devices, broadcasts, touch events or dialog input. It
 * then checks the list rows, the adapter's discovery state, stored MMKV keys or toasts. Cyclic
 * scan is switched on by writing the cyclic_scan key before the page opens. Devices.reset runs
 * after every test.
 */
package tech.pd.btspp.ui.standard.main

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ListView
import cn.wandersnail.bluetooth.BTManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp

/** Scan jobs of the main screen: list, pull to rescan, permission bar, Bluetooth off, cyclic scan, filter. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @After
    fun release() = Devices.reset()

    @Test
    fun foundDevicesFillTheList() {
        val main = Devices.mainOnScanPage()
        // A named, bonded device and an unnamed one. Each row reads name (or N/A), address, signal
        // as "<rssi> dBm", pairing state and a Connect action, in the order the devices were
        // found.
        Devices.found(Devices.make("00:11:22:33:44:01", "Meter", bonded = true), -48)
        Devices.found(Devices.make("00:11:22:33:44:02", null), -70)
        assertEquals(
            listOf(listOf("Meter", "00:11:22:33:44:01", "-48 dBm", "Paired", "Connect"), listOf("N/A", "00:11:22:33:44:02", "-70 dBm", "Not paired", "Connect")),
            Devices.rows(main)
        )
        // Once any row is present, the empty hint is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvEmpty)!!.visibility)
    }

    @Test
    fun pullingTheListDownScansAgain() {
        val main = Devices.mainOnScanPage()
        Devices.found(Devices.make("00:11:22:33:44:01", "Meter"), -48)
        // Discovery is cancelled first, so a scan seen afterwards can only come from the pull.
        Devices.adapter().cancelDiscovery()
        pull(main)
        // The rescan drops the rows found before it.
        assertTrue(Devices.rows(main).isEmpty())
        assertTrue(Devices.scanStarts())
    }

    /**
     * Fakes a pull-down gesture: a press at y 10, moves to 200 and 400, then a release, all at x
     * 50 and all stamped with one time t.
     */
    private fun pull(main: MainActivity) {
        val layout = main.findViewById<View>(R.id.refreshLayout)!!
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_UP to 400f)
            .forEach { (action, y) -> layout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0)) }
    }

    @Test
    fun missingPermissionShowsBarWhoseButtonAsks() {
        // Bluetooth is on but the scan permission is not granted, and the pager is moved to index
        // 1 by hand.
        shadowOf(Devices.adapter()).setEnabled(true)
        val main = TestApp.startToMain()
        main.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewPager)!!.currentItem = 1
        Devices.pass(300)
        val bar = main.findViewById<View>(R.id.tvPermission)!!
        // The permission bar shows up on its own once that page is visible.
        assertTrue(TestApp.waitFor { bar.visibility == View.VISIBLE })
        main.findViewById<View>(R.id.btnRequestPermission)!!.performClick()
        // The bar's button first shows an explanation dialog, and its button with that label leads
        // to the system request checked below.
        Devices.click(Devices.dialogShowing(main.getString(R.string.req_location_and_scan_permission_msg))!!.window!!.decorView, "立即授权")
        val request = shadowOf(main).lastRequestedPermission
        assertTrue(request.requestedPermissions.toList().contains("android.permission.BLUETOOTH_SCAN"))
        Devices.grantScan()
        // Answers with an all-zero result array, and 0 is PERMISSION_GRANTED, so every requested
        // permission counts as allowed.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        assertTrue(Devices.scanStarts())
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun bluetoothOffAsksToTurnItOn() {
        Devices.grantScan()
        // Scan permission is present but Bluetooth is off, so the screen shows the toast and does
        // not start discovery.
        shadowOf(Devices.adapter()).setEnabled(false)
        TestApp.startToMain()
        assertTrue(TestApp.waitFor { ShadowToast.getTextOfLatestToast() == "蓝牙未开启，请手动开启蓝牙" })
        assertFalse(Devices.adapter().isDiscovering)
    }

    @Test
    fun cyclicScanStartsAgainAfterEachStop() {
        PixelSppApplication.mmkv().encode("cyclic_scan", true)
        Devices.mainOnScanPage()
        Devices.adapter().cancelDiscovery()
        // The discovery-finished broadcast is sent by hand after cancelling, as a real stop would
        // send it.
        TestApp.app.sendBroadcast(Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED))
        TestApp.waitFor(500) { false }
        // Half a second after the stop no new scan is running yet, so the cyclic restart is not
        // immediate.
        assertFalse(Devices.adapter().isDiscovering)
        Devices.pass(2000)
        // After Devices.pass(2000) the scan has been started again.
        assertTrue(Devices.scanStarts())
    }

    @Test
    fun cyclicScanLeavesARescanRunning() {
        PixelSppApplication.mmkv().encode("cyclic_scan", true)
        val main = Devices.mainOnScanPage()
        pull(main) // while discovery runs: stopped quietly and started again
        assertTrue(Devices.scanStarts())
        Devices.found(Devices.make("00:11:22:33:44:01", "Meter"), -48)
        // After Devices.pass(2500) the device found by the rescan is still the one row listed.
        Devices.pass(2500)
        assertEquals(1, Devices.rows(main).size)
    }

    @Test
    fun filterIsSavedAndAppliedWhenTheDialogCloses() {
        val main = Devices.mainOnScanPage()
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        val menu = Devices.dialogShowing(main.getString(R.string.search_filtering))!!
        val items = Devices.find(menu.window!!.decorView) { it is ListView } as ListView
        // Item 0 of the menu dialog opens the filter dialog.
        items.performItemClick(items.adapter.getView(0, null, items), 0, 0)
        val filter = Devices.dialogShowing(main.getString(R.string.only_favor))!!
        filter.findViewById<EditText>(R.id.etNameOrAddr)!!.setText("met")
        filter.findViewById<CheckBox>(R.id.chkOnlyNameNonnull)!!.isChecked = true
        // Dismissing the dialog both stores the filter as JSON under scan_filter and starts a new
        // scan.
        filter.dismiss()
        assertTrue(Devices.scanStarts())
        assertTrue(PixelSppApplication.mmkv().decodeString("scan_filter")!!.contains("\"nameOrAddr\":\"met\""))
        Devices.found(Devices.make("00:11:22:33:44:01", "Meter"), -48)
        Devices.found(Devices.make("00:11:22:33:44:02", "Scale"), -50)
        Devices.found(Devices.make("00:11:22:33:44:03", null), -50)
        // "met" matches "Meter" despite the case difference, "Scale" fails the name text, and the
        // unnamed device fails the name-required box, so only Meter is listed.
        assertEquals(listOf("Meter"), Devices.rows(main).map { it[0] })
    }
}
