/*
 * Sends a list of saved fast-send commands to one Bluetooth device in order, repeating while the
 * running flag is true. The device must be set and the commands loaded by ID before sendCmds runs.
 * Each pass encodes every command, appends the configured line ending and waits for the interval
 * text. The list is locked because loading runs in a coroutine while sending runs on the
 * application executor.
 */
package cn.wandersnail.spptool.ui.standard.fast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.Result
import cn.wandersnail.spptool.data.source.succeeded
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.ui.BaseViewModel
import com.tencent.mmkv.MMKV
import java.nio.charset.Charset
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class MultiFastSendViewModel : BaseViewModel() {
    /**
     * Must be set through setDevice before sendCmds, which reads it unconditionally.
     */
    private lateinit var device: BTDevice
    private val cmdList = arrayListOf<FastSendCmd>()
    private val dataSource = DataSourceManager.getFastSendCmdDataSource(getContext())
    private val intervalLiveData = MutableLiveData<String>()
    private val runningLiveData = MutableLiveData(false)
    fun getDevice(): BTDevice {
        return device
    }
    fun setDevice(value: BTDevice) {
        device = value
    }
    
    fun getCmds(): ArrayList<FastSendCmd> {
        return cmdList
    }

    fun getIntervalData(): MutableLiveData<String> {
        return intervalLiveData
    }

    fun getRunningState(): MutableLiveData<Boolean> {
        return runningLiveData
    }

    /**
     * 根据传进来的ID，加载出需要发的命令列表
     */
    fun loadCmds(ls: LongArray?) {
        // A null array loads nothing. IDs are fetched in array order, and any failed lookup is
        // skipped, so the list can be shorter than the array.
        ls?.let { ids ->
            GlobalScope.launch {
                ids.forEach {
                    val result = dataSource.getById(it)
                    if (result.succeeded) {
                        synchronized(cmdList) {
                            cmdList.add((result as Result.Success).data!!)
                        }
                    }
                }
            }
        }
    }

    /**
     * 顺序循环发送命令
     */
    fun sendCmds() {
        // Without a connection for this device, nothing is sent.
        val btConnection = BTManager.getInstance().getConnection(device.origin)
        if (btConnection != null) {
            MyApplication.instance.executor.execute {
                // The do-while sends the list at least once, even when the running flag is already
                // false.
                do {
                    // Iterates over a copy taken under the lock, so commands added by loadCmds
                    // mid-pass do not disturb this pass.
                    for (bean in synchronized(cmdList) { ArrayList(getCmds()) }) {
                        var data = if (bean.encoding == "hex") {
                            var str = bean.cmd.replace(" ", "")
                            // Odd-length hex gets a leading zero. For example, "A 1B" becomes
                            // "0A1B" and then the bytes 0x0A and 0x1B.
                            if (str.length % 2 != 0) {
                                str = "0$str"
                            }
                            ByteArray(str.length / 2) {
                                val begin = it * 2
                                str.substring(begin, begin + 2).toInt(16).toByte()
                            }
                        } else {
                            bean.cmd.toByteArray(Charset.forName(bean.encoding))
                        }
                        // A stored setting of 1 appends CR LF, 2 appends LF, and any other value
                        // sends the bytes unchanged.
                        when (MMKV.defaultMMKV().decodeInt("line_break", 0)) {
                            1 -> {
                                //CRLF
                                data = data.copyOf(data.size + 2)
                                data[data.size - 2] = '\r'.code.toByte()
                                data[data.size - 1] = '\n'.code.toByte()
                            }

                            2 -> {
                                //LF
                                data = data.copyOf(data.size + 1)
                                data[data.size - 1] = '\n'.code.toByte()
                            }
                        }
                        btConnection.write(bean.encoding, data, null)
                        val intervalText = intervalLiveData.value
                        if (!intervalText.isNullOrEmpty()) {
                            // The interval text is taken as milliseconds to wait after each
                            // command. Empty or null means no pause.
                            Thread.sleep(intervalText.toLong())
                        }
                    }
                } while (runningLiveData.value == true)
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing the flag ends the send loop after its current pass.
        runningLiveData.value = false
    }
}
