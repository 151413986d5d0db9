/*
 * Runs Bluetooth device discovery through BTManager and exposes the found devices, the scan state
 * and one-shot events as LiveData for a screen. One shared discoveryListener is added in onCreate
 * and removed in onDestroy. It gathers distinct devices in _foundDevices and pushes them to
 * foundDevices during a scan, and again when the scan stops. rescan and startScan check the
 * manager and Bluetooth state before calling doStartScan. A flag marks stops made by doStartScan
 * itself, so only other stops reset manual or start the next cyclic scan.
 */
package tech.pd.btspp.ui.basic

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bluetooth.DiscoveryListener
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.commons.base.AppHolder
import cn.wandersnail.commons.util.Logger
import top.valvanix.spp.entity.PixelSppEvent as Event
import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel

import java.lang.ref.WeakReference

import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice

class BasicScanDevViewModel : BaseViewModel() {
    /**
     * Held weakly so the view model does not keep the activity alive. If it is null or cleared,
     * doStartScan falls back to the AppHolder top activity.
     */
    var weakActivity: WeakReference<Activity>? = null
    /**
     * Duplicates are kept out with contains, so this relies on BTDevice equality.
     */
    private val _foundDevices = arrayListOf<BTDevice>()
    val foundDevices = MutableLiveData<List<BTDevice>>().apply { value = emptyList() }
    /**
     * startScan asks to enable Bluetooth only while this is false. rescan resets it to false.
     */
    var refuseEnableBt = false
    val showMissPermission = MutableLiveData(false)
    val scanning = MutableLiveData(false)
    val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>>()
    val lackLocationServiceEvent = MutableLiveData<Event<Unit>>()
    private var manual = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Starts at 0, so the first device found is always published at once.
     */
    private var lastUpdateUiTime = 0L
    private var stopQuietly = false
    private val discoveryListener = object : DiscoveryListener {
        @SuppressLint("MissingPermission")
        override fun onDeviceFound(device: BluetoothDevice, rssi: Int) {
            device.fetchUuidsWithSdp()
            val btDevice = BTDevice(device, rssi)
            // Example: devices found at t, t+300 and t+600 ms. The first is pushed, the second is
            // only added, and the push at t+600 carries all three. Anything still unpublished
            // appears in onDiscoveryStop.
            if (!_foundDevices.contains(btDevice)) {
                _foundDevices.add(btDevice)
                if (System.currentTimeMillis() - lastUpdateUiTime >= 500) {
                    lastUpdateUiTime = System.currentTimeMillis()
                    foundDevices.value = _foundDevices
                }

            }
        }

        // Codes 0, 3 and 4 raise the missing-permission flag, code 1 posts the location event, and
        // any other code is only logged.
        override fun onDiscoveryError(code: Int, errorMsg: String) {
            when (code) {
                0, 3 -> showMissPermission.value = true
                1 -> {
                    lackLocationServiceEvent.value = Event(Unit)
                }

                4 -> showMissPermission.value = true
                else -> Logger.e("BasicScanDeviceViewModel", "搜索出错：$errorMsg")
            }
        }

        override fun onDiscoveryStart() {
            scanning.value = true
            showMissPermission.value = false
        }

        override fun onDiscoveryStop() {
            scanning.value = false
            if (!stopQuietly) {
                manual = false
            }
            foundDevices.value = _foundDevices
            // The flag is read before it is reset, because it has to be false again for the next
            // stop.
            val internalStop = stopQuietly
            stopQuietly = false
            // With cyclic_scan on, every stop except one made by doStartScan schedules a new scan
            // 2 s later, so scanning repeats until the handler is cleared.
            if (!internalStop && MyApp.mmkv().decodeBool("cyclic_scan")) {
                handler.postDelayed({
                    doStartScan()
                }, 2000);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun doStartScan() {
        // stopQuietly is set first, so the onDiscoveryStop caused by this call keeps manual and
        // does not schedule a cyclic restart.
        if (BTManager.getInstance().isDiscovering) {
            stopQuietly = true
            BTManager.getInstance().stopDiscovery()
        }
        // The list is emptied and published before the new scan, so the old results disappear.
        _foundDevices.clear()
        foundDevices.value = _foundDevices
        // Any Throwable from reading bonded devices is caught and logged, and the scan still goes
        // ahead.
        try {
            val list = BTManager.getInstance().adapter()?.bondedDevices
            if (list != null) {
                // bonded devices that already have a connection are listed right away
                for (device in list) {
                    // Devices are matched by address. They go through onDeviceFound with rssi
                    // -120, so the duplicate check and the throttle still apply.
                    if (BTManager.getInstance().connections.indexOfFirst { it.device.address == device.address } != -1) {
                        discoveryListener.onDeviceFound(device, -120)
                    }
                }
            }
        } catch (e: Throwable) {
            Logger.e("ScanViewModel", "没有android.permission.BLUETOOTH_CONNECT权限")
        }

        // The start waits 200 ms. If no activity is available, the AppHolder value is passed instead.
        handler.postDelayed({
            weakActivity?.get()?.let {
                BTManager.getInstance().startDiscovery(it)
            } ?: BTManager.getInstance().startDiscovery(AppHolder.getInstance().topActivity)

        }, 200)
    }

    override fun onCreate(owner: LifecycleOwner) {
        BTManager.getInstance().addDiscoveryListener(discoveryListener)
    }

    /**
     * The listener is removed first and pending callbacks are cleared, so stopScan cannot schedule
     * a restart. scanning is reset here because the listener will not hear the stop.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().removeDiscoveryListener(discoveryListener)
        handler.removeCallbacksAndMessages(null)
        stopScan()
        scanning.value = false
    }

    /**
     * 重新开始扫描
     */
    fun rescan(manual: Boolean) {
        this.manual = manual
        if (BTManager.getInstance().isInitialized) {
            // Unlike startScan, this always asks to enable Bluetooth when it is off.
            refuseEnableBt = false
            if (BTManager.getInstance().isBluetoothOn) {
                doStartScan()
            } else {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun startScan() {
        if (BTManager.getInstance().isInitialized) {
            if (BTManager.getInstance().isBluetoothOn) {
                doStartScan()
            } else {
                if (!refuseEnableBt) {
                    requestEnableBluetoothEvent.value = Event(Unit)
                }
            }
        }
    }

    /**
     * Does nothing if BTManager is not initialized.
     */
    fun stopScan() {
        if (BTManager.getInstance().isInitialized) {
            BTManager.getInstance().stopDiscovery()
        }
    }
}
