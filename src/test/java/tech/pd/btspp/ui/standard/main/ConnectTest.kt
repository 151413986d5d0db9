/*
 * Tests the ways the main screen opens a device's terminal: tapping a scanned device and
 * confirming its UUID, a UUID stored with auto confirm, a QR code that holds a MAC address, and
 * quick connect; it also tests the list of active connections. Each path ends in a started
 * PixelSppDeviceActivity, and terminal() reads that intent's device address and "uuid_string".
 * Fake devices, scan results and dialog clicks go through Devices, which is reset after each test.
 */
package tech.pd.btspp.ui.standard.main

import android.Manifest
import android.app.Activity
import android.hardware.Camera
import android.view.View
import android.widget.ListView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.common.others.PixelSppScanQrCodeActivity
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity
import java.util.UUID

/** Connect: UUID dialog from the scan list, stored UUID, QR code of a MAC, quick connect, active connections. */
@RunWith(RobolectricTestRunner::class)
class ConnectTest {
    private val address = "00:11:22:33:44:01"
    /**
     * The standard Serial Port Profile UUID; the UUID dialog is expected to show it prefilled.
     */
    private val spp = "00001101-0000-1000-8000-00805f9b34fb"

    @After
    fun release() = Devices.reset()

    /** The terminal the program opened: its device's address and UUID. */
    private fun terminal(): Pair<String, String> {
        // Waits up to five seconds for the terminal, then consumes its intent.
        check(TestApp.waitFor(5000) { TestApp.peekStarted()?.component?.className == PixelSppDeviceActivity::class.java.name }) { "no terminal" }
        val intent = shadowOf(TestApp.app).nextStartedActivity
        @Suppress("DEPRECATION")
        return intent.getParcelableExtra<PixelSppBTDevice>("device")!!.origin.address to intent.getStringExtra("uuid_string")!!
    }

    private fun confirm(main: MainActivity, uuid: String) {
        // Types into the UUID field of the latest dialog, then presses its connect button.
        val field = Devices.uuidField()
        field.setText(uuid)
        Devices.click(TestApp.shownDialogs().last().window!!.decorView, main.getString(R.string.connect))
    }

    /** Connects [device] as the terminal does, and waits for the main screen to learn of it. */
    private fun connect(device: android.bluetooth.BluetoothDevice) {
        // Connects directly through BTManager, outside the UI, as the terminal page would.
        BTManager.getInstance().createConnection(device).connect(UUID.fromString(spp), null)
        check(TestApp.waitFor { BTManager.getInstance().getConnection(device)?.isConnected == true })
        // waitFor with a predicate that never holds simply runs the looper for 300 ms, letting the
        // main screen take in the new connection.
        TestApp.waitFor(300) { false }
    }

    @Test
    fun tappingADeviceAsksTheUuidThenOpensTheTerminal() {
        val main = Devices.mainOnScanPage()
        Devices.found(Devices.make(address, "Meter"), -48)
        Devices.row(main, address).findViewById<View>(R.id.btnConnect)!!.performClick()
        assertEquals(spp, Devices.uuidField().text.toString())
        confirm(main, "not-a-uuid")
        // A malformed UUID only shows a toast and leaves the dialog open.
        assertEquals(main.getString(R.string.uuid_format_error_alert_msg), ShadowToast.getTextOfLatestToast())
        assertTrue(TestApp.shownDialogs().last().isShowing)
        confirm(main, "0000ffe0-0000-1000-8000-00805f9b34fb")
        // A valid UUID leads to the auto-confirm prompt; choosing enable stores the flag checked
        // below.
        Devices.click(Devices.dialogShowing(main.getString(R.string.auto_confirm_uuid_prompt_msg))!!.window!!.decorView, main.getString(R.string.enable))
        assertEquals(address to "0000ffe0-0000-1000-8000-00805f9b34fb", terminal())
        assertTrue(PixelSppApplication.mmkv().decodeBool("auto_confirm_uuid"))
    }

    @Test
    fun storedUuidWithAutoConfirmOpensTheTerminalAtOnce() {
        val device = Devices.make(address, "Meter")
        // Stores a UUID for this address and turns on auto confirm, so no UUID dialog is expected.
        runBlocking { DataSourceManager.getServiceUuidDataSource(TestApp.app).insert(PixelSppServiceUuid(address, UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"))) }
        PixelSppApplication.mmkv().encode("auto_confirm_uuid", true)
        val main = Devices.mainOnScanPage()
        Devices.found(device, -48)
        Devices.row(main, address).findViewById<View>(R.id.btnConnect)!!.performClick()
        assertEquals(address to "0000ffe0-0000-1000-8000-00805f9b34fb", terminal())
    }

    @Test
    fun qrCodeOfAMacAddressConnectsToThatDevice() {
        shadowOf(TestApp.app).grantPermissions(Manifest.permission.CAMERA)
        val main = Devices.mainOnScanPage()
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        val menu = Devices.find(Devices.dialogShowing(main.getString(R.string.scan_connect))!!.window!!.decorView) { it is ListView } as ListView
        // Menu position 1 starts the QR scanner for a result.
        menu.performItemClick(null, 1, 1)
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(PixelSppScanQrCodeActivity::class.java.name, request.intent.component!!.className)
        val scanner = TestApp.start(request.intent)
        val size = Camera.open().parameters.previewSize
        val code = QRCodeWriter().encode("device mac=aa:bb:cc:dd:ee:0f", BarcodeFormat.QR_CODE, size.width, size.height)
        // The frame has the NV21 size: a full-size luma plane, then chroma at a quarter of that
        // size each for U and V, set to 128, which is neutral. For example, a 640x480 preview
        // gives 307200 + 153600 = 460800 bytes.
        val frame = ByteArray(size.width * size.height * 3 / 2) { 128.toByte() }
        // Luma bytes are 0 where the QR module is dark and 255 where it is light, so the scanner
        // reads a clean black-and-white code.
        for (y in 0 until size.height) for (x in 0 until size.width) frame[y * size.width + x] = if (code[x, y]) 0 else 255.toByte()
        scanner.findViewById<ZXingView>(R.id.qrCodeView)!!.onPreviewFrame(frame, null)
        // A decoded code makes the scanner finish with a result, which is then handed back to the
        // main screen.
        assertTrue(scanner.isFinishing)
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(scanner).resultIntent)
        confirm(main, spp)
        Devices.click(Devices.dialogShowing(main.getString(R.string.auto_confirm_uuid_prompt_msg))!!.window!!.decorView, main.getString(R.string.not_for_now))
        // The lower-case MAC address in the code arrives upper-case in the terminal's intent.
        assertEquals("AA:BB:CC:DD:EE:0F" to spp, terminal())
    }

    @Test
    fun quickConnectOpensTheLastConnectedDevice() {
        val main = Devices.mainOnScanPage()
        connect(Devices.make(address, "Meter"))
        // A connection made earlier makes quick connect available.
        assertTrue(main.viewModel.quickConnectEnabled.value!!)
        main.findViewById<View>(R.id.ivQuickConnect)!!.performClick()
        confirm(main, spp)
        Devices.click(Devices.dialogShowing(main.getString(R.string.auto_confirm_uuid_prompt_msg))!!.window!!.decorView, main.getString(R.string.not_for_now))
        assertEquals(address to spp, terminal())
    }

    @Test
    fun activeConnectionsListConnectedDevicesAndDisconnectOne() {
        val main = Devices.mainOnScanPage()
        val device = Devices.make(address, "Meter")
        connect(device)
        val list = main.findViewById<ListView>(R.id.deviceList)!!
        // Builds row 0 fresh each time, so the text it shows reflects the current state.
        fun row() = list.adapter.getView(0, null, list)
        val shown = TestApp.texts(row())
        assertTrue(shown.toString(), shown.containsAll(listOf("Meter", address, main.getString(R.string.connected))))
        // The destroy button on the row disconnects that device; the row then shows
        // "disconnected".
        row().findViewById<View>(R.id.destroyButton)!!.performClick()
        assertTrue(TestApp.waitFor { BTManager.getInstance().getConnection(device)?.isConnected == false })
        assertTrue(TestApp.waitFor { main.getString(R.string.disconnected) in TestApp.texts(row()) })
    }
}
