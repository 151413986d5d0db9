/*
 * Backs a debug screen for one Bluetooth serial device. It connects to the device, logs state
 * changes and received and written data in the chosen encoding, and sends typed input once or in a
 * loop. Settings are copied into LiveData at construction and written back by onDestroy. BTManager
 * callbacks are filtered by device address, counted and appended to a capped list under a lock on
 * this object. A timer runs between onResume and onPause and publishes the counters and
 * list-change events. device and serviceUuid must be set before connect or write.
 */
package tech.pd.btspp.ui.standard.dev

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.ConnectCallback
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.util.StringUtils
import top.valvanix.spp.entity.PixelSppEvent as Event

import java.util.Locale
import java.util.UUID
import java.util.concurrent.ExecutorService

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.PixelSppAppLogSaver
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppServiceUuid
import tech.pd.btspp.data.entity.PixelSppWriteHistory
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppWriteHistoryDataSource
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.entity.PixelSppDevPageSettings
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter

/**
 * Registered as an EventObserver, so BTManager delivers events for every device; the connection,
 * read and write handlers below drop those not from device, while adapter state changes are logged
 * regardless.
 */
class PixelSppDevPage : EventObserver {
    val filterKeyword: MutableLiveData<String> = MutableLiveData()

    /**
     * A snapshot that is read only to seed the LiveData below; edits live in the LiveData until
     * onDestroy copies them back and saves them.
     */
    private val settings: PixelSppDevPageSettings = MyApp.getInstance().getCommonDevPageSettings()

    val autoScroll: MutableLiveData<Boolean> = MutableLiveData(settings.autoScroll)

    val showWrite: MutableLiveData<Boolean> = MutableLiveData(settings.showWrite)

    val showReceiveSetting: MutableLiveData<Boolean> = MutableLiveData(settings.showReceiveSetting)

    val showWriteSetting: MutableLiveData<Boolean> = MutableLiveData(settings.showWriteSetting)

    val writeDelay: MutableLiveData<Long> = MutableLiveData(settings.writeDelay)

    var showEncoding: MutableLiveData<String> = MutableLiveData(settings.showEncoding)

    var writeEncoding: MutableLiveData<String> = MutableLiveData(settings.writeEncoding)

    val receivedBytes: MutableLiveData<Int> = MutableLiveData(0)

    val writeSuccessBytes: MutableLiveData<Int> = MutableLiveData(0)

    val writeFailBytes: MutableLiveData<Int> = MutableLiveData(0)

    val hexContent: MutableLiveData<String> = MutableLiveData()

    val asciiContent: MutableLiveData<String> = MutableLiveData()

    val loopWrite: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Negated because the MMKV key records that the tip was already shown; it is set only by
     * dismissLogSelectionTip.
     */
    val showLogSelectionTip: MutableLiveData<Boolean> =
        MutableLiveData(!MyApp.mmkv().decodeBool("to_enter_log_selection_tip_shown"))

    val onDataSetChangeEvent: MutableLiveData<Event<Unit?>> = MutableLiveData()
    /**
     * True from the moment write accepts a send until its executor task finishes or an early
     * return clears it; canWrite is derived from it and from isConnected.
     */
    private var writing = false

    /**
     * Appended from Bluetooth callbacks and cleared from the UI, so every change holds the lock on
     * this object; logLength is the summed content length of the items and drives trimming.
     */
    val logs: ArrayList<PixelSppRealtimeLogListAdapter.Item> = ArrayList()
    private var logLength = 0

    /**
     * Holds the connection codes 0 to 5 that onConnectionStateChanged maps to log text;
     * isConnected and isDisconnected read it.
     */
    var state: MutableLiveData<Int> = MutableLiveData(0)
    var receiveCount = 0
        private set
    private var successWriteCount = 0
    private var failWriteCount = 0

    val onLoopLimitEvent: MutableLiveData<Event<Unit>?> = MutableLiveData()

    val onInputFormatErrorEvent: MutableLiveData<Event<Unit>?> = MutableLiveData()

    /**
     * On each tick while running, pause suppresses only the list refresh event; the three byte
     * counters are still published.
     */
    private val timer: AbstractTimer = object : AbstractTimer(true) {
        override fun onTick() {
            if (isRunning) {
                if (!pause) {
                    onDataSetChangeEvent.setValue(Event(Unit))
                }
                receivedBytes.setValue(receiveCount)
                writeSuccessBytes.setValue(successWriteCount)
                writeFailBytes.setValue(failWriteCount)
            }
        }
    }
    private val handler = Handler(Looper.getMainLooper())
    var pause: Boolean = false

    val canWrite: MutableLiveData<Boolean?> = MutableLiveData(false)
    var connection: Connection? = null
        private set

    /**
     * context is a getter without a backing field, so using it here works even though it is
     * declared further down.
     */
    private val writeHistoryDataSource: PixelSppWriteHistoryDataSource =
        DataSourceManager.getWriteHistoryDataSource(
            context
        )

    private val executorService: ExecutorService
    lateinit var serviceUuid: UUID

    lateinit var device: PixelSppBTDevice

    /**
     * Registers this page with BTManager.getInstance(); onDestroy passes it to unregisterObserver.
     */
    init {
        executorService = MyApp.getInstance().executor
        BTManager.getInstance().registerObserver(this)
    }

    private fun addLog(text: String, color: Int) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        synchronized(this) {
            // For example, with logLength at 1,200,000, items are removed oldest first until the
            // removed total passes 500,000, so the item that crosses the threshold also goes;
            // removing 500,300 leaves 699,700 before the new text is added.
            if (logLength > 1000000) {
                //超出1M就删除最早的约500K
                var len = 0
                val iterator = logs.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    len += item.content.length
                    iterator.remove()
                    if (len > 500000) {
                        break
                    }
                }
                logLength -= len
            }
            logLength += text.length
            logs.add(
                PixelSppRealtimeLogListAdapter.Item(
                    System.currentTimeMillis(),
                    text,
                    color
                )
            )
        }
    }

    val context: Context
        get() {
            // Prefers the top activity so that strings and colors resolve against it, and falls
            // back to the application when no activity is on top.
            val ctx = cn.wandersnail.commons.base.AppHolder.getInstance().topActivity
            if (ctx != null) {
                return ctx
            }
            return MyApp.getInstance()
        }

    private fun updateCanWriteState() {
        // Posted to the main looper because write's executor thread also calls this, and LiveData
        // setValue must run on the main thread.
        handler.post(Runnable { canWrite.setValue(isConnected && !writing) })
    }

    fun clearCount() {
        // The chained assignments set all three counters and their LiveData to zero; it must be
        // called on the main thread.
        failWriteCount = 0
        successWriteCount = failWriteCount
        receiveCount = successWriteCount
        writeFailBytes.value = receiveCount
        writeSuccessBytes.value = writeFailBytes.getValue()
        receivedBytes.setValue(writeSuccessBytes.getValue())
    }

    fun clearLogs() {
        synchronized(this) {
            logLength = 0
            logs.clear()
            onDataSetChangeEvent.setValue(Event(Unit))
        }
    }

    fun clearQueue() {
        connection?.clearQueue()
    }

    fun connect() {
        // A new connection is made only when none exists or isConnected is false.
        if (connection == null || !connection!!.isConnected) {
            // Replaces any earlier connection that has dropped, so later writes go through the new
            // one.
            connection = BTManager.getInstance().createConnection(device.origin)
            connection!!.connect(
                serviceUuid,
                object : ConnectCallback {
                    override fun onSuccess() {
                        // A successful connect stores the device address with the service UUID
                        // that worked, through a coroutine on the main scope.
                        MainScope().launch {
                            val serviceUuidDataSource =
                                DataSourceManager.getServiceUuidDataSource(context)
                            serviceUuidDataSource.insert(
                                PixelSppServiceUuid(
                                    device.origin.address,
                                    serviceUuid
                                )
                            )
                        }
                    }

                    // A failure is shown in the log list in the error color and saved to the app
                    // log; state changes arrive separately through onConnectionStateChanged.
                    override fun onFail(errMsg: String, t: Throwable?) {
                        addLog(errMsg, ContextCompat.getColor(context, R.color.errorColor))
                        PixelSppAppLogSaver.instance.log(Log.ERROR, errMsg)
                    }
                })
        }
    }

    fun disconnect() {
        if (connection != null) {
            connection!!.disconnect()
        }
    }

    fun dismissLogSelectionTip() {
        MyApp.mmkv().encode("to_enter_log_selection_tip_shown", true)
        showLogSelectionTip.value = false
    }

    val isConnected: Boolean
        get() = state.value != null && state.value == 4

    val isDisconnected: Boolean
        get() = state.value == 5 || state.value == 0

    override fun onBluetoothAdapterStateChanged(state: Int) {
        // For adapter states other than on and off the text stays empty; addLog drops it, but the
        // log saver still receives it.
        var content = ""
        when (state) {
            BluetoothAdapter.STATE_ON -> content = context.getString(R.string.bluetooth_on)
            BluetoothAdapter.STATE_OFF -> content = context.getString(R.string.bluetooth_off)
        }
        PixelSppAppLogSaver.instance.log(Log.DEBUG, content)
        addLog(content, Color.BLACK)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
        // Returns early if device is not yet assigned, which keeps the lateinit access from
        // throwing.
        if (!this::device.isInitialized || device.address != this.device.origin.address) return
        this.state.setValue(state)
        var content = ""
        when (state) {
            0 -> {
                // A plain disconnect also stops a running loop write.
                loopWrite.setValue(false)
                content = context.getString(R.string.disconnected)
            }

            1 -> content = context.getString(R.string.connecting)
            2 -> content = context.getString(R.string.pairing)
            3 -> content = context.getString(R.string.paired)
            4 -> content = context.getString(R.string.connected)
            // A released connection also stops a running loop write.
            5 -> {
                loopWrite.setValue(false)
                content = context.getString(R.string.connection_released)
            }
        }
        PixelSppAppLogSaver.instance.log(Log.DEBUG, content)
        // canWrite is recomputed when the posted runnable runs, so it reads the state value set
        // above.
        updateCanWriteState()
        addLog(content, Color.BLACK)
    }

    fun onDestroy() {
        // Copies each LiveData back into settings and saves them; clearing loopWrite ends any
        // running send loop at its next check.
        settings.showEncoding = showEncoding.getValue()!!
        settings.writeEncoding = writeEncoding.getValue()!!
        settings.autoScroll = autoScroll.getValue()!!
        settings.showWrite = showWrite.getValue()!!
        settings.showReceiveSetting = showReceiveSetting.getValue()!!
        settings.showWriteSetting = showWriteSetting.getValue()!!
        settings.writeDelay = writeDelay.getValue()!!
        MyApp.getInstance().updateCommonDevPageSettings(settings)
        loopWrite.setValue(false)
        BTManager.getInstance().unregisterObserver(this)
    }

    fun onPause() {
        timer.stop()
    }

    override fun onRead(device: BluetoothDevice, value: ByteArray) {
        if (!this::device.isInitialized || device.address != this.device.origin.address) return
        receiveCount += value.size
        // "hex" selects hex text; any other value is used as a charset name, and charset() throws
        // for a name it does not know.
        val content = if (showEncoding.getValue() == "hex")
            StringUtils.toHex(value)
        else
            String(value, charset(showEncoding.getValue()!!))
        val keyword = filterKeyword.getValue()
        // The keyword filter is case-insensitive and affects only the on-screen list; the log
        // saver gets every line, and receiveCount counts filtered-out bytes too.
        if (!TextUtils.isEmpty(keyword)) {
            if (content.contains(keyword!!, true))
                addLog(content, -0xf773ce)
        } else
            addLog(content, -0xf773ce)
        PixelSppAppLogSaver.instance.log(Log.DEBUG, content)
    }

    fun onResume() {
        // Paired with onPause, so the list and the counters refresh only while the page is
        // resumed.
        timer.start(100, 300)
    }

    override fun onWrite(
        device: BluetoothDevice,
        encoding: String,
        value: ByteArray,
        success: Boolean
    ) {
        if (!this::device.isInitialized || device.address != this.device.origin.address) return
        // Bytes are counted before the showWrite and keyword checks, so hidden writes still show
        // up in the totals.
        if (success)
            successWriteCount += value.size
        else
            failWriteCount += value.size
        val content = if (encoding == "hex") StringUtils.toHex(value) else String(
            value,
            charset(encoding)
        )
        if (showWrite.getValue() == true) {
            val keyword = filterKeyword.getValue()
            if (!TextUtils.isEmpty(keyword)) {
                if (content.contains(keyword!!, true))
                    addLog(content, -0xd28719)
            } else
                addLog(content, -0xd28719)
        }
        PixelSppAppLogSaver.instance.log(Log.DEBUG, content)
    }

    fun toggleReceiveSettingView() {
        showReceiveSetting.setValue(!showReceiveSetting.getValue()!!)
    }

    fun toggleWriteSettingView() {
        showWriteSetting.setValue(!showWriteSetting.getValue()!!)
    }

    fun write() {
        synchronized(this) {
            // The check and the set share one lock, so two quick calls cannot both start a send.
            if (writing) {
                return  // 还在写状态中时，不给发送
            } else {
                writing = true
            }
        }
        // 改按钮状态
        updateCanWriteState()
        val encoding = writeEncoding.getValue()!!
        // 循环发送时，检查延迟，不能太小，否则设置成未写状态
        if (loopWrite.getValue()!!) {
            // In loop mode a delay below 5 is rejected: 3 raises onLoopLimitEvent and frees the
            // button, while 5 is accepted.
            if (writeDelay.getValue()!! < 5L) {
                onLoopLimitEvent.setValue(Event(Unit))
                writing = false
                updateCanWriteState()
                return
            }
        }
        val content: String
        var bytes: ByteArray
        if (encoding == "hex") {
            var hex = hexContent.getValue()
            hex = hex?.replace(" ", "") ?: ""
            // A non-hex character empties the input, which the empty check below reports.
            if (!Regex("[0-9a-fA-F]*").matches(hex)) hex = ""
            // An odd digit count is padded at the front: "ABC" becomes "0ABC" and sends the bytes
            // 0x0A and 0xBC.
            if (hex.length % 2 != 0) {
                hex = "0$hex"
            }
            bytes = ByteArray(hex.length / 2)
            for (i in bytes.indices) {
                bytes[i] = hex.substring(i * 2, i * 2 + 2).toInt(16).toByte()
            }
            content = hex.uppercase(Locale.ENGLISH)
        } else {
            content = asciiContent.getValue() ?: ""
            bytes = content.toByteArray(charset(encoding))
        }
        // Empty ASCII input, or hex emptied by the check above, raises onInputFormatErrorEvent and
        // releases the writing flag.
        if (content.isEmpty()) {
            onInputFormatErrorEvent.setValue(Event(Unit))
            writing = false
            updateCanWriteState()
            return
        }
        // Hex history is rendered again from the parsed bytes, and it is saved before the line
        // break is added, so history never holds the CR or LF.
        val history: PixelSppWriteHistory = PixelSppWriteHistory(
            encoding,
            if (encoding == "hex") StringUtils.toHex(bytes) else content,
            System.currentTimeMillis()
        )
        MainScope().launch {
            writeHistoryDataSource.insert(history)
        }
        // 换行符
        when (MyApp.mmkv().decodeInt("line_break", 0)) {
            1 -> {
                bytes = bytes.copyOf(bytes.size + 2)
                bytes[bytes.size - 2] = '\r'.code.toByte()
                bytes[bytes.size - 1] = '\n'.code.toByte()
            }

            2 -> {
                bytes = bytes.copyOf(bytes.size + 1)
                bytes[bytes.size - 1] = '\n'.code.toByte()
            }
        }
        // Runs off the main thread. The delay is read once; in single mode it stays 0 and the loop
        // body runs once. In loop mode, loopWrite is read again after each pass, so clearing it on
        // disconnect, release, onDestroy or by the user ends the loop after the current sleep.
        executorService.execute {
            var delay: Long = 0
            if (loopWrite.getValue()!!) {
                delay = writeDelay.getValue()!!
            }
            do {
                // No callback is passed; results come back through onWrite, which updates the
                // counters and the log.
                connection!!.write(encoding, bytes, null)
                try {
                    if (delay > 0) {
                        Thread.sleep(delay)
                    }
                } catch (ignore: Exception) {
                }
            } while (loopWrite.getValue()!!)
            // The lambda's this is the page, so this takes the same lock as the check at the start
            // of write before it frees the flag.
            synchronized(this) {
                writing = false
                updateCanWriteState()
            }
        }
    }
}
