/*
 * Opens the device terminal against a device shadowed by Robolectric, then moves to the file
 * transfer screen through the terminal's menu. A file is picked by answering the picker request
 * with a FileProvider uri, and the bytes the transfer writes are read back from the shadow
 * socket's output sink. openTransfer must run first in each test, because it sets the socket that
 * send and the delay test drain. arrived gathers bytes across all sends of one test, so the total
 * a later send waits for is cumulative. The tests cover byte order and completeness, progress
 * labels, a restart of the count, staying responsive under a packet delay, and removed or empty
 * files.
 */
package tech.pd.btspp.ui.standard.transfile

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Intent
import androidx.core.content.FileProvider
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import java.io.ByteArrayOutputStream
import java.io.File
import kotlin.random.Random
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity

/** File transfer from the device terminal's menu to a shadowed device that records what arrives. */
@RunWith(RobolectricTestRunner::class)
class PixelSppTransferFileTest {
    private lateinit var socket: BluetoothSocket
    /**
     * Not cleared between sends within a test; a second send therefore waits for the sum of both
     * transfers.
     */
    private val arrived = ByteArrayOutputStream()

    @After
    fun tearDown() {
        TestApp.endActivities()
        // BTManager is a process-wide singleton, so its connections would otherwise carry over
        // into the next test.
        BTManager.getInstance().releaseAllConnections()
        // With a condition that never holds, waitFor simply lets its full 100 pass, giving the
        // released connection's threads time to end.
        TestApp.waitFor(100) { false }
    }

    /** The terminal connected to the device (as the main screen opens it), then its menu's transfer screen. */
    private fun openTransfer(): PixelSppTransferFileActivity {
        val app = TestApp.app
        TestApp.startToMain()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice("00:11:22:33:44:66")
        // send reads the terminal's writes from this socket's sink. For that to work, the
        // terminal's connection must reach the same socket through this device and the SPP uuid.
        socket = device.createRfcommSocketToServiceRecord(Connection.SPP_UUID)
        val terminal = TestApp.start(Intent(app, PixelSppDeviceActivity::class.java)
            .putExtra("device", PixelSppBTDevice(device)).putExtra("uuid_string", Connection.SPP_UUID.toString()))
        // The menu is used only once the terminal's page reports a live connection; if it never
        // does, the test fails here.
        assertTrue(TestApp.waitFor { app.getPage(device.address).isConnected })
        shadowOf(terminal).clickMenuItem(R.id.menuTransferFile)
        return TestApp.nextStarted() as PixelSppTransferFileActivity
    }

    private fun pick(activity: PixelSppTransferFileActivity, content: ByteArray) {
        val file = File(TestApp.app.cacheDir, "data.bin").apply { writeBytes(content) }
        activity.binding.btnSelectFile.performClick()
        // The select button starts a request for a result. That request is answered straight away
        // with RESULT_OK and the file's uri, so no picker runs.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        // The authority packageName + ".fileprovider" has to match the app's provider declaration,
        // or getUriForFile throws.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fileprovider", file)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals("data.bin", activity.viewModel.path.value)
    }

    /** Sends and waits until the transfer ends and [total] bytes reached the device. */
    private fun send(activity: PixelSppTransferFileActivity, total: Int) {
        assertTrue(activity.binding.btnSend.isEnabled)
        activity.binding.btnSend.performClick()
        val sink = shadowOf(socket).outputStreamSink
        assertTrue(TestApp.waitFor {
            // Each check first drains whatever the sink holds into arrived. The wait ends only
            // once enough bytes have arrived and the view model has also left the sending state.
            while (sink.available() > 0) arrived.write(sink.read())
            arrived.size() >= total && activity.viewModel.sending.value == false
        })
    }

    @Test
    fun sendsEveryByteInOrderWithProgressReachingFull() {
        val activity = openTransfer()
        // A fixed seed makes the 5000 bytes the same on every run.
        val content = Random(7).nextBytes(5000)
        pick(activity, content)
        send(activity, content.size)
        assertArrayEquals(content, arrived.toByteArray())
        // 5000 of 5000 bytes is shown with two decimals as "100.00%".
        assertEquals("100.00%", activity.binding.tvPercent.text.toString())
        assertEquals(activity.binding.progressBar.max, activity.binding.progressBar.progress)
        assertEquals("5000/5000", activity.binding.tvProgress.text.toString())
        assertEquals(activity.getString(R.string.send_complete), activity.binding.tvState.text.toString())
    }

    @Test
    fun aSecondTransferCountsFromZero() {
        val activity = openTransfer()
        pick(activity, ByteArray(3000) { it.toByte() })
        send(activity, 3000)
        // arrived already holds the first 3000 bytes, so the second send waits for 6000 in all.
        // The label must still read "3000/3000", not "6000/3000".
        send(activity, 6000)
        assertEquals("3000/3000", activity.viewModel.progressLabel.value)
        assertEquals("100.00%", activity.viewModel.percent.value)
    }

    @Test
    fun aPacketDelayLeavesTheScreenResponsive() {
        val activity = openTransfer()
        pick(activity, ByteArray(3000))
        activity.binding.etDelay.setText("500")
        activity.binding.btnSend.performClick()
        val sink = shadowOf(socket).outputStreamSink
        // the main looper runs between two checks: no check waits for a packet's delay
        var last = System.nanoTime()
        var longest = 0L
        assertTrue(TestApp.waitFor {
            longest = maxOf(longest, System.nanoTime() - last)
            while (sink.available() > 0) arrived.write(sink.read())
            last = System.nanoTime()
            arrived.size() >= 3000 && activity.viewModel.sending.value == false
        })
        // 300_000_000 ns is 300 ms.
        assertTrue("main thread held for ${longest / 1_000_000} ms", longest < 300_000_000L)
    }

    @Test
    fun aPickedFileRemovedBeforeSendingSendsNothing() {
        val activity = openTransfer()
        pick(activity, ByteArray(100))
        // The view model keeps the picked uri, but the file behind it is gone when Send is
        // pressed.
        File(TestApp.app.cacheDir, "data.bin").delete()
        activity.binding.btnSend.performClick()
        // Checked right after the click without waiting, so the sending state must never have been
        // left on.
        assertEquals(false, activity.viewModel.sending.value)
        assertTrue(activity.binding.btnSend.isEnabled)
    }

    @Test
    fun anEmptyFileEndsTheTransfer() {
        val activity = openTransfer()
        pick(activity, ByteArray(0))
        // arrived.size() >= 0 holds at once, so this only waits for the sending state to end.
        send(activity, 0)
        assertTrue(activity.binding.btnSend.isEnabled)
    }
}
