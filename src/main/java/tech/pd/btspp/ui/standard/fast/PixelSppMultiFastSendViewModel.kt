/*
 * Holds the commands picked for a batch send, plus the delay text and loop flag bound to the
 * screen, and sends them to the device's connection. The commands are loaded by id on a
 * main-thread coroutine. write() runs on the app executor and works on a snapshot of the list.
 * Each command is turned into bytes as hex or via its charset, then gets an optional line break
 * appended and is written.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import java.nio.charset.Charset
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import cn.wandersnail.commons.util.ToastUtils
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.data.source.local.PixelSppFastSendCmdDataSource
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.data.source.succeeded

class PixelSppMultiFastSendViewModel : BaseViewModel() {
    /**
     * Guarded by synchronized on itself, because loadCmds adds on the main thread while write
     * copies it on an executor thread.
     */
    val list = ArrayList<FastSendCmd>()
    private val dataSource = DataSourceManager.getFastSendCmdDataSource(MyApp.instance)
    lateinit var device: PixelSppBTDevice
    val delay = MutableLiveData<String>()
    val loop: MutableLiveData<Boolean> = MutableLiveData(false)

    fun loadCmds(ids: LongArray?) {
        MainScope().launch {
            // The ids are fetched one after another in one coroutine, so the list keeps their
            // order; failed lookups are skipped and null ids load nothing.
            ids?.forEach {
                val result = dataSource.selectOne(it)
                if (result.succeeded) {
                    synchronized(list) { list.add((result as PixelSppResult.Success<FastSendCmd?>).data!!) }
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Clearing loop lets a running send loop end after its current pass.
        loop.value = false
    }

    fun write() {
        // Returns silently if the device has no open connection.
        val device = BTManager.getInstance().getConnection(device.origin) ?: return
        // A null or empty delay passes. "abc" becomes -1 through toLongOrNull, and "-5" is
        // negative, so both show the toast and nothing is sent.
        if (delay.value?.let { it.isNotEmpty() && (it.toLongOrNull() ?: -1) < 0 } == true) {
            ToastUtils.showShort(R.string.delay_not_number)
            return
        }
        MyApp.instance.executor.execute {
            do {
                // A fresh copy each pass lets commands that finish loading later join the next
                // pass without clashing with concurrent adds.
                for (fastSendCmd in synchronized(list) { ArrayList(list) }) {
                    val data = if (fastSendCmd.encoding == "hex") {
                        // For example, "A 1B" loses its space to become "A1B", is left-padded to
                        // "0A1B", and yields bytes 0x0A and 0x1B. "FF" wraps to -1 through toByte.
                        var s = fastSendCmd.cmd.replace(" ", "")
                        if (s.length % 2 != 0) {
                            s = "0$s"
                        }
                        val data = ByteArray(s.length / 2)
                        var index = 0
                        for (i in data.indices) {
                            val item = s.substring(index, index + 2)
                            val value = item.toInt(16)
                            data[i] = value.toByte()
                            index += 2
                        }
                        data
                    } else {
                        val charset = Charset.forName(fastSendCmd.encoding)
                        fastSendCmd.cmd.toByteArray(charset)
                    }
                    // The setting is read for every command. 1 appends CR LF (13, 10), 2 appends
                    // only LF, and any other value sends the bytes unchanged.
                    val extraData = when (MyApp.mmkv().decodeInt("line_break", 0)) {
                        1 -> { //"\r\n"
                            val extra = data.copyOf(data.size + 2)
                            extra[extra.size - 2] = 13
                            extra[extra.size - 1] = 10
                            extra
                        }
                        2 -> { //"\n"
                            val extra = data.copyOf(data.size + 1)
                            extra[extra.size - 1] = 10
                            extra
                        }
                        else -> {
                            data
                        }
                    }
                    device.write(fastSendCmd.encoding, extraData, null)
                    // The delay is read for every command and applied after each one, the last
                    // included, so there is also a pause between loop passes.
                    delay.value?.let {
                        if (it.isNotEmpty()) {
                            Thread.sleep(it.toLong())
                        }
                    }
                }
            } while (loop.value == true)
        }
    }
}
