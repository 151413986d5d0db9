/*
 * Runs Bluetooth Classic device discovery for a scan screen and publishes the results as LiveData.
 * onCreate loads the saved ScanFilter and registers a DiscoveryListener with BTManager, so it must
 * run before scanning starts. Each new device found is marked from the favorites list, checked
 * against the filter, added to `devices` and published at most once per 500 ms. Every scan start
 * goes through restartDiscovery, which stops any running discovery, clears the list and starts
 * again 200 ms later. One-shot Event LiveData carries Bluetooth-off prompts, discovery errors,
 * favorite-found prompts and device picks to the UI.
 */
package cn.wandersnail.spptool.ui.common

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.DiscoveryListener
import cn.wandersnail.spptool.AppLogSaver
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.entity.ScanFilter
import cn.wandersnail.spptool.native_.NativeLib
import cn.wandersnail.spptool.ui.BaseViewModel
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale

open class BaseScanViewModel : BaseViewModel() {
    private val favorDataSource = DataSourceManager.getFavorDeviceDataSource(context)

    //收藏设备列表

    val favorDevicesLiveData: LiveData<List<FavorDevice>> = favorDataSource.selectAll()

    /**
     * 过滤搜索结果
     */
    val scanFilterLiveData = MutableLiveData<ScanFilter>().apply { value = ScanFilter() }
    /**
     * Backing list for devicesLiveData, which is given this same list object, so later additions
     * and clears change what observers hold.
     */
    protected val devices = arrayListOf<BTDevice>()

    //设备集合livedata
    val devicesLiveData = MutableLiveData<List<BTDevice>>().apply { value = emptyList() }
    val scanningLiveData = MutableLiveData<Boolean>().apply { value = false }
    val bluetoothOffEvent = MutableLiveData<Event<Unit>>()
    val discoveryFailedEvent = MutableLiveData<Event<Unit>>()
    val discoveryUnavailableEvent = MutableLiveData<Event<Unit>>()
    val favorPromptEvent = MutableLiveData<Event<BTDevice>>()
    val deviceAddressEvent = MutableLiveData<Event<String>>()
    val favorDeviceEvent = MutableLiveData<Event<BTDevice>>()
    /**
     * True only for a scan started to watch for favorites; onDiscoveryStop clears it unless the
     * stop came from restartDiscovery.
     */
    private var promptScanning = false
    /**
     * Set by restartDiscovery when it stops a running discovery, so onDiscoveryStop keeps
     * promptScanning and skips the cyclic restart.
     */
    private var restartPending = false
    /**
     * startScan clears it; startScanIfReady raises the Bluetooth-off prompt only while it is
     * false.
     */
    var enablePrompted = false

    //上次刷新设备列表的时间（毫秒）
    private var lastRefreshTime = 0L
    /**
     * Main-thread handler for the delayed start and cyclic restart; onDestroy removes all of its
     * pending callbacks.
     */
    protected val handler = Handler(Looper.getMainLooper())

    private val discoveryListener = object : DiscoveryListener {

        override fun onDeviceFound(device: BluetoothDevice, rssi: Int) {
            // Requests SDP service UUIDs for every report, including repeats of a device already
            // listed.
            device.fetchUuidsWithSdp()
            val btDevice = BTDevice(device, rssi)
            // A device equal to one already listed is skipped, so its first reported rssi is the
            // one kept.
            if (!devices.contains(btDevice)) {
                AppLogSaver.getInstance().log(
                    Log.DEBUG,
                    String.format(
                        Locale.US,
                        "found device! [name: %s, address: %s]",
                        btDevice.name,
                        device.address
                    )
                )
                // If favorites have not loaded yet, the value is null and no device is marked.
                val favorDevice = favorDevicesLiveData.value?.find { it.address == device.address }
                if (favorDevice != null) {
                    btDevice.favor = true
                    btDevice.alias = favorDevice.alias
                }
                if (checkDeviceFilter(btDevice)) {
                    devices.add(btDevice)
                    val now = System.currentTimeMillis()
                    // Throttle: lastRefreshTime starts at 0, so the first device publishes at
                    // once. A device found 300 ms later is added but not published until a device
                    // passes at 500 ms or more, or until onDiscoveryStop.
                    if (now - lastRefreshTime >= 500) {
                        lastRefreshTime = System.currentTimeMillis()
                        devicesLiveData.value = devices
                    }
                    // 只有在指定扫描该设备并且过滤条件通过时才通知
                    if (favorDevice != null && favorDevice.promptScanned) {
                        notifyFavorFound(btDevice)
                    }
                }
            }
        }

        // Code 0 maps to a failure event and code 1 to an unavailable event; other codes are
        // ignored.
        override fun onDiscoveryError(errorCode: Int, errorMsg: String) {
            when (errorCode) {
                0 -> {
                    discoveryFailedEvent.value = Event(Unit)
                }
                1 -> {
                    discoveryUnavailableEvent.value = Event(Unit)
                }
            }
        }

        override fun onDiscoveryStart() {
            scanningLiveData.value = true
        }

        override fun onDiscoveryStop() {
            scanningLiveData.value = false
            // Read before the flag is cleared, because the cyclic restart check below needs it.
            val restarted = restartPending
            if (restartPending) {
                restartPending = false
            } else {
                promptScanning = false
            }
            // Publishes any devices held back by the 500 ms throttle.
            devicesLiveData.value = devices
            restartPending = false
            // With cyclic scanning on, a new discovery starts 2000 ms after every stop not caused
            // by restartDiscovery, including stops from stopScan and from a favorite being found.
            if (!restarted && MMKV.defaultMMKV().decodeBool("cyclic_scan")) {
                handler.postDelayed({ restartDiscovery() }, 2000)
            }
        }
    }

    /**
     * Runs only if a filter was saved; missing keys default to an empty name, false flags and rssi
     * -120.
     */
    private fun loadScanFilter() {
        val str = MMKV.defaultMMKV().decodeString("scan_filter")
        if (str != null) {
            val json = JSONObject(str)
            val filter = ScanFilter()
            filter.nameOrAddr = json.optString("nameOrAddr", "")
            filter.onlyFavor = json.optBoolean("onlyFavor")
            filter.onlyNameNonnull = json.optBoolean("onlyNameNonnull")
            filter.rssi = json.optInt("rssi", -120)
            scanFilterLiveData.value = filter
        }
    }

    /**
     * Works only in prompt mode: it stops discovery, then posts the device for the UI prompt.
     */
    private fun notifyFavorFound(searchedDevice: BTDevice) {
        if (promptScanning) {
            stopScan()
            favorPromptEvent.value = Event(searchedDevice)
        }
    }

    /**
     * Writes the same key and fields that loadScanFilter reads.
     */
    private fun saveScanFilter() {
        val json = JSONObject()
        scanFilterLiveData.value!!.apply {
            json.put("nameOrAddr", nameOrAddr)
            json.put("onlyFavor", onlyFavor)
            json.put("rssi", rssi)
            json.put("onlyNameNonnull", onlyNameNonnull)
        }
        MMKV.defaultMMKV().encode("scan_filter", json.toString())
    }

    /**
     * A device must pass every check. The text matches name, address or alias as a
     * case-insensitive substring. With rssi -80, a device at -85 is rejected and one at -70
     * passes.
     */
    private fun checkDeviceFilter(device: BTDevice): Boolean {
        scanFilterLiveData.value!!.run {
            if (nameOrAddr.isNotEmpty() && !device.name.contains(
                    nameOrAddr,
                    ignoreCase = true
                ) && !device.origin.address.contains(
                    nameOrAddr,
                    ignoreCase = true
                ) && device.alias?.contains(nameOrAddr, ignoreCase = true) != true
            ) {
                return false
            }
            if (this.rssi > device.rssi) {
                return false
            }
            if (this.onlyNameNonnull && TextUtils.isEmpty(device.origin.name)) {
                return false
            }
            if (this.onlyFavor && !device.favor) {
                return false
            }
        }
        return true
    }

    /**
     * The mode is stored before discovery restarts, so onDeviceFound sees it for this scan.
     */
    fun startScan(promptScanning: Boolean) {
        this.promptScanning = promptScanning
        if (BTManager.getInstance().isInitialized) {
            enablePrompted = false
            if (BTManager.getInstance().isBluetoothOn) {
                restartDiscovery()
            } else {
                // 询问打开蓝牙
                bluetoothOffEvent.value = Event(Unit)
            }
        }
    }

    fun postDeviceEvent(device: BTDevice, needDevice: Boolean) {
        if (needDevice) {
            favorDeviceEvent.value = Event(device)
        } else {
            deviceAddressEvent.value = Event(device.origin.address)
        }
    }

    /**
     * 开启扫描
     */
    fun startScanIfReady() {
        if (BTManager.getInstance().isInitialized) {
            if (BTManager.getInstance().isBluetoothOn) {
                restartDiscovery()
            } else {
                if (!enablePrompted) {
                    // 询问打开蓝牙
                    bluetoothOffEvent.value = Event(Unit)
                }
            }
        }
    }

    fun stopScan() {
        if (BTManager.getInstance().isInitialized) {
            BTManager.getInstance().stopDiscovery()
        }
    }

    /**
     * 更新收藏信息
     */
    fun updateFavorStates() {
        // Clears every device first, so devices removed from favorites lose their flag and alias.
        devices.forEach { it.favor = false;it.alias = null }
        favorDevicesLiveData.value?.forEach {
            devices.find { device -> device.origin.address == it.address }?.run {
                alias = it.alias
                favor = true
            }
        }
        devicesLiveData.value = devices
    }

    /**
     * Saves the filter, then restarts in normal mode, so the list is rebuilt under the new filter.
     */
    fun saveFilterAndStopScan() {
        saveScanFilter()
        startScan(false)
    }

    fun wrapDevice(device: BluetoothDevice): BTDevice {
        return BTDevice(device).apply { applyFavorState(this) }
    }

    override fun onCreate(owner: LifecycleOwner) {
        NativeLib.checkAppLegality()
        loadScanFilter()
        BTManager.getInstance().addDiscoveryListener(discoveryListener)
    }

    /**
     * The listener is removed before stopScan, so the stop does not reach onDiscoveryStop or
     * schedule a cyclic restart. Removing the handler callbacks also cancels any pending start.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().removeDiscoveryListener(discoveryListener)
        handler.removeCallbacksAndMessages(null)
        BTManager.getInstance().releaseAllConnections()
        stopScan()
        scanningLiveData.value = false
    }

    fun addFavorite(favorDevice: FavorDevice) {
        // The write runs on the IO dispatcher in GlobalScope, so it is not tied to this
        // ViewModel's lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            favorDataSource.insert(favorDevice)
        }
    }

    fun selectDevice(device: BTDevice) {
        deviceSelectedEvent.value = Event(device)
    }

    fun deleteFavor(address: String) {
        GlobalScope.launch(Dispatchers.IO) {
            favorDataSource.delete(address)
        }
    }

    protected open fun restartDiscovery() {
        // The stop sets restartPending first, so onDiscoveryStop treats it as part of a restart.
        if (BTManager.getInstance().isDiscovering) {
            restartPending = true
            BTManager.getInstance().stopDiscovery()
        }
        devices.clear()
        devicesLiveData.value = devices
        // Discovery starts 200 ms after the stop request; the list is already empty, so the UI
        // clears at once.
        handler.postDelayed(StartDiscoveryTask, 200)
    }

    /**
     * A single shared Runnable, so the handler callbacks removed in onDestroy include any start
     * still pending.
     */
    private object StartDiscoveryTask : Runnable {
        override fun run() {
            BTManager.getInstance().startDiscovery()
        }
    }

    var deviceSelectedEvent = MutableLiveData<Event<BTDevice>>()

    /**
     * Leaves the device unchanged when no favorite has its address.
     */
    fun applyFavorState(device: BTDevice) {
        favorDevicesLiveData.value?.find { it.address == device.origin.address }?.run {
            device.favor = true
            device.alias = alias
        }
    }
}
