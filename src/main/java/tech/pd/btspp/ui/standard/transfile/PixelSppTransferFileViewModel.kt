/*
 * Sends an InputStream to a Bluetooth connection as 1024-byte packets and publishes progress
 * through LiveData. send reads the whole stream into queue on a background executor and writes the
 * first packet. Each successful onWrite callback then writes the next packet, so writes are
 * chained one at a time through callbacks. sending is the shared stop flag, checked by the reading
 * loop, by onWrite and by the connection listener; the activity clears it and the queue to abort.
 * LiveData changes made from background callbacks are posted to the main thread through handler.
 */
package tech.pd.btspp.ui.standard.transfile

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.poster.RunOn
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import java.io.IOException
import java.io.InputStream
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentLinkedQueue
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.entity.PixelSppBTDevice

class PixelSppTransferFileViewModel : BaseViewModel(), EventObserver {
    lateinit var device: PixelSppBTDevice
    private lateinit var connection: Connection
    /**
     * Set by the activity before send. updateProgress divides by it.
     */
    var totalLength = 0L
    private var lastUpdateUiTime = 0L
    /**
     * Counts only bytes whose write was reported as successful.
     */
    private var sentLength = 0L
    /**
     * Parsed as milliseconds in onWrite and slept after each packet is written.
     */
    val delay = MutableLiveData<String>().apply { value = "0" }
    val path = MutableLiveData<String>().apply { value = getString(R.string.unselected) }
    /**
     * A scale of 10000 lets the progress bar resolve 0.01%.
     */
    val max = MutableLiveData<Int>().apply { value = 10000 }
    val progress = MutableLiveData<Int>().apply { value = 0 }
    val percent = MutableLiveData<String>().apply { value = "0%" }
    val progressLabel = MutableLiveData<String>().apply { value = "-/-" }
    val state = MutableLiveData<String>().apply { value = "" }
    val queue = ConcurrentLinkedQueue<ByteArray>()
    val sending = MutableLiveData<Boolean>().apply { value = false }
    val fileSelected = MutableLiveData<Boolean>().apply { value = false }
    private var failCount = 0
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(owner: LifecycleOwner) {
        BTManager.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().unregisterObserver(this)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, connectionState: Int) {
        // Any connection state other than 4 stops the transfer.
        if (connectionState != 4) {
            sending.value = false
            state.value = getString(R.string.disconnected)
        }
    }

    override fun onWrite(
        device: BluetoothDevice,
        tag: String,
        value: ByteArray,
        success: Boolean
    ) {
        // Callbacks that arrive after sending becomes false are ignored, which ends the write
        // chain.
        if (sending.value!!) {
            if (success) {
                failCount = 0
                // For example, a 2500-byte file is queued as 1024, 1024 and 452 bytes, and these
                // add up to totalLength.
                sentLength += value.size
                if (queue.isNotEmpty()) {
                    val bytes = queue.remove()
                    connection.write("hex", bytes, null)
                    try {
                        Thread.sleep(delay.value!!.toLong())
                    } catch (ignored: Exception) {
                    }
                } else {
                    handler.post {
                        state.value = getString(R.string.send_complete)
                    }
                }
                updateProgress()
            } else {
                // the previous count decides whether to give up or retry the same packet
                if (failCount++ > 3) {
                    handler.post {
                        sending.value = false
                        state.value = getString(R.string.send_fail_continuous_write_fail)
                    }
                } else {
                    connection.write("hex", value, null)
                }
            }
        }
    }

    /**
     * For example, 1024 of 2500 bytes sent gives "40.96%" and a progress value of 4096.
     */
    private fun updateProgress() {
        // UI updates are throttled to at most one every 200 ms; the last one always goes through.
        if (sentLength < totalLength && System.currentTimeMillis() - lastUpdateUiTime < 200) return
        lastUpdateUiTime = System.currentTimeMillis()
        handler.post {
            progressLabel.value = "$sentLength/$totalLength"
            val percentFloat = sentLength.toFloat() / totalLength
            percent.value = DecimalFormat("#0.00").format(percentFloat * 100) + "%"
            progress.value = (max.value!! * percentFloat).toInt()
            // Sending ends once the confirmed bytes reach totalLength.
            if (sentLength >= totalLength) {
                sending.value = false
            }
        }
    }

    /**
     * If there is no connection for the device, send returns with sending still false and nothing
     * queued. Otherwise the counters and the queue are reset before reading starts.
     */
    fun send(inputStream: InputStream) {
        val tmpConnection =
            BTManager.getInstance().getConnection(device.origin) ?: return
        connection = tmpConnection
        sentLength = 0
        queue.clear()
        sending.value = true
        MyApp.instance.executor.execute {
            var length: Int
            val buffer = ByteArray(1024)
            try {
                // The loop stops at end of stream or once sending turns false. copyOf(length) is
                // needed because the buffer is reused and the last read may be shorter than 1024
                // bytes.
                while (inputStream.read(buffer).also { length = it } != -1 && sending.value!!) {
                    queue.add(buffer.copyOf(length))
                }
            } catch (e: IOException) {
                // A read error stops sending; the finally block still closes the stream.
                handler.post { sending.value = false }
                return@execute
            } finally {
                inputStream.close()
            }
            // An empty file queues nothing, so no write is started and sending ends here.
            if (queue.isNotEmpty()) {
                // Resets the retry counter before the first write of a new chain.
                failCount = 0
                val bytes = queue.remove()
                connection.write("hex", bytes, null)
            } else {
                handler.post {
                    sending.value = false
                    state.value = getString(R.string.send_complete)
                }
            }
        }
    }
}
