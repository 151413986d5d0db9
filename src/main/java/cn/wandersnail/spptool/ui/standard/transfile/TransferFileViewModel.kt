/*
 * Sends a stream's bytes over an existing Bluetooth connection in chunks of up to 1024 bytes and
 * publishes progress as LiveData. startSending queues the whole stream on an executor, then writes
 * one chunk. Each successful onWrite writes the next chunk and updates progress. The caller must
 * set device and totalSize first, and the sending flag stops both the reader loop and the write
 * chain.
 */
package cn.wandersnail.spptool.ui.standard.transfile

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.InputStream
import java.text.DecimalFormat
import java.util.concurrent.ConcurrentLinkedQueue
import top.valvanix.spptool.R

class TransferFileViewModel : BaseViewModel(), EventObserver {
    lateinit var device: BTDevice
    /**
     * 10000 steps give the bar a resolution of 0.01%, matching the two decimals of progressText.
     */
    val maxProgress = MutableLiveData(10000)
    val progress = MutableLiveData(0)
    val progressText = MutableLiveData("0%")
    val sizeText = MutableLiveData("-/-")
    val statusText = MutableLiveData("")
    /**
     * Milliseconds to pause after each chunk write, kept as text and parsed with toLong in
     * onWrite.
     */
    val delay = MutableLiveData("0")
    val sending = MutableLiveData(false)
    // 已选择文件
    val fileReady = MutableLiveData(false)
    val fileName = MutableLiveData(getString(R.string.unselected))
    private lateinit var connection: Connection
    /**
     * Filled by the executor thread, drained by onWrite and cleared by the activity, so it is a
     * concurrent queue.
     */
    val pendingChunks = ConcurrentLinkedQueue<ByteArray>()
    private var sentBytes = 0L
    var totalSize = 0L
    private var failCount = 0
    private var lastProgressTime = 0L

    private fun updateProgress() {
        val time = System.currentTimeMillis()
        if (time - lastProgressTime < 200 && sentBytes < totalSize) return  // 200ms限流
        lastProgressTime = time
        AndroidSchedulers.mainThread().scheduleDirect {
            sizeText.value = "${sentBytes}/${totalSize}"
            // Example: with totalSize 4096 and sentBytes 1024 this is 0.25, giving "25.00%" and
            // progress 2500; once sentBytes reaches totalSize the throttle is skipped and sending
            // turns false.
            val currentProgress = sentBytes / totalSize.toFloat()
            progressText.value = "${DecimalFormat("#0.00").format(currentProgress * 100)}%"
            progress.value = (currentProgress * maxProgress.value!!).toInt()
            if (sentBytes >= totalSize) {
                sending.value = false
            }
        }
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, connectionState: Int) {
        // Any connection state other than 4 stops the transfer; @RunOn(MAIN) allows setting
        // LiveData directly.
        if (connectionState != 4) {
            sending.value = false
            statusText.value = getString(R.string.disconnected)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        BTManager.getInstance().registerObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().unregisterObserver(this)
    }

    override fun onWrite(device: BluetoothDevice, uuid: String, value: ByteArray, success: Boolean) {
        if (sending.value!!) {
            if (success) {
                failCount = 0
                sentBytes += value.size
                // Each confirmed write starts the next one, so only one chunk is in flight at a
                // time.
                if (pendingChunks.isNotEmpty()) {
                    val v = pendingChunks.remove()
                    connection.write("hex", v, null)
                    //控制写入速度
                    try {
                        Thread.sleep(delay.value!!.toLong())
                    } catch (e: Exception) {
                    }
                } else {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        statusText.value = getString(R.string.send_complete)
                    }
                }
                updateProgress()
            } else {
                // failCount counts consecutive failures and resets on success: failures one to
                // four resend the same chunk, and the fifth in a row stops the send.
                if (failCount++ > 3) {
                    AndroidSchedulers.mainThread().scheduleDirect {
                        sending.value = false
                        statusText.value = getString(R.string.send_fail_continuous_write_fail)
                    }
                } else {
                    connection.write("hex", value, null)
                }
            }
        }
    }

    fun startSending(inputStream: InputStream) {
        val manager = BTManager.getInstance()
        val con = manager.getConnection(device.origin)
        // With no connection for the device nothing starts and sending stays false.
        if (con != null) {
            connection = con
            sentBytes = 0
            sending.value = true
            MyApplication.getInstance().executor.execute {
                var count: Int
                val buf = ByteArray(1024)
                //先全部读出来存到分块列表，再写入
                try {
                    // copyOf(count) trims the reused buffer, so a final 300-byte read queues a
                    // 300-byte chunk.
                    while (inputStream.read(buf).also { count = it } != -1 && sending.value!!) {
                        pendingChunks.add(buf.copyOf(count))
                    }
                } catch (e: Exception) {
                    // Dropping the chunks already read leaves the queue empty, so the check below
                    // writes nothing.
                    pendingChunks.clear()
                    AndroidSchedulers.mainThread().scheduleDirect {
                        sending.value = false
                    }
                } finally {
                    inputStream.close()
                }
                if (pendingChunks.isNotEmpty()) {
                    failCount = 0
                    //取一个开始写入
                    val v = pendingChunks.remove()
                    connection.write("hex", v, null)
                }
            }
        }
    }
}
