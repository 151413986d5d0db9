/*
 * Holds the state behind a Bluetooth serial device screen: connection status, a bounded in-memory
 * log of received and sent data, byte counters, and input fields and settings exposed as LiveData.
 * On creation it registers itself with BTManager as an EventObserver. Read, write, adapter and
 * connection callbacks then append colored LogEntry items and bump counters. A repeating timer
 * started by startRefresh copies the counters into LiveData and fires clearLogEvent so the view
 * can redraw from logs. write() encodes the input, records history, appends a line ending and
 * sends on an executor, while saveSettings persists settings and unregisters the observer.
 */
package cn.wandersnail.spptool.ui.standard.dev

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.ConnectCallback
import cn.wandersnail.bluetooth.Connection
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.base.entity.AbstractTimer
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.StringUtils
import cn.wandersnail.spptool.AppLogSaver
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.ServiceUuid
import cn.wandersnail.spptool.data.entity.WriteHistory
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.native_.NativeLib
import cn.wandersnail.spptool.ui.common.log.LogAdapter.LogEntry
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import java.nio.charset.Charset
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import top.valvanix.spptool.R

class DevPage : EventObserver {
    /**
     * Case-insensitive keyword. When it is non-empty, only received or written text containing it
     * is appended to logs, and entries already in logs are left as they are.
     */
    val filterText = MutableLiveData<String>()

    //top activity if there is one, otherwise the application
    private val topContext: Context
        get() = AppHolder.getInstance().topActivity ?: MyApplication.instance

    /**
     * Both lateinit properties must be assigned before connect() runs, otherwise reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var device: BTDevice
    lateinit var serviceUuid: UUID
    /**
     * Created by connect(). The send loop in write() dereferences it with !!, so write() assumes
     * connect() has already run.
     */
    private var connection: Connection? = null
    /**
     * Guards against overlapping sends. It is changed under the lock on this, set at the start of
     * write() and cleared when input is rejected or the send loop ends.
     */
    private var writing = false
    private val settings = MyApplication.instance.devPageSettings
    val autoScroll = MutableLiveData<Boolean>().also { it.value = settings.autoScroll }
    val showWrite = MutableLiveData<Boolean>().also { it.value = settings.showWrite }
    val showReceiveSetting = MutableLiveData<Boolean>().also { it.value = settings.showReceiveSetting }
    val showWriteSetting = MutableLiveData<Boolean>().also { it.value = settings.showWriteSetting }
    val writeDelay = MutableLiveData<Long>().also { it.value = settings.writeDelay }
    var showEncoding = MutableLiveData<String>().also { it.value = settings.showEncoding }
    var writeEncoding = MutableLiveData<String>().also { it.value = settings.writeEncoding }
    val receivedBytesLive = MutableLiveData<Int>().apply { value = 0 }
    /**
     * Counted on every onRead. receivedBytesLive only sees the new value on a timer tick or in
     * resetCounters.
     */
    var receivedBytes = 0
        private set
    val sentBytesLive = MutableLiveData<Int>().apply { value = 0 }
    val failedBytesLive = MutableLiveData<Int>().apply { value = 0 }
    val hexInput = MutableLiveData<String>()
    val asciiInput = MutableLiveData<String>()
    val loopWrite = MutableLiveData<Boolean>().also { it.value = false }
    /**
     * Running total of text characters in logs, compared against the trimming threshold in
     * appendLog.
     */
    private var logLength = 0
    /**
     * Stays true until dismissLogSelectionTip stores the MMKV flag.
     */
    val showLogSelectionTip = MutableLiveData<Boolean>().also { it.value = !MMKV.defaultMMKV().decodeBool("to_enter_log_selection_tip_shown") }
    val clearLogEvent = MutableLiveData<Event<Unit>>()
    val logs = arrayListOf<LogEntry>()
    //0 disconnected, 1 connecting, 2 pairing, 3 paired, 4 connected, 5 released
    var connectionState = MutableLiveData<Int>().also { it.value = 0 }
    val isConnected: Boolean
        get() = connectionState.value == 4

    /**
     * Only states 0 and 5 count as disconnected, so states 1 to 3 are neither connected nor
     * disconnected.
     */
    val isDisconnectedState: Boolean
        get() = connectionState.value == 5 || connectionState.value == 0

    val isPaused: Boolean
        get() = paused

    val delayTooShortEvent = MutableLiveData<Event<Unit>>()
    val emptyContentEvent = MutableLiveData<Event<Unit>>()
    private val writeHistorySource = DataSourceManager.getWriteHistoryDataSource(topContext)
    val writeEnabled = MutableLiveData<Boolean>().apply { value = false }
    private val writeExecutor = MyApplication.instance.executor
    /**
     * While running, each tick publishes the plain counters to their LiveData. Unless paused, it
     * also fires clearLogEvent so observers re-read logs.
     */
    private val refreshTimer = object : AbstractTimer(true) {
        override fun onTick() {
            if (isRunning) {
                if (!paused) {
                    clearLogEvent.value = Event(Unit)
                }
                receivedBytesLive.value = receivedBytes
                sentBytesLive.value = sentBytes
                failedBytesLive.value = failedBytes
            }
        }
    }
    /**
     * Pausing only suppresses the refresh event, and entries keep being appended to logs
     * meanwhile.
     */
    private var paused = false
    private var sentBytes = 0
    private var failedBytes = 0

    init {
        NativeLib.checkAppLegality()
        BTManager.getInstance().registerObserver(this)
    }

    /**
     * Once logLength passes 100,000, entries are removed from the oldest end until the removed
     * texts total more than 50,000 characters. For example, 2,000 entries of 60 characters lose
     * their first 834 entries, because 834 × 60 = 50,040.
     */
    private fun appendLog(log: String, color: Int) {
        // Drops empty messages, such as the empty string produced for unrecognised adapter or
        // connection states.
        if (TextUtils.isEmpty(log)) {
            return
        }
        // logs and logLength are only changed under this lock, which clearLogs also takes.
        synchronized(this) {
            //100K时降到50K
            if (logLength > 100_000) {
                val iterator = logs.iterator()
                var length = 0
                while (iterator.hasNext()) {
                    val l = iterator.next()
                    length += l.text.length
                    iterator.remove()
                    if (length > 50_000) {
                        break
                    }
                }
                logLength = length
            }
            logLength += log.length
            logs.add(LogEntry(System.currentTimeMillis(), log, color))
        }
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    private fun updateWriteEnabled() {
        // Posting to the main thread lets this be called from the write executor, since
        // LiveData.setValue requires the main thread.
        AndroidSchedulers.mainThread().scheduleDirect {
            writeEnabled.value = isConnected && !writing
        }
    }

    @Throws(CloneNotSupportedException::class)
    fun saveSettings() {
        // Every LiveData here is given a value at construction, so the !! reads hold unless a null
        // is posted later.
        settings.showEncoding = showEncoding.value!!
        settings.writeEncoding = writeEncoding.value!!
        settings.autoScroll = autoScroll.value!!
        settings.showWrite = showWrite.value!!
        settings.showReceiveSetting = showReceiveSetting.value!!
        settings.showWriteSetting = showWriteSetting.value!!
        settings.writeDelay = writeDelay.value!!
        MyApplication.instance.saveDevPageSettings(settings)
        // After this, no more Bluetooth callbacks reach this object, so it acts as teardown.
        BTManager.getInstance().unregisterObserver(this)
    }

    fun stopRefresh() {
        refreshTimer.stop()
    }

    fun startRefresh() {
        refreshTimer.start(100, 300)
    }

    fun toggleShowReceiveSetting() {
        showReceiveSetting.value = !showReceiveSetting.value!!
    }

    fun toggleShowWriteSetting() {
        showWriteSetting.value = !showWriteSetting.value!!
    }

    fun write() {
        NativeLib.checkAppLegality()
        synchronized(this) {
            // A second call while a send is in progress returns immediately.
            if (writing) return
            writing = true
        }
        updateWriteEnabled()
        val encoding = writeEncoding.value!!
        if (loopWrite.value!!) {
            // Loop sends need a writeDelay of at least 5. A shorter delay is rejected with
            // delayTooShortEvent, and writing is cleared again.
            if (writeDelay.value!! < 5) {
                delayTooShortEvent.value = Event(Unit)
                synchronized(this) { writing = false }
                updateWriteEnabled()
                return
            }
        }
        var (content, bytes) = if (encoding == "hex") {
            // Spaces are removed and an odd-length string gets a leading zero, so "A BC" becomes
            // "0ABC", which gives the bytes 0x0A and 0xBC. Each pair is parsed base 16.
            var hex = hexInput.value?.replace(" ", "") ?: ""
            if (hex.length % 2 != 0) {
                hex = "0$hex"
            }
            val bytes = ByteArray(hex.length / 2)
            var index = 0
            for (i in bytes.indices) {
                val byteStr = hex.substring(index, index + 2)
                bytes[i] = byteStr.toInt(16).toByte()
                index += 2
            }
            hex.uppercase(Locale.ENGLISH) to bytes
        } else {
            // Text input is encoded with the charset named by writeEncoding, and Charset.forName
            // throws for an unknown name.
            val ascii = asciiInput.value ?: ""
            ascii to ascii.toByteArray(Charset.forName(encoding))
        }

        // Input that is missing or holds only spaces ends up empty here and is reported through
        // emptyContentEvent instead of being sent.
        if (content.isEmpty()) {
            emptyContentEvent.value = Event(Unit)
            synchronized(this) { writing = false }
            updateWriteEnabled()
            return
        }
        // History is saved before the line ending is added. Hex sends are stored as
        // StringUtils.toHex of the bytes and text sends as the raw input.
        val historyBytes = bytes
        GlobalScope.launch(Dispatchers.IO) {
            writeHistorySource.insert(WriteHistory(encoding, if (encoding == "hex") StringUtils.toHex(historyBytes) else content, System.currentTimeMillis()))
        }
        //换行符
        bytes = when (MMKV.defaultMMKV().decodeInt("line_break", 0)) {
            //\n
            2 -> bytes.copyOf(bytes.size + 1).also {
                // MMKV "line_break" value 2 appends LF, value 1 appends CR LF, and any other value
                // sends the bytes unchanged. With CR LF, a 3-byte payload grows to 5 bytes.
                it[it.size - 1] = '\n'.code.toByte()
            }
            //\r\n
            1 -> bytes.copyOf(bytes.size + 2).also {
                it[it.size - 2] = '\r'.code.toByte()
                it[it.size - 1] = '\n'.code.toByte()
            }
            else -> bytes
        }
        writeExecutor.execute {
            // The delay applies only in loop mode. loopWrite is re-read after every send, so
            // setting it false, as connection state 5 does, stops the loop after the current send
            // and sleep. The encoding is passed as the tag that onWrite later uses to render the
            // bytes.
            var delay = if (loopWrite.value!!) writeDelay.value!! else 0L
            do {
                connection!!.write(encoding, bytes, null)
                if (delay > 0) {
                    try {
                        Thread.sleep(delay)
                    } catch (ignore: Exception) {
                    }
                }
            } while (loopWrite.value!!)
            synchronized(this) {
                // Clearing writing and refreshing writeEnabled together lets the button re-enable
                // only after the loop has really finished.
                writing = false
                updateWriteEnabled()
            }
        }
    }

    override fun onBluetoothAdapterStateChanged(state: Int) {
        val msg = when (state) {
            // Adapter states other than ON and OFF give an empty message, which AppLogSaver still
            // receives but appendLog drops.
            BluetoothAdapter.STATE_ON -> topContext.getString(R.string.bluetooth_on)
            BluetoothAdapter.STATE_OFF -> topContext.getString(R.string.bluetooth_off)
            else -> ""
        }
        AppLogSaver.instance.log(Log.DEBUG, msg)
        appendLog(msg, Color.BLACK)
    }

    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
        // The MAIN annotation keeps this LiveData assignment on the main thread. The codes follow
        // the state list noted above connectionState.
        connectionState.value = state
        val msg = when (state) {
            0 -> topContext.getString(R.string.disconnected)
            1 -> topContext.getString(R.string.connecting)
            2 -> topContext.getString(R.string.pairing)
            3 -> topContext.getString(R.string.paired)
            4 -> topContext.getString(R.string.connected)
            5 -> {
                // A released connection ends any loop send in progress.
                loopWrite.value = false
                topContext.getString(R.string.connection_released)
            }
            else -> ""
        }
        AppLogSaver.instance.log(Log.DEBUG, msg)
        updateWriteEnabled()
        appendLog(msg, Color.BLACK)
    }

    override fun onRead(device: BluetoothDevice, value: ByteArray) {
        // Decoding uses showEncoding at the moment data arrives, so changing it later does not
        // re-render older entries. AppLogSaver gets every text regardless of the filter.
        receivedBytes += value.size
        val encoding = showEncoding.value!!
        val text = if (encoding == "hex") StringUtils.toHex(value) else String(value, Charset.forName(encoding))
        val keyword = filterText.value
        if (!TextUtils.isEmpty(keyword)) {
            if (text.contains(keyword!!, true)) {
                // Received and written text use two fixed ARGB colors so the view can tell them
                // apart.
                appendLog(text, 0xFF088C32.toInt())
            }
        } else {
            appendLog(text, 0xFF088C32.toInt())
        }
        AppLogSaver.instance.log(Log.DEBUG, text)
    }

    override fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, result: Boolean) {
        // Failed writes are counted separately but are still rendered and logged like successful
        // ones.
        if (result) {
            sentBytes += value.size
        } else {
            failedBytes += value.size
        }
        // tag carries the encoding name that write() passed to Connection.write.
        val text = if (tag == "hex") StringUtils.toHex(value) else String(value, Charset.forName(tag))
        if (showWrite.value == true) {
            val keyword = filterText.value
            if (!TextUtils.isEmpty(keyword)) {
                if (text.contains(keyword!!, true)) {
                    appendLog(text, 0xFF2D78E7.toInt())
                }
            } else {
                appendLog(text, 0xFF2D78E7.toInt())
            }
        }
        AppLogSaver.instance.log(Log.DEBUG, text)
    }

    fun resetCounters() {
        receivedBytes = 0
        sentBytes = 0
        failedBytes = 0
        // These setValue calls need the main thread.
        receivedBytesLive.value = 0
        sentBytesLive.value = 0
        failedBytesLive.value = 0
    }

    fun clearLogs() {
        synchronized(this) {
            logLength = 0
            logs.clear()
            // Fired under the lock so the view redraws from an empty list.
            clearLogEvent.value = Event(Unit)
        }
    }

    fun clearConnectionQueue() {
        connection?.clearQueue()
    }

    fun connect() {
        // A connection that reports connected is kept. Otherwise a new Connection replaces any
        // previous one.
        if (connection?.isConnected == true) {
            return
        }
        connection = BTManager.getInstance().createConnection(device.origin)
        connection!!.connect(serviceUuid, object : ConnectCallback {
            override fun onSuccess() {
                // A successful connect stores the device address with its service UUID off the
                // main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    val dataSource = DataSourceManager.getServiceUuidDataSource(topContext)
                    dataSource.insert(ServiceUuid(device.origin.address, serviceUuid))
                }
            }

            override fun onFail(errMsg: String, e: Throwable?) {
                // Failures go to the on-screen log in errorColor and to AppLogSaver at ERROR
                // level.
                val msg = errMsg
                appendLog(msg, ContextCompat.getColor(topContext, R.color.errorColor))
                AppLogSaver.instance.log(Log.ERROR, msg)
            }
        })
    }

    fun disconnect() {
        // Does nothing if connect() has never run.
        connection?.disconnect()
    }

    fun dismissLogSelectionTip() {
        // The flag is stored in MMKV, so the tip stays hidden for later instances too.
        MMKV.defaultMMKV().encode("to_enter_log_selection_tip_shown", true)
        showLogSelectionTip.value = false
    }
}
