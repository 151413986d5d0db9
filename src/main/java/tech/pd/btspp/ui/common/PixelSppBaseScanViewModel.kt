/*
 * Runs Bluetooth discovery through BTManager and publishes the results as LiveData for a scan
 * screen. The DiscoveryListener registered in onCreate collects devices into _foundDevices and
 * tags favorites from favorDevices. It drops devices that fail the stored scan filter and posts
 * the list at most every 500 ms, plus once when discovery stops. One-shot Event LiveData asks the
 * UI to enable Bluetooth, grant permission, turn on location or confirm favorite changes.
 * doStartScan stops any running discovery quietly, clears the results and starts again 200 ms
 * later, and the stopQuietly flag keeps that internal stop from resetting manual or triggering a
 * cyclic rescan.
 */
package tech.pd.btspp.ui.common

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
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.Locale
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.PixelSppAppLogSaver
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppFavorDeviceDataSource
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.entity.PixelSppScanFilter

open class PixelSppBaseScanViewModel : BaseViewModel() {
    /**
     * Working list changed in place; foundDevices is assigned this same instance, so each post
     * shows its current contents.
     */
    protected val _foundDevices = arrayListOf<PixelSppBTDevice>()
    val foundDevices = MutableLiveData<List<PixelSppBTDevice>>(listOf())
    val scanning = MutableLiveData(false)
    val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>?>()
    val requestScanPermissionEvent = MutableLiveData<Event<Unit>?>()
    val lackLocationServiceEvent = MutableLiveData<Event<Unit>?>()
    val favorDeviceIsScannedEvent = MutableLiveData<Event<PixelSppBTDevice>?>()
    val requestDeleteFavorDeviceEvent = MutableLiveData<Event<String>?>()
    val requestAddFavorDeviceEvent = MutableLiveData<Event<PixelSppBTDevice>?>()
    private val favorDataSource = DataSourceManager.getFavorDeviceDataSource(context)
    val favorDevices = favorDataSource.selectAll()
    /**
     * Replaced from storage in onCreate, and read with !! in acceptDevice and saveScanFilter.
     */
    val filter = MutableLiveData(PixelSppScanFilter())

    // 用来判断是否是手动扫描
    private var manual = false
    protected val handler = Handler(Looper.getMainLooper())

    // 标识用户是否拒绝启用蓝牙
    var refuseEnableBt = false

    /**
     * Each callback assigns LiveData.value, which LiveData only accepts on the main thread.
     */
    private val discoveryListener = object : DiscoveryListener {
        override fun onDiscoveryStart() {
            scanning.value = true
        }

        override fun onDiscoveryStop() {
            scanning.value = false
            // A stop caused by doStartScan keeps manual, so a favorite found in the restarted scan
            // can still end a manual scan.
            if (!stopQuietly) {
                manual = false
            }
            // Posts the final list even when the 500 ms throttle in onDeviceFound skipped the last
            // additions.
            foundDevices.value = _foundDevices
            // Read and reset here, so only the one stop requested by doStartScan counts as quiet.
            val quiet = stopQuietly
            stopQuietly = false
            // With cyclic scanning on, every real stop schedules a new scan 2 seconds later.
            if (!quiet && MyApp.mmkv().decodeBool("cyclic_scan")) {
                handler.postDelayed({ doStartScan() }, 2000)
            }
        }

        override fun onDeviceFound(device: BluetoothDevice, rssi: Int) {
            // Runs on every report, before the duplicate check below.
            device.fetchUuidsWithSdp()
            val cdevice = PixelSppBTDevice(device, rssi)
            // Reports equal to an existing entry are dropped, so the entry keeps its first rssi.
            if (!_foundDevices.contains(cdevice)) {
                PixelSppAppLogSaver.instance.log(
                    Log.DEBUG,
                    String.format(
                        Locale.US,
                        "found device! [name: %s, address: %s]",
                        cdevice.name,
                        device.address
                    )
                )
                // Favorite data is attached before filtering, so the onlyFavor option and alias
                // matching can use it.
                val favor = favorDevices.value?.firstOrNull { it.address == device.address }
                if (favor != null) {
                    cdevice.isFavor = true
                    cdevice.alias = favor.alias
                }
                if (acceptDevice(cdevice)) {
                    _foundDevices.add(cdevice)
                    // Example: with the last post at t=0, devices added at 100 ms and 400 ms are
                    // not posted, and one at 600 ms posts all three; the initial 0 makes the first
                    // device post at once.
                    if (System.currentTimeMillis() - lastUpdateUiTime >= 500) {
                        lastUpdateUiTime = System.currentTimeMillis()
                        foundDevices.value = _foundDevices
                    }
                    // Only favorites with promptScanned set can end a manual scan.
                    if (favor != null && favor.promptScanned) {
                        onFavorDeviceIsScanned(cdevice)
                    }
                }
            }
        }

        override fun onDiscoveryError(errorCode: Int, msg: String) {
            // 错误码 1 提示开启位置服务，0、3、4 请求扫描权限
            when (errorCode) {
                1 -> {
                    lackLocationServiceEvent.value = Event(Unit)
                }

                0, 3, 4 -> {
                    requestScanPermissionEvent.value = Event(Unit)
                }
            }
        }
    }
    /**
     * Declared after the listener but read only inside its callbacks, which run after
     * construction.
     */
    private var lastUpdateUiTime = 0L

    /**
     * Discovery results reach this model only between onCreate and onDestroy.
     */
    override fun onCreate(owner: LifecycleOwner) {
        loadScanFilter()
        BTManager.getInstance().addDiscoveryListener(discoveryListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().removeDiscoveryListener(discoveryListener)
        // Cancels pending delayed starts, including a cyclic restart, so no discovery begins after
        // destroy.
        handler.removeCallbacksAndMessages(null)
        BTManager.getInstance().releaseAllConnections()
        stopScan()
        // Set directly because the listener is already removed and won't see onDiscoveryStop.
        scanning.value = false
    }

    private fun loadScanFilter() {
        val str = MyApp.mmkv().decodeString("scan_filter")
        // With nothing stored, the default filter stays in place.
        if (str != null) {
            val json = JSONObject(str)
            filter.value = PixelSppScanFilter().apply {
                nameOrAddr = json.optString("nameOrAddr", "")
                onlyFavor = json.optBoolean("onlyFavor")
                onlyNameNonnull = json.optBoolean("onlyNameNonnull")
                // A missing key gives -120, and acceptDevice then keeps any device at -120 dBm or
                // stronger.
                rssi = json.optInt("rssi", -120)
            }
        }
    }

    private fun saveScanFilter() {
        val json = JSONObject()
        filter.value!!.apply {
            json.put("nameOrAddr", nameOrAddr)
            json.put("onlyFavor", onlyFavor)
            json.put("rssi", rssi)
            json.put("onlyNameNonnull", onlyNameNonnull)
        }
        // Keys must match the ones loadScanFilter reads.
        MyApp.mmkv().encode("scan_filter", json.toString())
    }

    var connectEvent = MutableLiveData<Event<PixelSppBTDevice>?>()

    fun connect(device: PixelSppBTDevice) {
        connectEvent.value = Event(device)
    }

    /**
     * Has an effect only during a scan started with rescan(true). It stops discovery and then
     * reports the device.
     */
    private fun onFavorDeviceIsScanned(device: PixelSppBTDevice) {
        if (manual) {
            stopScan()
            favorDeviceIsScannedEvent.value = Event(device)
        }
    }

    /**
     * Only emits a request event; storage changes go through addFavorite or deleteFavor.
     */
    fun setFavorDevice(device: PixelSppBTDevice, favor: Boolean) {
        if (favor) {
            requestAddFavorDeviceEvent.value = Event(device)
        } else {
            requestDeleteFavorDeviceEvent.value = Event(device.origin.address)
        }
    }

    fun addFavorite(favorDevice: PixelSppFavorDevice) {
        // Returns before the insert finishes.
        MainScope().launch { favorDataSource.insert(favorDevice) }
    }

    fun deleteFavor(address: String) {
        MainScope().launch { favorDataSource.delete(address) }
    }

    private var stopQuietly = false

    /**
     * startScan, rescan and the cyclic restart all start scans through here.
     */
    protected open fun doStartScan() {
        if (BTManager.getInstance().isDiscovering) {
            stopQuietly = true
            BTManager.getInstance().stopDiscovery()
        }
        _foundDevices.clear()
        foundDevices.value = _foundDevices
        // Discovery restarts 200 ms later on the main handler, after the stop above.
        handler.postDelayed({ BTManager.getInstance().startDiscovery() }, 200)
    }

    /**
     * All checks must pass. Example: with filter text "ab" and rssi -80, a device named "Lab" at
     * -70 passes and the same device at -90 fails. The text match uses device.name, while
     * onlyNameNonnull tests origin.name.
     */
    private fun acceptDevice(device: PixelSppBTDevice): Boolean {
        val filter = filter.value!!
        if (TextUtils.isEmpty(filter.nameOrAddr) || device.name.contains(
                filter.nameOrAddr, ignoreCase = true
            ) || device.origin.address.contains(filter.nameOrAddr, ignoreCase = true) || device.alias?.contains(
                filter.nameOrAddr, ignoreCase = true
            ) == true
        ) {
            // Inclusive threshold: a device exactly at the filter rssi passes.
            if (filter.rssi <= device.rssi) {
                if (!filter.onlyNameNonnull || !TextUtils.isEmpty(device.origin.name)) {
                    if (!filter.onlyFavor || device.isFavor) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Saves the filter, then starts a new non-manual scan so the filter applies to a fresh list.
     */
    fun updateScanFilter() {
        saveScanFilter()
        rescan(false)
    }

    /**
     * Built without an rssi value. Favorite data comes from the current favorDevices snapshot.
     */
    fun valueOf(device: BluetoothDevice) = PixelSppBTDevice(device).apply { fillFavorInfo(this) }

    fun fillFavorInfo(device: PixelSppBTDevice) {
        val favorDevice =
            favorDevices.value?.firstOrNull { it.address == device.origin.address }
        if (favorDevice != null) {
            device.isFavor = true
            device.alias = favorDevice.alias
        }
    }

    /**
     * Unlike startScan, this clears refuseEnableBt and always asks to enable Bluetooth when it is
     * off.
     */
    fun rescan(manual: Boolean) {
        this.manual = manual
        if (BTManager.getInstance().isInitialized) {
            refuseEnableBt = false
            if (BTManager.getInstance().isBluetoothOn) doStartScan()
            else requestEnableBluetoothEvent.value = Event(Unit)
        }
    }

    fun updateFavorState() {
        // Clears every entry first, so devices that were removed from favorites lose their flag
        // and alias.
        _foundDevices.forEach {
            it.isFavor = false
            it.alias = null
        }
        favorDevices.value?.forEach { device ->
            val dd = _foundDevices.firstOrNull { it.origin.address == device.address }
            dd?.alias = device.alias
            dd?.isFavor = true
        }
        foundDevices.value = _foundDevices
    }

    fun startScan() {
        if (BTManager.getInstance().isInitialized) {
            if (BTManager.getInstance().isBluetoothOn) {
                doStartScan()
            } else if (!refuseEnableBt) {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun stopScan() {
        // Does nothing before BTManager is initialized.
        if (BTManager.getInstance().isInitialized) {
            BTManager.getInstance().stopDiscovery()
        }
    }
}
