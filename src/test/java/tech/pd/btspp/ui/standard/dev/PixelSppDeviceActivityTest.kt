/*
 * Exercises PixelSppDeviceActivity under Robolectric with a shadowed Bluetooth adapter and one
 * RFCOMM socket for ADDRESS. Bytes written to the socket's input feeder play the device's side,
 * and bytes read from its output sink are what the terminal sent. setUp grants the Bluetooth
 * permissions, enables the adapter, builds the activity with the device and SPP UUID extras, and
 * waits until the page for ADDRESS reports connected, so every test starts from a live link. Tests
 * read state from two places: the activity's views, and the page object that app.getPage returns
 * for the address, which holds counters, logs and input fields. Because results reach the page
 * asynchronously, the helpers poll with short sleeps and idle the main looper between steps.
 */
package tech.pd.btspp.ui.standard.dev

import android.Manifest
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.common.dialog.BottomChoiceState
import tech.pd.btspp.ui.standard.his.PixelSppHistoryActivity
import tech.pd.btspp.ui.standard.his.PixelSppHistoryAdapter
import tech.pd.btspp.ui.standard.log.PixelSppFullScreenLogActivity

/** The device terminal against a shadowed Bluetooth device whose socket the test feeds and reads. */
@RunWith(RobolectricTestRunner::class)
class PixelSppDeviceActivityTest {
    private val app: PixelSppApplication get() = ApplicationProvider.getApplicationContext()
    private lateinit var socket: BluetoothSocket
    private lateinit var controller: ActivityController<PixelSppDeviceActivity>
    private val activity get() = controller.get()
    /**
     * Looked up on each access rather than cached, so it always reflects the page the application
     * currently holds for ADDRESS.
     */
    private val page get() = app.getPage(ADDRESS)

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        val device = adapter.getRemoteDevice(ADDRESS)
        // Kept so the tests can reach this socket's shadow streams as the remote device's end of
        // the link.
        socket = device.createRfcommSocketToServiceRecord(Connection.SPP_UUID)
        val intent = Intent(app, PixelSppDeviceActivity::class.java)
            .putExtra("device", PixelSppBTDevice(device))
            .putExtra("uuid_string", Connection.SPP_UUID.toString())
        controller = TestApp.build(PixelSppDeviceActivity::class.java, intent)
        // Without this wait, a test could feed or write before the page is connected.
        waitUntil { page.isConnected }
    }

    @After
    fun tearDown() {
        // Activities end before the connections are released, and the final idle runs whatever
        // those two steps posted, so nothing carries over into the next test.
        TestApp.endActivities()
        BTManager.getInstance().releaseAllConnections()
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls up to 300 times with a 10 ms sleep, which is about three seconds plus idling time.
     * Each round idles the main looper first so that posted results are visible to cond. If every
     * round is used up, it throws, so the test fails instead of hanging.
     */
    private fun waitUntil(cond: () -> Boolean) {
        repeat(300) {
            idle()
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    private fun feed(bytes: ByteArray) {
        shadowOf(socket).inputStreamFeeder.write(bytes)
        shadowOf(socket).inputStreamFeeder.flush()
    }

    /** Bytes that reached the device, read until [count] arrived. */
    private fun received(count: Int): ByteArray {
        val sink = shadowOf(socket).outputStreamSink
        val out = ByteArrayOutputStream()
        // Bytes are drained into out on each poll and never re-read, so out keeps everything sent
        // across rounds. It can hold more than count bytes when extra data arrived in the same
        // round.
        waitUntil {
            while (sink.available() > 0) out.write(sink.read())
            out.size() >= count
        }
        return out.toByteArray()
    }

    /** Rows the terminal's list shows, refreshed by the page's timer. */
    private fun rows(): List<String> {
        // The sleep lets the page's timer push pending entries before idling delivers them to the
        // list; reading the adapter straight away could miss the latest rows.
        Thread.sleep(350)
        idle()
        val lv = activity.findViewById<ListView>(R.id.lv)!!
        // Reads the adapter's items rather than the visible child views, so rows scrolled out of
        // view are still included.
        return (0 until lv.adapter.count).map { (lv.adapter.getItem(it) as tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter.Item).content }
    }

    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        // Searches depth-first and returns the first TextView whose whole text equals text.
        if (v is ViewGroup) (0 until v.childCount).forEach { i -> findText(v.getChildAt(i), text)?.let { return it } }
        return null
    }

    private fun clickInDialog(text: String) {
        // Dialogs are searched newest first, so a label shared with an older dialog resolves to
        // the topmost one. firstNotNullOf throws if no dialog has the text.
        TestApp.shownDialogs().reversed().firstNotNullOf { findText(it.window!!.decorView, text) }.performClick()
        idle()
    }

    private fun pickEncoding(view: Int, position: Int) {
        activity.findViewById<View>(view)!!.performClick()
        idle()
        // The chooser is taken to be the latest dialog, and its list is clicked by position; the
        // callers note which position means which encoding.
        val lv = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.lv)!!
        lv.performItemClick(null, position, position.toLong())
        idle()
    }

    private fun bottomChoice(position: Int) {
        activity.findViewById<View>(R.id.ivMenu)!!.performClick()
        idle()
        val content = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content)!!
        (content.getChildAt(0).tag as BottomChoiceState).onItemClick!!(position)
        idle()
    }

    private fun type(id: Int, text: String) {
        // The text is set directly on the view, and the idle runs anything the change posted.
        activity.findViewById<TextView>(id)!!.text = text
        idle()
    }

    @Test
    fun connectsAndDisconnectsFromTheMenu() {
        assertTrue(rows().contains(app.getString(R.string.connected)))
        shadowOf(activity).clickMenuItem(R.id.menuDisconnect)
        waitUntil { page.isDisconnected }
        assertTrue(rows().last() == app.getString(R.string.disconnected))
        // The connection object is still held by BTManager after the menu disconnect but reports
        // that it is not connected; the !! would fail the test if it had been removed.
        assertFalse(BTManager.getInstance().getConnection(page.device.origin)!!.isConnected)
    }

    @Test
    fun showsReceivedBytesAsHexOrTextAndCountsThem() {
        feed(byteArrayOf(0x48, 0x69))
        waitUntil { rows().contains("48 69") }
        pickEncoding(R.id.tvShowEncoding, 3) // utf-8
        feed("héllo".toByteArray())
        waitUntil { rows().contains("héllo") }
        // The count is eight bytes in all: the two hex bytes plus six for "héllo", because é takes
        // two bytes in UTF-8.
        assertEquals("8", activity.findViewById<TextView>(R.id.tvRecCount)!!.text.toString())
    }

    @Test
    fun keywordFilterHidesOtherLines() {
        pickEncoding(R.id.tvShowEncoding, 3)
        type(R.id.etFilter, "temp")
        feed("humidity=40".toByteArray())
        // The pause keeps the two payloads from reaching the page as one read, so each can become
        // its own row.
        Thread.sleep(100)
        feed("TEMP=21".toByteArray())
        // The filter "temp" matches "TEMP=21", so the match ignores case.
        waitUntil { rows().contains("TEMP=21") }
        assertFalse(rows().contains("humidity=40"))
        // The counter ignores the filter: 11 bytes of "humidity=40" plus 7 of "TEMP=21" make 18.
        assertEquals(18, page.receiveCount)
    }

    @Test
    fun pauseHoldsTheListAndClearEmptiesItAndTheCounters() {
        bottomChoice(0) // pause
        feed(byteArrayOf(1))
        // While paused, the page still counts the byte, but the list does not show it until the
        // test resumes.
        waitUntil { page.receiveCount == 1 }
        assertFalse(rows().contains("01"))
        bottomChoice(0) // resume
        assertTrue(rows().contains("01"))
        bottomChoice(1) // clear screen
        assertTrue(rows().isEmpty())
        bottomChoice(2) // clear count
        assertEquals("0", activity.findViewById<TextView>(R.id.tvRecCount)!!.text.toString())
    }

    @Test
    fun sendsHexAndTextWithLineBreakAndConvertsTheInput() {
        type(R.id.etHex, "48 69")
        activity.findViewById<View>(R.id.btnWrite)!!.performClick()
        // Hex input is sent as raw bytes without the spaces, so "48 69" arrives as 0x48 then 0x69.
        assertEquals(listOf<Byte>(0x48, 0x69), received(2).toList())
        // Line-break setting 1 makes the next write end in "\r\n", as the later assertion on
        // received(4) shows.
        PixelSppApplication.mmkv().encode("line_break", 1)
        pickEncoding(R.id.tvWriteEncoding, 3) // hex -> utf-8 turns "48 69" into "Hi"
        assertEquals("Hi", page.asciiContent.value)
        // The previous write must have finished, shown by canWrite turning true, before the button
        // is clicked again.
        waitUntil { page.canWrite.value == true }
        activity.findViewById<View>(R.id.btnWrite)!!.performClick()
        assertEquals("Hi\r\n", String(received(4)))
        // The success count sums bytes across both writes: 2 for the hex pair plus 4 for "Hi\r\n"
        // gives 6.
        waitUntil { activity.findViewById<TextView>(R.id.tvSuccessCount)!!.text.contains("6") }
    }

    @Test
    fun nonHexInputIsRefusedAndSendingStaysPossible() {
        type(R.id.etHex, "4G")
        activity.findViewById<View>(R.id.btnWrite)!!.performClick()
        idle()
        // The exact toast text the page raises for input that is not valid hex, such as the G
        // here.
        assertEquals("输入的内容格式有误", ShadowToast.getTextOfLatestToast())
        // The refused write must re-enable the send button, so sending stays possible.
        waitUntil { activity.findViewById<View>(R.id.btnWrite)!!.isEnabled }
    }

    /** Loop sending of 0xAA every 5 ms. */
    private fun startLoopSending() {
        type(R.id.etDelay, "5")
        // The same checkbox click is used again later to turn loop mode off.
        activity.findViewById<View>(R.id.cbLoopWrite)!!.performClick()
        type(R.id.etHex, "AA")
        activity.findViewById<View>(R.id.btnWrite)!!.performClick()
    }

    @Test
    fun loopSendRepeatsUntilUnchecked() {
        startLoopSending()
        // coerceAtMost caps the count at 3, so the assertion passes once at least three 0xAA bytes
        // have arrived, however many more the loop sent in the meantime.
        assertEquals(3, received(3).count { it == 0xAA.toByte() }.coerceAtMost(3))
        activity.findViewById<View>(R.id.cbLoopWrite)!!.performClick()
        // Unchecking ends the loop, and canWrite turning true again shows that the page left loop
        // mode.
        waitUntil { page.canWrite.value == true }
    }

    @Test
    fun disconnectingStopsLoopSending() {
        startLoopSending()
        received(3)
        shadowOf(activity).clickMenuItem(R.id.menuDisconnect)
        // Disconnecting must clear the page's loop flag.
        waitUntil { page.loopWrite.value == false }
    }

    @Test
    fun historyScreenFillsTheInputDeletesAndClears() {
        PixelSppApplication.mmkv().encode("line_break", 2) // sent with "\n", kept as typed
        for (hex in listOf("01", "02", "03")) {
            // Each new write waits until the previous one has finished.
            waitUntil { page.canWrite.value == true }
            type(R.id.etHex, hex)
            activity.findViewById<View>(R.id.btnWrite)!!.performClick()
            // Each write delivers two bytes: the hex byte plus the "\n" that line-break setting 2
            // adds.
            received(2)
        }
        // The three writes produce three history records.
        var history = openHistory(3)
        rowsOf(history).findViewHolderForAdapterPosition(0)!!.itemView.performClick() // newest first
        idle()
        assertTrue(history.isFinishing)
        // Picking a record finishes the history screen and copies the record's content into the
        // page's hex input.
        assertEquals("03", page.hexContent.value)
        history = openHistory(3)
        (rowsOf(history).adapter as PixelSppHistoryAdapter).onItemSwiped(1, ItemTouchHelper.LEFT)
        history.finish()
        history = openHistory(2)
        // The action menu asks for confirmation, and OK clears the whole history.
        shadowOf(history).clickMenuItem(R.id.menuAction)
        idle()
        clickInDialog(app.getString(R.string.ok))
        waitUntil { rowsOf(history).adapter!!.itemCount == 0 } // the list the database hands back
    }

    private fun rowsOf(history: PixelSppHistoryActivity) =
        history.findViewById<RecyclerView>(R.id.recyclerView)!!.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    /** Opens the write-history screen from the terminal once it lists [count] records. */
    private fun openHistory(count: Int): PixelSppHistoryActivity {
        activity.findViewById<View>(R.id.ivHistory)!!.performClick()
        // Taken from TestApp as the next started activity, so the cast throws unless the history
        // screen was started.
        val history = TestApp.nextStarted() as PixelSppHistoryActivity
        waitUntil { rowsOf(history).adapter!!.itemCount == count }
        return history
    }

    @Test
    fun fullScreenLogShowsThePageLogs() {
        feed(byteArrayOf(0x31))
        waitUntil { rows().contains("31") }
        activity.findViewById<View>(R.id.ivFullScreen)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        // TestApp.start launches the intent the terminal started, giving a running full-screen log
        // activity.
        val full = TestApp.start(started) as PixelSppFullScreenLogActivity
        // As in rows(), the sleep and idle let the timer-driven list fill before it is counted.
        Thread.sleep(350)
        idle()
        val lv = full.findViewById<ListView>(R.id.lv)!!
        // The full-screen list mirrors page.logs entry for entry.
        assertEquals(page.logs.size, lv.adapter.count)
    }

    @Test
    fun longPressShowsTheNearbyLinesSelectable() {
        feed(byteArrayOf(0x31))
        waitUntil { rows().contains("31") }
        val lv = activity.findViewById<ListView>(R.id.lv)!!
        val last = lv.adapter.count - 1
        // The listener is called directly for the last row, with no view.
        lv.onItemLongClickListener.onItemLongClick(lv, null, last, last.toLong())
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val text = { TestApp.texts(dialog.window!!.decorView).first { it.contains("31") } }
        // The selectable text first shows lines stamped with hours, minutes, seconds and
        // milliseconds before "> ", and it ends with the fed line "31".
        assertTrue(text().matches(Regex("(?s).*\\d\\d:\\d\\d:\\d\\d\\.\\d{3}> 31\n")))
        // The negative button switches the text rather than closing the dialog, as the checks
        // below show; idleFor runs any update delayed by up to 200 ms.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(dialog.isShowing)
        // After the switch, the time stamps and ">" are gone and only the raw lines remain.
        assertTrue(text().endsWith("\n31\n") && !text().contains(">"))
    }

    @Test
    fun exportWritesTheLogToDownloadsAndShareSendsAFile() {
        feed(byteArrayOf(0x31))
        waitUntil { rows().contains("31") }
        val out = ByteArrayOutputStream() // the first insert into Downloads answers .../1
        // Registering this stream makes the export's writes to that URI land in out.
        shadowOf(activity.contentResolver).registerOutputStream(MediaStore.Downloads.EXTERNAL_CONTENT_URI.buildUpon().appendPath("1").build(), out)
        shadowOf(activity).clickMenuItem(R.id.menuExport)
        idle()
        // Picks one of the two choices the export dialog offers; the share step below picks the
        // other.
        clickInDialog("去掉")
        // Export is done once the exported text holds the fed line and a dialog shows the fixed
        // result message.
        waitUntil { out.toString().contains("31\n") && TestApp.shownDialogs().any { "导出成功" in TestApp.texts(it.window!!.decorView) } }
        val name = shadowOf(activity.contentResolver).insertStatements.last().contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)
        // The result dialog shows a path that ends in the log folder followed by the display name
        // given to the insert.
        assertTrue(TestApp.shownDialogs().any { d -> TestApp.texts(d.window!!.decorView).any { it.endsWith("/日志/$name") } })
        shadowOf(activity).clickMenuItem(R.id.menuShare)
        idle()
        clickInDialog("保留")
        // Sharing ends by starting a chooser intent.
        waitUntil { shadowOf(app).peekNextStartedActivity()?.action == Intent.ACTION_CHOOSER }
    }

    private companion object {
        /**
         * Used both for the shadowed device and for the page lookup, so the two refer to the same
         * device.
         */
        const val ADDRESS = "00:11:22:33:44:55"
    }
}
