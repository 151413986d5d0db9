/*
 * Runs a Bluetooth RFCOMM server that accepts clients in a background loop, reads each client's
 * bytes in its own executor task, can echo them back, and keeps a trimmed in-memory log for the
 * UI. startServer opens the listening socket, and its accept loop passes each socket to
 * manageConnectedSocket. release closes every socket, which unblocks those loops. Changes to the
 * connection list are posted to the main thread, and a repeating timer tells the list to redraw
 * unless paused.
 */
package tech.pd.btspp.ui.standard.server

import android.annotation.SuppressLint
import android.bluetooth.BluetoothServerSocket
import android.bluetooth.BluetoothSocket
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.util.Logger
import cn.wandersnail.commons.util.StringUtils
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.PixelSppAppLogSaver
import tech.pd.btspp.R
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter

class PixelSppBtServerViewModel : BaseViewModel() {
    private var serverSocket: BluetoothServerSocket? = null
    /**
     * Must be assigned before startServer, otherwise reading it throws inside that method's try
     * block and is logged as a start failure.
     */
    lateinit var serverUuid: UUID
    /**
     * Keeps the accept loop alive and stops a second listening socket from opening; release and a
     * failed start clear it.
     */
    private var running = false
    /**
     * The list is changed in place and then reassigned on the main thread, so observers are
     * notified.
     */
    val connectedConnections = MutableLiveData(arrayListOf<BluetoothSocket>())
    val showLogSelectionTip = MutableLiveData(!MyApp.mmkv().decodeBool("to_enter_log_selection_tip_shown"))
    val onDataSetChangeEvent = MutableLiveData<Event<Unit>>()
    private var logLength = 0
    val logs = arrayListOf<PixelSppRealtimeLogListAdapter.Item>()
    var pause: MutableLiveData<Boolean> = MutableLiveData(false)
    val autoScroll = MutableLiveData(getSettings().autoScroll)
    val response = MutableLiveData(getSettings().response)
    val simplify = MutableLiveData(getSettings().simplify)
    var showEncoding = MutableLiveData(getSettings().showEncoding)
    /**
     * Drives list refreshes: each tick emits onDataSetChangeEvent unless paused, so while paused
     * logs keep growing but the list is not redrawn.
     */
    private val timer = object : AbstractTimer(true) {
        override fun onTick() {
            if (isRunning) {
                if (!pause.value!!) {
                    onDataSetChangeEvent.value = Event(Unit)
                }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    // Reads the saved server settings, falling back to defaults when none are stored
    private fun getSettings(): PixelSppBtServerSettings {
        val json = MyApp.mmkv().decodeString("server_mode_settings")
        return if (json == null) {
            PixelSppBtServerSettings()
        } else {
            MyApp.gson.fromJson(json, PixelSppBtServerSettings::class.java)
        }
    }

    /**
     * Reader tasks call this off the main thread, so the lock it shares with clear guards logs and
     * logLength.
     */
    private fun addLog(string: String?, color: Int) {
        if (string == null) return
        synchronized(this) {
            // Once the total passes 100000 characters, the oldest entries are dropped until more
            // than 50000 have gone. With 1000-character entries and a total of 100010, 51 entries
            // are removed and the total drops to 49010 before the new string is added.
            if (logLength > 100000) {
                var len = 0
                val iterator: MutableIterator<PixelSppRealtimeLogListAdapter.Item> = logs.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    len += item.content.length
                    iterator.remove()
                    if (len > 50000) {
                        break
                    }
                }
                // 重新设置日志长度
                logLength -= len
            }
            logLength += string.length
            logs.add(PixelSppRealtimeLogListAdapter.Item(System.currentTimeMillis(), string, color))
        }
    }

    private fun manageConnectedSocket(socket: BluetoothSocket) {
        // Runs on the main thread because the LiveData value is set directly; the contains check
        // keeps one entry per socket.
        handler.post {
            val list = connectedConnections.value!!
            if (!list.contains(socket)) {
                list.add(socket)
            }
            connectedConnections.value = list
            val s = getString(R.string.connected)
            val text = "[" + socket.remoteDevice.address + "]" + getString(R.string.connected)
            addLog(if (simplify.value!!) s else text, Color.BLACK)
            PixelSppAppLogSaver.instance.log(Log.DEBUG, text)
        }
        // Each client gets its own executor task, which blocks on read until the socket fails or
        // is closed.
        MyApp.instance.executor.execute {
            val inputStream = socket.inputStream
            val outputStream = socket.outputStream
            val buffer = ByteArray(1024)
            while (true) {
                try {
                    // Only the bytes actually read are kept. At end of stream read returns -1,
                    // copyOf throws, and the catch branch handles it as a disconnect.
                    val data = buffer.copyOf(inputStream.read(buffer))
                    // The encoding is read again for every packet, so a change made in the
                    // settings dialog applies to the next read. "hex" gives hex text; any other
                    // value is used as a charset name.
                    var received = if (showEncoding.value == "hex") StringUtils.toHex(data) else String(
                        data,
                        Charset.forName(showEncoding.value)
                    )
                    val text = "[" + socket.remoteDevice.address + "]" + received
                    addLog(if (simplify.value!!) received else text, 0xFF088C32.toInt())
                    PixelSppAppLogSaver.instance.log(Log.DEBUG, text)
                    if (response.value!!) {
                        outputStream.write(data)
                    }
                } catch (e: Exception) {
                    // Any failure, including a write error while echoing, ends this client: the
                    // socket is closed and then removed from the list on the main thread.
                    try {
                        socket.close()
                    } catch (ignored: Exception) {
                    }
                    handler.post {
                        val list = connectedConnections.value!!
                        list.remove(socket)
                        connectedConnections.value = list
                        val s = getString(R.string.disconnected)
                        val text = "[" + socket.remoteDevice.address + "]" + getString(R.string.disconnected)
                        addLog(if (simplify.value!!) s else text, Color.BLACK)
                        PixelSppAppLogSaver.instance.log(Log.DEBUG, text)
                    }
                    break
                }
            }
        }
    }

    fun clear() {
        synchronized(this) {
            logLength = 0
            logs.clear()
        }
        onDataSetChangeEvent.value = Event(Unit)
    }

    @SuppressLint("MissingPermission")
    fun startServer() {
        // Called before the running check, so every call starts the refresh timer, even when the
        // server is already up.
        timer.start(0, 300)
        if (running) {
            return
        }
        running = true
        try {
            // A null adapter or a null socket throws here and ends up in the failure branch below.
            val serverSocket = BTManager.getInstance().adapter()!!
                .listenUsingInsecureRfcommWithServiceRecord("Spp Server", serverUuid)
            this.serverSocket = serverSocket
            if (serverSocket == null) {
                throw Exception()
            }
            addLog(getString(R.string.server_start_success), Color.BLACK)
            PixelSppAppLogSaver.instance.log(Log.DEBUG, getString(R.string.server_start_success))
            MyApp.instance.executor.execute {
                var socket: BluetoothSocket?
                while (running) {
                    socket = try {
                        this@PixelSppBtServerViewModel.serverSocket?.accept()
                    } catch (e: IOException) {
                        null
                    }
                    if (socket != null) {
                        manageConnectedSocket(socket!!)
                    }
                }
            }
        } catch (t: Throwable) {
            running = false
            addLog(
                "${getString(R.string.server_start_failed)}: ${t.message}",
                ContextCompat.getColor(context, R.color.errorColor)
            )
            PixelSppAppLogSaver.instance.log(Log.ERROR, "${getString(R.string.server_start_failed)}: ${t.message}")
        }
    }

    /**
     * Closing each client socket makes its blocked read throw, so each reader task posts its own
     * removal and disconnect log.
     */
    fun release() {
        timer.stop()
        running = false
        connectedConnections.value?.forEach {
            try {
                it.close()
            } catch (e: Exception) {
                // ignore;
            }
        }
        try {
            serverSocket?.close()
        } catch (e: IOException) {
            Logger.e("BtServerViewModel", "Could not close the connect socket", e)
        }
    }

    override fun onCleared() {
        release()
    }

    fun dismissLogSelectionTip() {
        MyApp.mmkv().encode("to_enter_log_selection_tip_shown", true)
        showLogSelectionTip.value = false
    }

    fun pauseOrResume(v: View) {
        pause.value = !pause.value!!
    }
}
