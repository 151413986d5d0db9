// Stand-in for the maker's Bluetooth library: the manager singleton over android.bluetooth (discovery, connections, events).
package cn.wandersnail.bluetooth

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@SuppressLint("MissingPermission")
class BTManager private constructor() {
    private val handler = Handler(Looper.getMainLooper())
    private val observers = CopyOnWriteArrayList<EventObserver>()
    private val discoveryListeners = CopyOnWriteArrayList<DiscoveryListener>()
    private val connectionMap = ConcurrentHashMap<String, Connection>()
    private val mainThreadMethods = ConcurrentHashMap<String, Boolean>()
    private var app: Application? = null
    private var receiver: BroadcastReceiver? = null
    private var discovering = false

    val isInitialized: Boolean
        get() = app != null

    val isBluetoothOn: Boolean
        get() = adapter()?.isEnabled == true

    val isDiscovering: Boolean
        get() = discovering || adapter()?.isDiscovering == true

    /** Connections not yet released. */
    val connections: List<Connection>
        get() = connectionMap.values.toList()

    fun initialize(application: Application) {
        if (app != null) return
        app = application
        val r = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onBroadcast(intent)
            }
        }
        receiver = r
        val filter = IntentFilter().apply {
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
            addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            addAction(BluetoothDevice.ACTION_FOUND)
            addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
        }
        if (Build.VERSION.SDK_INT >= 33) {
            application.registerReceiver(r, filter, Context.RECEIVER_EXPORTED)
        } else {
            application.registerReceiver(r, filter)
        }
    }

    /** Stops discovery, releases every connection and stops listening; initialize may follow again. */
    fun release() {
        val application = app ?: return
        stopDiscovery()
        releaseAllConnections()
        receiver?.let {
            try {
                application.unregisterReceiver(it)
            } catch (ignore: IllegalArgumentException) {
            }
        }
        receiver = null
        app = null
    }

    fun adapter(): BluetoothAdapter? {
        val context = app ?: return BluetoothAdapter.getDefaultAdapter()
        return (context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter
    }

    private fun onBroadcast(intent: Intent) {
        when (intent.action) {
            BluetoothAdapter.ACTION_STATE_CHANGED -> {
                val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
                if (state == BluetoothAdapter.STATE_OFF) {
                    connectionMap.values.forEach { it.disconnect() }
                    discoveryStopped()
                }
                dispatch("onBluetoothAdapterStateChanged", Int::class.javaPrimitiveType!!) { it.onBluetoothAdapterStateChanged(state) }
            }
            BluetoothAdapter.ACTION_DISCOVERY_STARTED -> discoveryStarted()
            BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> discoveryStopped()
            BluetoothDevice.ACTION_FOUND -> {
                val device = deviceOf(intent) ?: return
                val rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE).toInt()
                discoveryListeners.forEach { it.onDeviceFound(device, rssi) }
            }
            BluetoothDevice.ACTION_BOND_STATE_CHANGED -> {
                val device = deviceOf(intent) ?: return
                val connection = connectionMap[device.address] ?: return
                if (connection.state == Connection.STATE_CONNECTING || connection.state == Connection.STATE_PAIRING) {
                    when (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE)) {
                        BluetoothDevice.BOND_BONDING -> connection.setState(Connection.STATE_PAIRING)
                        BluetoothDevice.BOND_BONDED -> connection.setState(Connection.STATE_PAIRED)
                    }
                }
            }
        }
    }

    @Suppress("DEPRECATION")
    private fun deviceOf(intent: Intent): BluetoothDevice? =
        intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

    private fun discoveryStarted() {
        if (discovering) return
        discovering = true
        discoveryListeners.forEach { it.onDiscoveryStart() }
    }

    private fun discoveryStopped() {
        if (!discovering) return
        discovering = false
        discoveryListeners.forEach { it.onDiscoveryStop() }
    }

    private fun granted(context: Context, permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    private fun discoveryError(code: Int, msg: String) {
        log("discovery error $code: $msg")
        post { discoveryListeners.forEach { it.onDiscoveryError(code, msg) } }
    }

    /** Starts classic discovery after checking permissions and location; failures go to onDiscoveryError. */
    @JvmOverloads
    fun startDiscovery(context: Context? = null) {
        val ctx = context ?: app ?: return
        val adapter = adapter()
        if (adapter == null || !adapter.isEnabled) return
        if (Build.VERSION.SDK_INT >= 31) {
            if (!granted(ctx, Manifest.permission.BLUETOOTH_SCAN)) {
                return discoveryError(DiscoveryListener.ERROR_LACK_SCAN_PERMISSION, "lack BLUETOOTH_SCAN permission")
            }
            if (!granted(ctx, Manifest.permission.BLUETOOTH_CONNECT)) {
                return discoveryError(DiscoveryListener.ERROR_LACK_CONNECT_PERMISSION, "lack BLUETOOTH_CONNECT permission")
            }
        } else {
            if (!granted(ctx, Manifest.permission.ACCESS_FINE_LOCATION) &&
                !granted(ctx, Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                return discoveryError(DiscoveryListener.ERROR_LACK_LOCATION_PERMISSION, "lack location permission")
            }
            val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            if (lm != null && Build.VERSION.SDK_INT >= 28 && !lm.isLocationEnabled) {
                return discoveryError(DiscoveryListener.ERROR_LOCATION_SERVICE_CLOSED, "location service is off")
            }
        }
        if (adapter.startDiscovery()) {
            post { discoveryStarted() }
        } else {
            discoveryError(DiscoveryListener.ERROR_SCAN_FAILED, "start discovery failed")
        }
    }

    fun stopDiscovery() {
        try {
            adapter()?.cancelDiscovery()
        } catch (ignore: SecurityException) {
        }
        post { discoveryStopped() }
    }

    fun addDiscoveryListener(listener: DiscoveryListener) {
        if (!discoveryListeners.contains(listener)) discoveryListeners.add(listener)
    }

    fun removeDiscoveryListener(listener: DiscoveryListener) {
        discoveryListeners.remove(listener)
    }

    fun registerObserver(observer: EventObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregisterObserver(observer: EventObserver) {
        observers.remove(observer)
    }

    /** The device's connection, made now if it has none. */
    fun createConnection(device: BluetoothDevice): Connection =
        connectionMap.getOrPut(device.address) { Connection(device, this) }

    fun getConnection(device: BluetoothDevice): Connection? = connectionMap[device.address]

    fun disconnect(device: BluetoothDevice) {
        connectionMap[device.address]?.disconnect()
    }

    fun releaseConnection(device: BluetoothDevice) {
        connectionMap.remove(device.address)?.release()
    }

    fun releaseAllConnections() {
        connectionMap.keys.toList().forEach { address -> connectionMap.remove(address)?.release() }
    }

    internal fun post(action: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) action() else handler.post(action)
    }

    internal fun notifyConnectionState(device: BluetoothDevice, state: Int) {
        log("connection state of ${device.address}: $state")
        dispatch("onConnectionStateChanged", BluetoothDevice::class.java, Int::class.javaPrimitiveType!!) {
            it.onConnectionStateChanged(device, state)
        }
    }

    internal fun notifyRead(device: BluetoothDevice, value: ByteArray) {
        dispatch("onRead", BluetoothDevice::class.java, ByteArray::class.java) { it.onRead(device, value) }
    }

    internal fun notifyWrite(device: BluetoothDevice, tag: String, value: ByteArray, success: Boolean) {
        dispatch("onWrite", BluetoothDevice::class.java, String::class.java, ByteArray::class.java, Boolean::class.javaPrimitiveType!!) {
            it.onWrite(device, tag, value, success)
        }
    }

    /**
     * Hands an event to each observer: on the main thread where the observer's method [name] is marked
     * `@RunOn(ThreadMode.MAIN)`, else on this thread, where the event arose.
     */
    private fun dispatch(name: String, vararg types: Class<*>, call: (EventObserver) -> Unit) {
        observers.forEach { observer ->
            val onMain = mainThreadMethods.getOrPut("${observer.javaClass.name}.$name") {
                observer.javaClass.getMethod(name, *types).getAnnotation(RunOn::class.java)?.value == ThreadMode.MAIN
            }
            if (onMain) post { call(observer) } else call(observer)
        }
    }

    private fun log(msg: String) {
        if (isDebugMode) Log.d("BTManager", msg)
    }

    companion object {
        /** Logs the library's steps when set. */
        @JvmStatic
        var isDebugMode = false

        private val instance = BTManager()

        @JvmStatic
        fun getInstance(): BTManager = instance
    }
}
