/*
 * Runs a Bluetooth RFCOMM server and keeps an in-memory log of connections and received data for
 * the screen to show. startServer opens a listening socket and loops on a background executor
 * accepting clients, handing each socket to handleConnected. handleConnected records the socket in
 * connectedConnections on the main thread, then starts a reader loop that logs incoming bytes as
 * hex or decoded text and can echo them back. When a read throws, the socket is closed and removed
 * from the list on the main thread. serverUuid must be assigned before startServer is called, and
 * the stored settings are read once at construction.
 */
package cn.wandersnail.spptool.ui.standard.server

import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.spptool.AppLogSaver
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.ui.BaseViewModel
import cn.wandersnail.spptool.ui.common.log.entity.LogEntry
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import top.valvanix.spptool.R

class BtServerViewModel : BaseViewModel() {
    private var logLength = 0
    val clearEvent = MutableLiveData<Event<Unit>>()
    val logs = arrayListOf<LogEntry>()
    var autoScroll: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val timestampEnabled: MutableLiveData<Boolean>
    val response: MutableLiveData<Boolean>
    val simplify: MutableLiveData<Boolean>
    val connectedConnections: MutableLiveData<ArrayList<BluetoothSocket>>
    val logSelectionTip: MutableLiveData<Boolean>
    var showEncoding = MutableLiveData<String>()
    private var serverSocket: BluetoothServerSocket? = null
    private var running = false
    lateinit var serverUuid: UUID

    init {
        connectedConnections = MutableLiveData()
        connectedConnections.value = arrayListOf()
        logSelectionTip = MutableLiveData()
        // The tip stays visible until dismissSelectionTip stores the flag; a missing key decodes
        // as false, so the tip shows on first use.
        logSelectionTip.value = !MMKV.defaultMMKV().decodeBool("to_enter_log_selection_tip_shown")
        autoScroll.value = false
        timestampEnabled = MutableLiveData()
        timestampEnabled.value = loadSettings().timestampEnabled
        response = MutableLiveData()
        response.value = loadSettings().response
        simplify = MutableLiveData()
        simplify.value = loadSettings().simplify
        showEncoding.value = loadSettings().showEncoding
    }

    /**
     * Synchronized because the reader threads and the main thread both append to the log. Once the
     * total text passes 100000 characters, the oldest entries are removed from the front until
     * more than 50000 characters have gone. For example, 101 entries of 1000 characters total
     * 101000, so 51 entries (51000 characters) are removed.
     */
    private fun appendLog(text: String?, textColor: Int) {
        if (text == null) return
        synchronized(this) {
            if (logLength > 100000) {
                var length = 0
                val it: MutableIterator<*> = logs.iterator()
                while (it.hasNext()) {
                    val entry = it.next() as LogEntry
                    length += entry.text.length
                    it.remove()
                    if (length > 50000) {
                        break
                    }
                }
                logLength = length
            }
            logLength += text.length
            logs.add(LogEntry(System.currentTimeMillis(), text, textColor))
        }
    }

    /**
     * Ticks every 300 ms once startServer starts it. While auto-scroll is off, each tick posts
     * clearEvent.
     */
    private val timer: AbstractTimer = object : AbstractTimer(true) {
        override fun onTick() {
            if (isRunning) {
                if (!autoScroll.value!!) {
                    clearEvent.value = Event(Unit)
                }
            }
        }
    }

    /**
     * Falls back to default ServerSettings when nothing has been saved under the key; otherwise
     * the settings are parsed from JSON.
     */
    private fun loadSettings(): ServerSettings {
        val settings = MMKV.defaultMMKV().decodeString("server_mode_settings")
        return if (settings == null) {
            ServerSettings()
        } else {
            JSON.parseObject(settings, ServerSettings::class.java)
        }
    }

    private fun handleConnected(socket: BluetoothSocket) {
        // The list is changed in place and then reassigned, because reassigning the value is what
        // notifies observers. The contains check keeps a socket from being listed twice.
        AndroidSchedulers.mainThread().scheduleDirect {
            val list = connectedConnections.value!!
            if (!list.contains(socket)) {
                list.add(socket)
            }
            connectedConnections.value = list
            val message = "[${socket.remoteDevice.address}]${getString(R.string.connected)}"
            appendLog(if (!simplify.value!!) message else getString(R.string.connected), 0xFF000000.toInt())
            AppLogSaver.getInstance().log(Log.DEBUG, message)
        }
        MyApplication.getInstance().executor.execute {
            val stream = socket.inputStream
            val outStream = socket.outputStream
            val buffer = ByteArray(1024)
            try {
                while (true) {
                    // 读到-1即关闭状态
                    val byteArray = buffer.copyOf(stream.read(buffer))
                    // showEncoding is either "hex" or a charset name. An unknown name makes
                    // Charset.forName throw, which also closes the connection.
                    val str = if (showEncoding.value == "hex") StringUtils.toHex(byteArray) else String(byteArray, Charset.forName(showEncoding.value))
                    val message = "[${socket.remoteDevice.address}]${str}"
                    appendLog(if (!simplify.value!!) message else str, 0xFF088C32.toInt())
                    AppLogSaver.getInstance().log(Log.DEBUG, message)
                    // When response is on, each chunk is echoed back unchanged on the same socket.
                    if (response.value!!) {
                        outStream.write(byteArray)
                    }
                }
            } catch (e: Exception) {
                // Any failure, including a close from stopServer, ends here. The socket is closed
                // quietly and the list update is posted to the main thread, because LiveData
                // values are set there.
                try {
                    socket.close()
                } catch (e: Exception) {
                }
                AndroidSchedulers.mainThread().scheduleDirect {
                    val list = connectedConnections.value!!
                    list.remove(socket)
                    connectedConnections.value = list
                    val message = "[${socket.remoteDevice.address}]${getString(R.string.disconnected)}"
                    appendLog(if (!simplify.value!!) message else getString(R.string.disconnected), 0xFF000000.toInt())
                    AppLogSaver.getInstance().log(Log.DEBUG, message)
                }
            }
        }
    }

    /**
     * Closing the client sockets makes their blocked reads throw, so each reader loop runs its
     * disconnect cleanup. Closing the server socket unblocks accept.
     */
    fun stopServer() {
        timer.stop()
        running = false
        connectedConnections.value?.forEach {
            try {
                it.close()
            } catch (e: Exception) {
                // ignores
            }
        }
        try {
            serverSocket?.close()
        } catch (e: IOException) {
            Logger.e("BtServerViewModel", "Could not close the connect socket", e)
        }
    }

    fun startServer() {
        // The timer restarts on every call, even when the server is already running.
        timer.start(0, 300)
        if (running) return
        running = true
        try {
            // Opens a listening RFCOMM channel that does not require an authenticated or encrypted
            // link. A null result is turned into an exception so it is reported as a start
            // failure.
            serverSocket = BTManager.getInstance().bluetoothAdapter!!.listenUsingInsecureRfcommWithServiceRecord("Spp Server", serverUuid)
                ?: throw Exception()
            appendLog(getString(R.string.server_start_success), 0xFF000000.toInt())
            AppLogSaver.getInstance().log(Log.DEBUG, getString(R.string.server_start_success))
            MyApplication.getInstance().executor.execute {
                // Accept failures are ignored and the loop tries again. After stopServer sets
                // running to false and closes the socket, the loop exits.
                while (running) {
                    var socket: BluetoothSocket? = null
                    try {
                        socket = serverSocket?.accept()
                    } catch (e: IOException) {
                        // 接受连接失败，继续等待
                    }
                    socket?.let(::handleConnected)
                }
            }
        } catch (e: Exception) {
            appendLog(getString(R.string.server_start_failed) + ": " + e.message, ContextCompat.getColor(getContext(), R.color.errorColor))
            AppLogSaver.getInstance().log(Log.ERROR, getString(R.string.server_start_failed) + ": " + e.message)
        }
    }

    fun clear() {
        synchronized(this) {
            logLength = 0
            logs.clear()
        }
        // clearEvent tells observers to drop what they show, after the log has been emptied under
        // the same lock appendLog uses.
        clearEvent.value = Event(Unit)
    }

    fun dismissSelectionTip() {
        MMKV.defaultMMKV().encode("to_enter_log_selection_tip_shown", true)
        logSelectionTip.value = false
    }

    fun toggleAutoScroll(v: View) {
        autoScroll.value = !autoScroll.value!!
    }
}
