/*
 * Drives a page for one serial Bluetooth connection to `device` on `serverUuid`; `onCreate`
 * registers this object as a `BTManager` observer and connects, so both lateinit fields must be
 * set first. Bytes arriving through `onRead` and `onWrite` are rendered as hex or in a named
 * charset, filtered by `filterText`, and appended to the shared `logs` list under the object's
 * lock, while byte counters build up in plain fields. A timer that runs between `onResume` and
 * `onPause` copies those counters into LiveData and emits `clearLogEvent`. `write()` parses input
 * on the caller's thread and sends it on a shared executor. Settings are read from MMKV JSON at
 * construction and written back in `onDestroy`.
 */
package cn.wandersnail.spptool.ui.lite.dev

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.graphics.Color
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.ConnectCallback
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.ServiceUuid
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.DevPageSettings
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.ui.BaseViewModel
import cn.wandersnail.spptool.ui.common.log.LogList.LogEntry
import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import top.valvanix.spptool.R

class DeviceViewModel : BaseViewModel(), EventObserver {
    private var connection: Connection? = null
    /**
     * Guarded by `synchronized(this)`; it is true from the start of `write()` until the executor
     * task ends, which blocks a second write and turns `writeEnabled` off.
     */
    private var writing = false
    lateinit var device: BTDevice
    lateinit var serverUuid: UUID
    /**
     * Running total of the text lengths of the entries in `logs`, kept in step by `appendLog` and
     * `clearLog` under the lock.
     */
    private var logLength = 0
    var paused = false
    /**
     * The three counters are bumped by the callbacks and reach the UI only through a timer tick or
     * `resetCounters`.
     */
    private var sentBytes = 0
    private var failedBytes = 0
    private var receivedBytes = 0
    val filterText = MutableLiveData<String>()
    /**
     * Must stay above the LiveData fields that read it, because properties initialize in
     * declaration order and would otherwise see a null `settings`.
     */
    private val settings = loadSettings()
    val autoScroll = MutableLiveData(settings.autoScroll)
    val showWrite = MutableLiveData(settings.showWrite)
    val showReceiveSetting = MutableLiveData(settings.showReceiveSetting)
    val showWriteSetting = MutableLiveData(settings.showWriteSetting)
    val writeDelay = MutableLiveData(settings.writeDelay)
    var showEncoding = MutableLiveData(settings.showEncoding)
    var writeEncoding = MutableLiveData(settings.writeEncoding)
    val receivedCount = MutableLiveData(0)
    val sentCount = MutableLiveData(0)
    val failedCount = MutableLiveData(0)
    val hexContent = MutableLiveData<String>()
    val asciiContent = MutableLiveData<String>()
    val loopWrite = MutableLiveData(false)
    /**
     * `decodeBool` reads an absent key as false, so the tip shows until `hideLogSelectionTip`
     * stores true.
     */
    val showLogSelectionTip = MutableLiveData(!MMKV.defaultMMKV().decodeBool("to_enter_log_selection_tip_shown"))
    val clearLogEvent = MutableLiveData<Event<Unit>>()
    /**
     * Read and written from callback threads and the UI, so it should only be changed inside
     * `synchronized(this)`.
     */
    val logs = ArrayList<LogEntry>()
    var connectionState = MutableLiveData(0)
    val scrollToEndEvent = MutableLiveData<Event<Unit>>()
    val emptyWriteEvent = MutableLiveData<Event<Unit>>()
    val writeEnabled = MutableLiveData(false)
    private val writeExecutor = MyApplication.instance.executor
    // 刷新日志和统计数据的定时器
    private val refreshTimer = object : AbstractTimer(true) {
        override fun onTick() {
            // Skips a tick that arrives after `stop()`; while `paused`, counters still refresh but
            // the log event is held back.
            if (isRunning) {
                if (!paused) {
                    clearLogEvent.value = Event(Unit)
                }
                receivedCount.value = receivedBytes
                sentCount.value = sentBytes
                failedCount.value = failedBytes
            }
        }
    }

    private fun loadSettings(): DevPageSettings {
        val s = MMKV.defaultMMKV().decodeString("dev_page_settings")
        // Any parse exception falls back to a default `DevPageSettings`.
        return try {
            JSON.parseObject(s, DevPageSettings::class.java)
        } catch (e: Exception) {
            DevPageSettings()
        }
    }

    private fun updateWriteEnabled() {
        // Posted to the main thread because the executor task in `write()` calls this from a
        // background thread, and LiveData values must be set on the main thread.
        AndroidSchedulers.mainThread().scheduleDirect { writeEnabled.value = isConnected && !writing }
    }

    private fun appendLog(text: String, color: Int) {
        // Empty text comes from adapter or connection states that have no message.
        if (text.isEmpty()) {
            return
        }
        synchronized(this) {
            // 超过10万个字符后，会移除前面至少5万个字符
            if (logLength > 100000) {
                var len = 0
                val itr = logs.iterator()
                while (itr.hasNext()) {
                    val temp = itr.next()
                    len += temp.text.length
                    itr.remove()
                    if (len > 50000) {
                        break
                    }
                }
                logLength -= len
            }
            logLength += text.length
            logs.add(LogEntry(System.currentTimeMillis(), text, color))
        }
    }

    // 4：已连接
    val isConnected get() = connectionState.value == 4

    // 5：连接已释放，0：已断开
    val isReleasedOrDisconnected
        get() = connectionState.value == 5 || connectionState.value == 0

    fun toggleShowReceiveSetting() {
        showReceiveSetting.value = !showReceiveSetting.value!!
    }

    fun toggleShowWriteSetting() {
        showWriteSetting.value = !showWriteSetting.value!!
    }

    /**
     * Hex example: "A 1f" becomes "A1f", then "0A1f", giving bytes 0x0A and 0x1F. Any pair that
     * does not parse as base 16 ends the call with no event.
     */
    fun write() {
        synchronized(this) {
            if (writing) {
                return
            }
            writing = true
        }
        updateWriteEnabled()
        val encoding = writeEncoding.value!!
        var content: String
        val bytes: ByteArray
        if (encoding == "hex") {
            content = hexContent.value?.replace(" ", "") ?: ""
            // HEX编码允许有奇数个字符，奇数个时前面补0
            if (content.length % 2 != 0) {
                content = "0$content"
            }
            val temp = ByteArray(content.length / 2)
            var i = 0
            while (i < temp.size) {
                val j = i * 2
                val v = content.substring(j, j + 2).toIntOrNull(16)
                if (v == null) {
                    synchronized(this) {
                        writing = false
                    }
                    updateWriteEnabled()
                    return
                }
                temp[i] = v.toByte()
                i++
            }
            content = content.toUpperCase(Locale.ENGLISH)
            bytes = temp
        } else {
            content = asciiContent.value ?: ""
            bytes = content.toByteArray(Charset.forName(encoding))
        }
        // For hex, content is empty only when the input was blank or spaces, since padding runs
        // only on odd lengths.
        if (content.isEmpty()) {
            synchronized(this) {
                writing = false
            }
            updateWriteEnabled()
            emptyWriteEvent.value = Event(Unit)
            return
        }
        writeExecutor.execute {
            // 循环写模式下，是否有延时
            var delay = if (loopWrite.value!!) writeDelay.value!!.toLong() else 0
            while (true) {
                // The encoding is passed as the tag, which `onWrite` uses to render the same bytes
                // back into the log.
                connection!!.write(encoding, bytes, null)
                if (delay > 0) {
                    try {
                        Thread.sleep(delay)
                    } catch (e: Exception) {
                    }
                }
                if (!loopWrite.value!!) {
                    break
                }
            }
            // Inside the lambda, `this` is the view model, so this takes the same lock as the
            // start of `write()`.
            synchronized(this) {
                writing = false
                updateWriteEnabled()
            }
        }
    }

    /**
     * Only OFF and ON produce text; other states give an empty string, which `appendLog` drops.
     */
    override fun onBluetoothAdapterStateChanged(state: Int) {
        appendLog(when (state) {
            BluetoothAdapter.STATE_OFF -> b().getString(R.string.bluetooth_off)
            BluetoothAdapter.STATE_ON -> b().getString(R.string.bluetooth_on)
            else -> ""
        }, Color.BLACK)
    }

    /**
     * Annotated to run on the main thread, which lets it set `connectionState.value` directly.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
        // Stored before `updateWriteEnabled()` runs, because `isConnected` reads this value.
        connectionState.value = state
        val text: String = when (state) {
            0 -> b().getString(R.string.disconnected)
            1 -> b().getString(R.string.connecting)
            2 -> b().getString(R.string.pairing)
            3 -> b().getString(R.string.paired)
            4 -> b().getString(R.string.connected)
            5 -> b().getString(R.string.connection_released)
            else -> ""
        }
        updateWriteEnabled()
        appendLog(text, Color.BLACK)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Registering before `connect()` ensures that state changes caused by the connect attempt
        // are observed.
        BTManager.getInstance().registerObserver(this)
        connect()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Stops any loop write before settings are saved and the connection is released.
        loopWrite.value = false
        settings.showEncoding = showEncoding.value!!
        settings.writeEncoding = writeEncoding.value!!
        settings.autoScroll = autoScroll.value!!
        settings.showWrite = showWrite.value!!
        settings.showReceiveSetting = showReceiveSetting.value!!
        settings.showWriteSetting = showWriteSetting.value!!
        settings.writeDelay = writeDelay.value!!
        MMKV.defaultMMKV().encode("dev_page_settings", JSON.toJSONString(settings))
        BTManager.getInstance().unregisterObserver(this)
        connection?.release()
    }

    override fun onPause(owner: LifecycleOwner) {
        refreshTimer.stop()
    }

    override fun onRead(device: BluetoothDevice, value: ByteArray) {
        // Counted before filtering, so bytes hidden by the filter still appear in the received
        // total.
        receivedBytes += value.size
        val text = if (showEncoding.value == "hex") {
            StringUtils.toHex(value)
        } else {
            val encoding = showEncoding.value!!
            String(value, Charset.forName(encoding))
        }
        val filter = filterText.value
        // Case-insensitive substring match on the rendered text; an empty or null filter lets
        // everything through.
        if (!TextUtils.isEmpty(filter) && !text.contains(filter!!, true)) {
            return
        }
        appendLog(text, 0xFF088C32.toInt())
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshTimer.start(100, 300)
    }

    override fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, result: Boolean) {
        // Sent and failed totals count every write, whether or not `showWrite` or the filter hides
        // its text.
        if (result) {
            sentBytes += value.size
        } else {
            failedBytes += value.size
        }
        if (showWrite.value == true) {
            val text = if (tag == "hex") {
                StringUtils.toHex(value)
            } else {
                String(value, Charset.forName(tag))
            }
            val filter = filterText.value
            if (!TextUtils.isEmpty(filter) && !text.contains(filter!!, true)) {
                return
            }
            appendLog(text, 0xFF2D78E7.toInt())
        }
    }

    /**
     * Also sets the LiveData directly, so the display changes without waiting for a timer tick.
     */
    fun resetCounters() {
        sentBytes = 0
        failedBytes = 0
        receivedBytes = 0
        failedCount.value = 0
        sentCount.value = 0
        receivedCount.value = 0
    }

    fun clearLog() {
        synchronized(this) {
            logLength = 0
            logs.clear()
            clearLogEvent.value = Event(Unit)
        }
    }

    fun clearQueue() {
        connection?.clearQueue()
    }

    fun connect() {
        // The connection is created once and reused, so calling `connect()` again after
        // `disconnect()` reconnects the same object.
        if (connection == null) {
            connection = BTManager.getInstance().createConnection(device.origin)
        }
        connection!!.connect(serverUuid, object : ConnectCallback {
            override fun onFail(errMsg: String, e: Throwable?) {
                appendLog(errMsg, ContextCompat.getColor(b(), R.color.errorColor))
            }

            override fun onSuccess() {
                // 插入到数据库
                GlobalScope.launch(Dispatchers.IO) {
                    DataSourceManager.getServiceUuidDataSource(b()).insert(ServiceUuid(device.origin.address, serverUuid))
                }
            }
        })
    }

    fun disconnect() {
        connection?.disconnect()
    }

    fun hideLogSelectionTip() {
        // Saving the flag keeps `showLogSelectionTip` false on later constructions.
        MMKV.defaultMMKV().encode("to_enter_log_selection_tip_shown", true)
        showLogSelectionTip.value = false
    }
}
