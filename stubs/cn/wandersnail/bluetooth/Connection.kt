// Stand-in for the maker's Bluetooth library: one RFCOMM connection to a device (connect, read loop, queued write).
package cn.wandersnail.bluetooth

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import java.io.IOException
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue

@SuppressLint("MissingPermission")
class Connection internal constructor(val device: BluetoothDevice, private val manager: BTManager) {
    private class Packet(val tag: String, val value: ByteArray, val callback: ((ByteArray, Boolean) -> Unit)?)

    /** 0 disconnected, 1 connecting, 2 pairing, 3 paired, 4 connected, 5 released. */
    @Volatile
    var state = STATE_DISCONNECTED
        private set

    @Volatile
    private var socket: BluetoothSocket? = null
    private var reader: Thread? = null
    private var writer: Thread? = null
    private val queue = LinkedBlockingQueue<Packet>()

    val isConnected: Boolean
        get() = state == STATE_CONNECTED && socket != null

    internal fun setState(newState: Int) {
        if (state == newState || state == STATE_RELEASED) return
        state = newState
        manager.notifyConnectionState(device, newState)
    }

    /** Connects to the service [uuid] of the device on a worker thread; [callback] hears the result. */
    fun connect(uuid: UUID, callback: ConnectCallback?) {
        synchronized(this) {
            if (state == STATE_RELEASED) {
                manager.post { callback?.onFail("connection released", null) }
                return
            }
            if (state != STATE_DISCONNECTED) return
            setState(STATE_CONNECTING)
        }
        Thread({
            var s: BluetoothSocket? = null
            try {
                try {
                    manager.adapter()?.cancelDiscovery()
                } catch (ignore: SecurityException) {
                }
                s = device.createRfcommSocketToServiceRecord(uuid)
                s.connect()
                synchronized(this) {
                    if (state == STATE_DISCONNECTED || state == STATE_RELEASED) throw IOException("connect canceled")
                    socket = s
                    startWorkers(s)
                    setState(STATE_CONNECTED)
                }
                manager.post { callback?.onSuccess() }
            } catch (t: Throwable) {
                try {
                    s?.close()
                } catch (ignore: IOException) {
                }
                setState(STATE_DISCONNECTED)
                manager.post { callback?.onFail("connect failed: ${t.message}", t) }
            }
        }, "bt-connect-${device.address}").start()
    }

    private fun startWorkers(s: BluetoothSocket) {
        val input = s.inputStream
        val output = s.outputStream
        reader = Thread({
            val buffer = ByteArray(1024)
            try {
                while (!Thread.currentThread().isInterrupted) {
                    val len = input.read(buffer)
                    if (len < 0) break
                    if (len > 0) manager.notifyRead(device, buffer.copyOf(len))
                }
            } catch (ignore: IOException) {
            }
            lost(s)
        }, "bt-read-${device.address}").apply { start() }
        writer = Thread({
            try {
                while (true) {
                    val packet = queue.take()
                    val success = try {
                        output.write(packet.value)
                        output.flush()
                        true
                    } catch (e: IOException) {
                        false
                    }
                    manager.notifyWrite(device, packet.tag, packet.value, success)
                    packet.callback?.let { cb -> manager.post { cb(packet.value, success) } }
                }
            } catch (ignore: InterruptedException) {
            }
        }, "bt-write-${device.address}").apply { start() }
    }

    /** The read loop ended by itself: the link is lost. */
    private fun lost(s: BluetoothSocket) {
        synchronized(this) {
            if (socket !== s) return
        }
        disconnect()
    }

    /** Queues [value]; once sent, observers get onWrite with [tag]. Fails at once when not connected. */
    fun write(tag: String, value: ByteArray, callback: ((ByteArray, Boolean) -> Unit)?) {
        if (!isConnected) {
            manager.notifyWrite(device, tag, value, false)
            callback?.let { cb -> manager.post { cb(value, false) } }
            return
        }
        queue.add(Packet(tag, value, callback))
    }

    /** Drops the writes not yet sent. */
    fun clearQueue() {
        queue.clear()
    }

    fun disconnect() {
        val s: BluetoothSocket?
        synchronized(this) {
            if (state == STATE_RELEASED) return
            s = socket
            socket = null
            reader?.interrupt()
            writer?.interrupt()
            reader = null
            writer = null
            queue.clear()
        }
        try {
            s?.close()
        } catch (ignore: IOException) {
        }
        setState(STATE_DISCONNECTED)
    }

    /** Disconnects for good; the manager forgets this connection. */
    internal fun release() {
        disconnect()
        setState(STATE_RELEASED)
    }

    companion object {
        /** The standard serial-port profile service. */
        @JvmField
        val SPP_UUID: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

        internal const val STATE_DISCONNECTED = 0
        internal const val STATE_CONNECTING = 1
        internal const val STATE_PAIRING = 2
        internal const val STATE_PAIRED = 3
        internal const val STATE_CONNECTED = 4
        internal const val STATE_RELEASED = 5
    }
}
