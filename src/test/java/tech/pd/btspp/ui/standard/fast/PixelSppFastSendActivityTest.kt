/*
 * Tests the fast-send command manager, PixelSppFastSendActivity, and the batch sender,
 * PixelSppMultiFastSendActivity, both opened from a running PixelSppDeviceActivity whose device
 * has a shadowed RFCOMM socket. setUp goes through consent to the main screen, empties the stored
 * commands, starts the terminal, waits for its page to connect, and opens the manager through the
 * terminal's fast-send link, so each test starts with an empty list and a live link. Commands are
 * added through the manager's editor dialog and read back as "name|value" strings from the list's
 * child views. Sent bytes are drained from the socket's output sink. The nested Downloads provider
 * answers for the MediaStore authority, so export and import go through streams the test
 * registers.
 */
package tech.pd.btspp.ui.standard.fast

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothSocket
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.commons.util.EncryptUtils
import java.io.ByteArrayOutputStream
import java.io.ByteArrayInputStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.standard.dev.PixelSppDeviceActivity

/** The fast-send command manager against a shadowed connected device. */
@RunWith(RobolectricTestRunner::class)
class PixelSppFastSendActivityTest {
    private val app get() = TestApp.app
    private lateinit var device: BluetoothDevice
    private lateinit var socket: BluetoothSocket
    /**
     * Replaced when a test recreates or reopens the manager, so the helpers always read the
     * current instance.
     */
    private lateinit var act: PixelSppFastSendActivity
    private lateinit var terminal: PixelSppDeviceActivity

    @Before
    fun setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(true)
        TestApp.startToMain()
        // The stored commands are cleared after the main screen is up and before the manager
        // opens, so each test starts from an empty list; runBlocking waits for the suspend call.
        kotlinx.coroutines.runBlocking { DataSourceManager.getFastSendCmdDataSource(app).deleteAll() }
        device = adapter.getRemoteDevice("00:11:22:33:44:55")
        socket = device.createRfcommSocketToServiceRecord(Connection.SPP_UUID)
        // The terminal as the main screen opens it for a device, then its "edit keys" link.
        terminal = TestApp.start(Intent(app, PixelSppDeviceActivity::class.java).putExtra("device", PixelSppBTDevice(device))
            .putExtra("uuid_string", Connection.SPP_UUID.toString())) as PixelSppDeviceActivity
        // setUp fails unless the page for this address connects within waitFor's time.
        assertTrue(TestApp.waitFor { app.getPage(device.address).isConnected })
        terminal.binding.tvFastSend.performClick()
        act = TestApp.nextStarted() as PixelSppFastSendActivity
    }

    @After
    fun tearDown() {
        TestApp.endActivities()
        BTManager.getInstance().releaseAllConnections()
        // A never-true condition makes waitFor run out its 200 ms, a pause that lets the release
        // finish.
        TestApp.waitFor(200) { false }
    }

    private val list get() = act.findViewById<RecyclerView>(R.id.recyclerView)!!

    private fun rows(): List<String> {
        // The 300 ms pause lets pending list updates reach the RecyclerView before its children
        // are read.
        TestApp.waitFor(300) { false }
        // Only attached child views are read, so the result holds just the rows currently laid
        // out, in screen order.
        return (0 until list.childCount).map { i ->
            val v = list.getChildAt(i)
            "${v.findViewById<TextView>(R.id.tvName)!!.text}|${v.findViewById<TextView>(R.id.tvValue)!!.text}"
        }
    }

    /**
     * This is a child index, which matches the adapter position only while the list shows its rows
     * from the top.
     */
    private fun row(i: Int) = list.getChildAt(i)

    private fun dialogView(id: Int): View = TestApp.waitForDialogWith(id)!!.findViewById(id)!!

    /**
     * Opens the editor from the add menu, fills it, saves, and waits for a row whose name part
     * matches; a name shared with an existing row would pass at once.
     */
    private fun add(name: String, hex: String) {
        shadowOf(act).clickMenuItem(R.id.menuAdd)
        (dialogView(R.id.etName) as EditText).setText(name)
        (dialogView(R.id.etHexValue) as EditText).setText(hex)
        dialogView(R.id.btnSave).performClick()
        assertTrue(TestApp.waitFor { rows().any { it.startsWith("$name|") } })
    }

    private fun pickEncoding(name: String) {
        dialogView(R.id.tvEncoding).performClick()
        val lv = TestApp.waitForDialogWith(R.id.lv)!!.findViewById<ListView>(R.id.lv)!!
        // The chooser is assumed to list Utils.getSupportedCharsets() in the same order, and an
        // unknown name gives -1.
        val pos = tech.pd.btspp.util.Utils.getSupportedCharsets().indexOf(name)
        lv.performItemClick(null, pos, pos.toLong())
        // A never-true condition makes waitFor run out its 100 ms, letting the choice take effect.
        TestApp.waitFor(100) { false }
    }

    private fun received(count: Int): ByteArray {
        val sink = shadowOf(socket).outputStreamSink
        val out = ByteArrayOutputStream()
        // Drains the sink into out on each poll, so the result can exceed count bytes and can
        // include bytes left over from earlier sends.
        assertTrue(TestApp.waitFor { while (sink.available() > 0) out.write(sink.read()); out.size() >= count })
        return out.toByteArray()
    }

    /**
     * Null when no toast has been shown since the last reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()

    @Test
    fun addsACommandAfterTheDeviceTurns() {
        // The recreated manager must still handle add, so act is reassigned to the new instance.
        act = TestApp.turn(act) as PixelSppFastSendActivity
        add("turned", "01")
    }

    @Test
    fun addsACommand() {
        add("Ping", "01 02")
        // Values show the encoding in brackets before the content.
        assertEquals(listOf("Ping|[hex] 01 02"), rows())
    }

    @Test
    fun editsNameEncodingAndValueConvertingTheText() {
        add("Hi", "4142")
        row(0).performClick()
        // Tapping a row opens the editor filled with the stored hex.
        assertEquals("4142", (dialogView(R.id.etHexValue) as EditText).text.toString())
        pickEncoding("utf-8")
        val ascii = dialogView(R.id.etAsciiValue) as EditText
        // Switching to utf-8 decodes 41 42 as "AB" and reveals the text field.
        assertEquals("AB", ascii.text.toString())
        assertEquals(View.VISIBLE, ascii.visibility)
        ascii.setText("AB!")
        pickEncoding("hex")
        // Switching back to hex encodes "AB!" as 41 42 21.
        assertEquals("414221", (dialogView(R.id.etHexValue) as EditText).text.toString())
        // Switching to utf-8 again saves the command as text, so it is listed as "[utf-8] AB!".
        pickEncoding("utf-8")
        (dialogView(R.id.etName) as EditText).setText("Hello")
        dialogView(R.id.btnSave).performClick()
        assertTrue(TestApp.waitFor { rows() == listOf("Hello|[utf-8] AB!") })
    }

    /**
     * Toggles the checkbox of the row at child index i.
     */
    private fun check(i: Int) = row(i).findViewById<View>(R.id.checkBox)!!.performClick()

    private fun confirmDelete() {
        act.findViewById<View>(R.id.btnDelete)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The confirmation must carry the delete-selected message before OK is pressed.
        TestApp.texts(dialog.window!!.decorView).let { assertTrue(it.contains(app.getString(R.string.ensure_delete_selected_items))) }
        findText(dialog.window!!.decorView, app.getString(R.string.ok))!!.performClick()
    }

    @Test
    fun deletesTheSelectedCommands() {
        add("A", "01"); add("B", "02"); add("C", "03")
        // Rows 0 and 2 are A and C, which leaves only B.
        check(0); check(2)
        confirmDelete()
        assertTrue(TestApp.waitFor { rows() == listOf("B|[hex] 02") })
    }

    @Test
    fun selectsAllThenDeletesAll() {
        add("A", "01"); add("B", "02")
        // One row is checked first, so select-all must end with every row checked rather than
        // merely toggling them.
        check(0)
        act.findViewById<View>(R.id.btnSelectAll)!!.performClick()
        assertTrue(rows().indices.all { row(it).findViewById<android.widget.CheckBox>(R.id.checkBox)!!.isChecked })
        confirmDelete()
        assertTrue(TestApp.waitFor { rows().isEmpty() })
    }

    @Test
    fun reordersByDragAndKeepsTheOrder() {
        add("A", "01"); add("B", "02"); add("C", "03")
        // Sort mode shows a drag handle on each row.
        shadowOf(act).clickMenuItem(R.id.menuSort)
        // Called only for its pause and layout; its result is unused.
        rows()
        val handle = row(0).findViewById<View>(R.id.ivDrag)!!
        assertEquals(View.VISIBLE, handle.visibility)
        val loc = IntArray(2).also { handle.getLocationInWindow(it) }
        // The touch starts at the centre of the handle in window coordinates, and subtracting
        // list.top turns y into the list's own coordinates.
        val x = loc[0] + handle.width / 2f
        var y = loc[1] + handle.height / 2f
        val t = android.os.SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y - list.top, 0))
        // Thirty moves add up to 2.5 row heights, with an idle after each so ItemTouchHelper can
        // swap rows. A starts at the top and passes B and C, which gives B, C, A.
        repeat(30) {
            y += row(0).height * 2.5f / 30
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + it + 1, MotionEvent.ACTION_MOVE, x, y - list.top, 0))
            ShadowLooper.idleMainLooper()
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y - list.top, 0))
        // Idles the looper for a second so the drop settles before sort mode ends.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        shadowOf(act).clickMenuItem(R.id.menuFinish)
        assertTrue(TestApp.waitFor { rows().map { it[0] } == listOf('B', 'C', 'A') })
        // Finishing and reopening the manager shows that the new order was stored, not only shown.
        act.finish()
        terminal.binding.tvFastSend.performClick()
        act = TestApp.nextStarted() as PixelSppFastSendActivity
        assertTrue(TestApp.waitFor { rows().map { it[0] } == listOf('B', 'C', 'A') })
    }

    @Test
    fun sendsOneCommandAndToastsOnlyForThisDevice() {
        add("Ping", "01 02")
        row(0).findViewById<View>(R.id.btnSend)!!.performClick()
        assertArrayEquals(byteArrayOf(1, 2), received(2))
        // The success toast belongs to the write to this device.
        assertTrue(TestApp.waitFor { toast() == app.getString(R.string.send_success) })
        ShadowToast.reset()
        val other = app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:66")
        // A write through another device's connection must not raise the success toast in this
        // manager.
        BTManager.getInstance().createConnection(other).write("hex", byteArrayOf(9), null)
        // A never-true condition makes waitFor run out its 300 ms, giving any toast time to
        // appear.
        TestApp.waitFor(300) { false }
        assertNull(toast())
    }

    @Test
    fun longPressFillsTheTerminalInput() {
        add("Ping", "01 02")
        row(0).performLongClick()
        val dialog = ShadowDialog.getLatestDialog()
        // A long press warns that filling will overwrite the terminal's input, and the view button
        // accepts.
        assertTrue(TestApp.texts(dialog.window!!.decorView).contains(app.getString(R.string.data_fill_over_warn_msg)))
        findText(dialog.window!!.decorView, app.getString(R.string.view))!!.performClick()
        // Accepting closes the manager and puts the command's hex into the terminal's input field.
        assertTrue(act.isFinishing)
        assertTrue(TestApp.waitFor { terminal.binding.etHex.text.toString() == "01 02" })
    }

    @Test
    fun customKeysSendAtOnceAndAnEmptyListOpensTheManager() {
        // The manager from setUp is closed first; with no custom keys, the command link opens the
        // manager.
        act.finish()
        terminal.binding.tvCommand.performClick()
        act = TestApp.nextStarted() as PixelSppFastSendActivity
        add("Ping", "01 02")
        act.finish()
        // The saved command shows up as a custom key on the terminal.
        assertTrue(TestApp.waitFor { terminal.binding.rvCuskeys.adapter!!.itemCount == 1 })
        terminal.binding.tvCommand.performClick()
        // With a key present, the same link opens the bottom panel instead of the manager.
        assertEquals(View.VISIBLE, terminal.binding.bottomPop.visibility)
        assertTrue(TestApp.waitFor { terminal.binding.rvCuskeys.childCount == 1 })
        assertEquals("Ping", (terminal.binding.rvCuskeys.getChildAt(0) as TextView).text.toString())
        terminal.binding.rvCuskeys.getChildAt(0).performClick()
        // Tapping the key sends its bytes at once.
        assertArrayEquals(byteArrayOf(1, 2), received(2))
    }

    /**
     * Adds the commands, selects them all and starts a batch send, then returns the batch screen
     * once its view model holds one entry per command.
     */
    private fun openBatch(vararg cmds: Pair<String, String>): PixelSppMultiFastSendActivity {
        cmds.forEach { add(it.first, it.second) }
        act.binding.btnSelectAll.performClick()
        act.binding.btnSend.performClick()
        val multi = TestApp.nextStarted() as PixelSppMultiFastSendActivity
        assertTrue(TestApp.waitFor { multi.viewModel.list.size == cmds.size })
        return multi
    }

    private fun logCount(multi: Activity): Int {
        // Pauses 400 ms so the log list can refresh before it is counted.
        TestApp.waitFor(400) { false }
        return multi.findViewById<ListView>(R.id.lvLogs)!!.adapter.count
    }

    @Test
    fun batchSendsInListOrderWithTheDelayAndLogsIt() {
        val multi = openBatch("A" to "01", "B" to "02", "C" to "03")
        multi.findViewById<EditText>(R.id.etDelay)!!.setText("150")
        val start = System.currentTimeMillis()
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        assertArrayEquals(byteArrayOf(1, 2, 3), received(3))
        // Three commands with 150 ms between them leave two gaps, so at least 300 ms passes from
        // the click to the last byte.
        assertTrue(System.currentTimeMillis() - start >= 300)
        assertTrue(TestApp.waitFor { logCount(multi) >= 3 })
    }

    @Test
    fun batchLoopsUntilTheLoopIsTurnedOff() {
        val multi = openBatch("A" to "01")
        multi.findViewById<EditText>(R.id.etDelay)!!.setText("20")
        multi.findViewById<View>(R.id.chkLoop)!!.performClick()
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        // Five bytes from a single 0x01 command show that it was sent repeatedly.
        assertEquals(5, received(5).take(5).count { it == 1.toByte() })
        multi.findViewById<View>(R.id.chkLoop)!!.performClick()
        // After the loop is turned off, a 300 ms pause lets any send already under way finish
        // before the sink is drained; the second pause must then bring no new bytes.
        TestApp.waitFor(300) { false }
        val sink = shadowOf(socket).outputStreamSink
        while (sink.available() > 0) sink.read()
        TestApp.waitFor(300) { false }
        assertEquals(0, sink.available())
    }

    @Test
    fun batchLogPausesAndClears() {
        val multi = openBatch("A" to "01")
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        assertTrue(TestApp.waitFor { logCount(multi) > 0 })
        val shown = logCount(multi)
        val pause = multi.findViewById<TextView>(R.id.btnPause)!!
        pause.performClick()
        // The pause button's label switches to resume.
        assertEquals(app.getString(R.string.resume), pause.text.toString())
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        // The first send's byte was never drained, so two bytes means the second send arrived too.
        received(2)
        // While paused, the log list keeps its count even though data was sent.
        assertEquals(shown, logCount(multi))
        pause.performClick()
        assertTrue(TestApp.waitFor { logCount(multi) > shown })
        multi.findViewById<View>(R.id.btnClear)!!.performClick()
        assertEquals(0, logCount(multi))
        // Clearing empties both the batch log list and the page's logs.
        assertTrue(app.getPage(device.address).logs.isEmpty())
    }

    @Test
    fun batchRefusesANonNumericDelayAndStillSends() {
        val multi = openBatch("A" to "01")
        multi.findViewById<EditText>(R.id.etDelay)!!.setText("1s")
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        // A delay that is not a number is refused with a toast, and the later send with 10 shows
        // that the screen still sends.
        assertEquals(app.getString(R.string.delay_not_number), toast())
        multi.findViewById<EditText>(R.id.etDelay)!!.setText("10")
        multi.findViewById<View>(R.id.btnSend)!!.performClick()
        assertArrayEquals(byteArrayOf(1), received(1))
    }

    private fun findText(v: View, text: String): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is android.view.ViewGroup) (0 until v.childCount).forEach { findText(v.getChildAt(it), text)?.let { f -> return f } }
        return null
    }

    /** The shared Downloads collection: every file exists, its content is the resolver's registered stream. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri = FILE
        override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?) =
            MatrixCursor(arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID)).apply { addRow(arrayOf(uri.lastPathSegment)) }
        override fun getType(uri: Uri) = "text/plain"
        override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
    }

    /**
     * Checks that the import menu asks for a document, then answers that request with an OK result
     * carrying uri.
     */
    private fun import(uri: Uri) {
        shadowOf(act).clickMenuItem(R.id.menuImport)
        val pick = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun exportsAndImportsTheCommandsBack() {
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        val out = ByteArrayOutputStream()
        // Export writes through the resolver to FILE, which insert hands back, so the bytes land
        // in out.
        shadowOf(app.contentResolver).registerOutputStream(FILE, out)
        add("A", "01"); add("B", "4142")
        check(0); check(1)
        act.findViewById<View>(R.id.btnExport)!!.performClick()
        // Export is done once a dialog is showing and bytes have reached out.
        assertTrue(TestApp.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && out.size() > 0 })
        val msg = TestApp.texts(ShadowDialog.getLatestDialog().window!!.decorView).joinToString()
        // The message names a path under the app's name.
        assertTrue(msg, msg.contains("${app.getString(R.string.app_name)}/"))
        // The file does not hold the command value as plain text.
        assertTrue(!out.toString().contains("4142"))
        ShadowDialog.getLatestDialog().dismiss()
        confirmDelete()
        assertTrue(TestApp.waitFor { rows().isEmpty() })
        // The exported bytes are served back as FILE's content for the import.
        shadowOf(app.contentResolver).registerInputStream(FILE, ByteArrayInputStream(out.toByteArray()))
        import(FILE)
        // The rows are sorted before comparing, so the import order is not checked.
        assertTrue(TestApp.waitFor { rows().sorted() == listOf("A|[hex] 01", "B|[hex] 4142") })
    }

    @Test
    fun refusesAFileThatIsNoExportOfThisApp() {
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)
        // commands of this app, in a file of another type
        val data = EncryptUtils.encrypt("", """{"pkgName":"${app.packageName}","items":[{"name":"A","encoding":"hex","cmd":"01"}]}""", "")
        shadowOf(app.contentResolver).registerInputStream(FILE, ByteArrayInputStream("""{"type":"notes","data":"$data"}""".toByteArray()))
        import(FILE)
        // Any toast counts as the refusal.
        assertTrue(TestApp.waitFor { toast() != null })
        assertTrue(rows().isEmpty())
    }

    companion object {
        /**
         * Content URI under Downloads: the provider's insert returns it, and the tests register
         * their streams for it.
         */
        val FILE: Uri = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, "export.txt")
    }
}
