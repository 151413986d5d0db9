/*
 * Robolectric tests for the server screen. Helpers open it through the main menu and the UUID
 * dialog, read the view model's private server socket by reflection, and let Robolectric's shadow
 * report a client connecting on it. Client data is fed into the accepted socket's input, and what
 * the server writes back is read from its output sink. The log list's item contents show what was
 * received. The nested Folder provider acts as a picked document tree backed by files under the
 * cache folder, so export and share write real files the test can read.
 */
package tech.pd.btspp.ui.standard.server

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.DocumentsContract.Document
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter

/** Server mode from the main screen's menu, with a shadowed client connecting to it. */
@RunWith(RobolectricTestRunner::class)
class PixelSppBtServerTest {
    private val client = "AA:BB:CC:DD:EE:01"

    /**
     * Pre-order, depth-first search returning the first view, the root included, that passes
     * match.
     */
    private fun find(v: View, match: (View) -> Boolean): View? =
        if (match(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    /**
     * Clicks the first TextView whose text equals text. It returns true whenever such a view was
     * found, whatever performClick returned.
     */
    private fun clickText(v: View, text: String) =
        find(v) { it is TextView && it.text.toString() == text }?.performClick() != null

    /** Main menu -> server mode -> UUID dialog (last one remembered) -> the server screen. */
    private fun startServer(): PixelSppBtServerActivity {
        val main = TestApp.startToMain()
        // Bluetooth is switched on after the main screen is up and before server mode is chosen.
        shadowOf(TestApp.app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        TestApp.waitFor { TestApp.shownDialogs().isNotEmpty() }
        (find(TestApp.shownDialogs().last().window!!.decorView) { it is ListView } as ListView).performItemClick(null, 2, 2)
        TestApp.waitFor { TestApp.shownDialogs().any { d -> TestApp.texts(d.window!!.decorView).contains(main.getString(R.string.start_server)) } }
        clickText(TestApp.shownDialogs().last().window!!.decorView, main.getString(R.string.start_server))
        TestApp.waitFor { TestApp.peekStarted() != null }
        return TestApp.nextStarted() as PixelSppBtServerActivity
    }

    private fun connectClient(activity: PixelSppBtServerActivity): BluetoothSocket {
        // serverSocket is private, so it is read by reflection, and renaming that field breaks
        // this helper.
        val field = PixelSppBtServerViewModel::class.java.getDeclaredField("serverSocket").apply { isAccessible = true }
        val server = field.get(activity.viewModel) as BluetoothServerSocket
        val device = TestApp.app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice(client)
        // The shadow reports an incoming connection from the client address and returns the socket
        // the server side gets for it.
        val socket = shadowOf(server).deviceConnected(device)
        // Waiting until the view model lists the connection ensures the server holds this socket
        // before any bytes are sent.
        assertTrue(TestApp.waitFor { activity.viewModel.connectedConnections.value!!.isNotEmpty() })
        return socket
    }

    private fun rows(activity: PixelSppBtServerActivity): List<String> {
        val adapter = activity.findViewById<ListView>(R.id.listView)!!.adapter
        return (0 until adapter.count).map { (adapter.getItem(it) as PixelSppRealtimeLogListAdapter.Item).content }
    }

    private fun send(socket: BluetoothSocket, bytes: ByteArray) {
        // Bytes written to the feeder are what the server reads from this socket, as if the client
        // had sent them.
        shadowOf(socket).inputStreamFeeder.apply { write(bytes); flush() }
    }

    /**
     * Drains the output sink, which holds what the server wrote to the client, until count bytes
     * have arrived or 3000 runs out, and returns all it got, possibly fewer. With echo off,
     * echoed(socket, 1) ends with an empty array.
     */
    private fun echoed(socket: BluetoothSocket, count: Int): ByteArray {
        val sink = shadowOf(socket).outputStreamSink
        val out = ArrayList<Byte>()
        TestApp.waitFor(3000) {
            while (sink.available() > 0) out.add(sink.read().toByte())
            out.size >= count
        }
        return out.toByteArray()
    }

    @After
    fun end() = TestApp.endActivities()

    @Test
    fun clientBytesAppearInTheLogAndAreEchoedOnlyWhenEchoIsOn() {
        val activity = startServer()
        // The screen was started with the UUID stored as the last server UUID.
        assertEquals(PixelSppApplication.mmkv().decodeString("last_server_uuid"), activity.intent.getStringExtra("uuid_string"))
        val socket = connectClient(activity)
        send(socket, byteArrayOf(0x48, 0x69))
        // Received bytes are logged as "[address]" plus spaced hex pairs, so 0x48 0x69 gives "48
        // 69".
        assertTrue(TestApp.waitFor { rows(activity).contains("[$client]48 69") })
        // Echo is on by default, so both bytes come back.
        assertEquals(listOf<Byte>(0x48, 0x69), echoed(socket, 2).toList())

        shadowOf(activity).clickMenuItem(R.id.menuSettings)
        TestApp.waitFor { TestApp.shownDialogs().any { it.findViewById<View>(R.id.btnRequestDiscoverable) != null } }
        // The settings dialog is told apart from other shown dialogs by its discoverable button.
        val settings = TestApp.shownDialogs().last { it.findViewById<View>(R.id.btnRequestDiscoverable) != null }
        assertTrue(clickText(settings.window!!.decorView, activity.getString(R.string.response_client)))
        // Tapping the response label switches echo off in the view model.
        assertFalse(activity.viewModel.response.value!!)
        send(socket, byteArrayOf(0x21))
        assertTrue(TestApp.waitFor { rows(activity).contains("[$client]21") })
        // The byte is still logged, but nothing is written back.
        assertEquals(0, echoed(socket, 1).size)
    }

    @Test
    fun briefLogInATextEncodingShowsJustTheText() {
        val activity = startServer()
        val socket = connectClient(activity)
        shadowOf(activity).clickMenuItem(R.id.menuSettings)
        val settings = TestApp.waitForDialogWith(R.id.btnRequestDiscoverable)!!
        // Brief log is switched on. Tapping the encoding label, which still shows hex, then opens
        // a choice list.
        assertTrue(clickText(settings.window!!.decorView, activity.getString(R.string.simplify_log)))
        assertTrue(clickText(settings.window!!.decorView, "hex"))
        val choice = find(TestApp.shownDialogs().last().window!!.decorView) { it is ListView } as ListView
        choice.performItemClick(null, 3, 3) // utf-8
        TestApp.waitFor(100) { false }
        send(socket, "héllo".toByteArray())
        // In brief mode with UTF-8, the row holds only the decoded text, with no address prefix.
        assertTrue(TestApp.waitFor { rows(activity).contains("héllo") })
        settings.dismiss()
        // The settings are stored as JSON under server_mode_settings after the dialog is
        // dismissed.
        assertTrue(TestApp.waitFor { PixelSppApplication.mmkv().decodeString("server_mode_settings")?.contains("\"showEncoding\":\"utf-8\"") == true })
    }

    @Test
    fun exportsTheLogToAChosenFolderAndSharesIt() {
        val folder = File(TestApp.app.cacheDir, "picked").apply { mkdirs() }
        // The provider is registered under the same authority the tree uri below is built with.
        Robolectric.setupContentProvider(Folder::class.java, Folder.AUTHORITY)
        val activity = startServer()
        val socket = connectClient(activity)
        send(socket, byteArrayOf(0x31, 0x32))
        assertTrue(TestApp.waitFor { rows(activity).contains("[$client]31 32") })

        shadowOf(activity).clickMenuItem(R.id.menuExport)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        // The export asks for a document tree. Answering with a tree whose document id is the
        // folder's path sends the writes through Folder into that folder.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().setData(DocumentsContract.buildTreeDocumentUri(Folder.AUTHORITY, folder.path)))
        // Each logged row is written as "> " plus its log text and a newline.
        assertTrue(TestApp.waitFor { folder.listFiles()!!.any { it.readText().contains("> [$client]31 32\n") } })
        // single() also requires that exactly one file was made.
        assertTrue(folder.listFiles()!!.single().name.contains("_server_mode_log_"))
        assertTrue(TestApp.waitFor { ShadowToast.getTextOfLatestToast()?.startsWith(activity.getString(R.string.export_success)) == true })

        shadowOf(activity).clickMenuItem(R.id.menuShare)
        assertTrue(TestApp.waitFor { TestApp.peekStarted()?.action == Intent.ACTION_CHOOSER })
        // The chooser wraps a send intent whose stream uri points at the exported log.
        val shared = TestApp.peekStarted()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertTrue(TestApp.app.contentResolver.openInputStream(shared)!!.use { it.reader().readText() }.contains("> [$client]31 32\n"))
    }

    @Test
    fun backAsksAndExitStopsTheServer() {
        val activity = startServer()
        val socket = connectClient(activity)
        activity.onBackPressed()
        // Back shows a confirm dialog, and its positive action finishes the screen.
        TestApp.waitForDialogWith(R.id.tvPositive)!!.findViewById<View>(R.id.tvPositive)!!.performClick()
        assertTrue(activity.isFinishing)
        // Finishing also disconnects the client's socket.
        assertTrue(TestApp.waitFor { !socket.isConnected })
    }

    @Test
    fun leavingTheScreenStopsTheServerAndClosesClients() {
        val main = TestApp.startToMain()
        shadowOf(TestApp.app.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        // Built directly with a UUID extra, skipping the menu and the UUID dialog.
        val intent = Intent(main, PixelSppBtServerActivity::class.java).putExtra("uuid_string", "00001101-0000-1000-8000-00805f9b34fb")
        val controller = TestApp.build(PixelSppBtServerActivity::class.java, intent)
        val socket = connectClient(controller.get())
        // Driving the lifecycle through destroy must close the accepted client socket.
        controller.pause().stop().destroy()
        assertTrue(TestApp.waitFor { !socket.isConnected })
    }

    /** The folder the user picks, served as documents over plain files (document id = path). */
    class Folder : ContentProvider() {
        override fun onCreate() = true

        /**
         * Answers with one row describing the file whose path is the document id: a folder reports
         * the directory MIME type and may create children, a file reports text/plain and may be
         * written.
         */
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor {
            val f = File(DocumentsContract.getDocumentId(uri))
            val values = mapOf(
                Document.COLUMN_DOCUMENT_ID to f.path, Document.COLUMN_DISPLAY_NAME to f.name,
                Document.COLUMN_MIME_TYPE to if (f.isDirectory) Document.MIME_TYPE_DIR else "text/plain",
                Document.COLUMN_FLAGS to if (f.isDirectory) Document.FLAG_DIR_SUPPORTS_CREATE else Document.FLAG_SUPPORTS_WRITE,
            )
            // A null projection returns all four columns.
            val columns = projection ?: values.keys.toTypedArray()
            return MatrixCursor(columns).apply { addRow(columns.map { values[it] }) }
        }

        /** DocumentsContract.createDocument: a new file in the parent folder, answered with its uri. */
        override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
            // Any call is handled as a create: the new file is made under the parent's path with
            // the requested display name, and its document uri is built inside the same tree.
            val parent = extras!!.getParcelable<Uri>("uri")!!
            val f = File(DocumentsContract.getDocumentId(parent), extras.getString(Document.COLUMN_DISPLAY_NAME)!!).apply { createNewFile() }
            return Bundle().apply { putParcelable("uri", DocumentsContract.buildDocumentUriUsingTree(parent, f.path)) }
        }

        /**
         * The file is opened in the mode the caller asked for.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.parseMode(mode))

        /**
         * The remaining provider operations return nothing and change nothing.
         */
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

        companion object {
            /**
             * Must match the authority used both at registration and when building the tree uri.
             */
            const val AUTHORITY = "test.picked.folder"
        }
    }
}
