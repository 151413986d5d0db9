package tech.pd.btspp.ui.basic

import android.annotation.SuppressLint
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bluetooth.r936f
import cn.wandersnail.bluetooth.wav
import cn.wandersnail.commons.base.b5f9g
import cn.wandersnail.commons.util.cavt3
import cn.wandersnail.internal.entity.Event
import cn.wandersnail.internal.uicommon.BaseViewModel

import java.lang.ref.WeakReference

import tech.pd.btspp.MyApp
import tech.pd.btspp.entity.BTDevice

/**
 * Discovery results are collected here and published through foundDevices; pending restarts are
 * cancelled in onDestroy.
 */
class BasicScanDevViewModel : BaseViewModel() {
    var weakActivity: WeakReference<Activity>? = null
    private val _foundDevices = arrayListOf<BTDevice>()
    val foundDevices = MutableLiveData<List<BTDevice>>().apply { value = emptyList() }
    var refuseEnableBt = false
    val showMissPermission = MutableLiveData(false)
    val scanning = MutableLiveData(false)
    val requestEnableBluetoothEvent = MutableLiveData<Event<Unit>>()
    val lackLocationServiceEvent = MutableLiveData<Event<Unit>>()
    private var manual = false
    private val handler = Handler(Looper.getMainLooper())
    private var lastUpdateUiTime = 0L
    private var stopQuietly = false
    private val discoveryListener = object : r936f {
        @SuppressLint("MissingPermission")
        override fun onDeviceFound(device: BluetoothDevice, rssi: Int) {
            device.fetchUuidsWithSdp()
            val btDevice = BTDevice(device, rssi)
            // Repeat reports of a device that BTDevice equality already matches are dropped.
            if (!_foundDevices.contains(btDevice)) {
                _foundDevices.add(btDevice)
                // UI updates are throttled to one per 500 ms; e.g. finds at 0, 200 and 600 ms
                // publish at 0 and 600. The full list is published again on stop.
                if (System.currentTimeMillis() - lastUpdateUiTime >= 500) {
                    lastUpdateUiTime = System.currentTimeMillis()
                    foundDevices.value = _foundDevices
                }

            }
        }

        override fun onDiscoveryError(code: Int, errorMsg: String) {
            when (code) {
                // Codes 0, 3 and 4 show the permission prompt, 1 raises the location event, and
                // any other code is only logged.
                0, 3 -> showMissPermission.value = true
                1 -> {
                    lackLocationServiceEvent.value = Event(Unit)
                }

                4 -> showMissPermission.value = true
                else -> cavt3.kh39a9l("BasicScanDeviceViewModel", "搜索出错：$errorMsg")
            }
        }

        override fun onDiscoveryStart() {
            scanning.value = true
            showMissPermission.value = false
        }

        override fun onDiscoveryStop() {
            scanning.value = false
            // A stop that doStartScan makes itself keeps the manual flag; any other stop clears
            // it.
            if (!stopQuietly) {
                manual = false
            }
            foundDevices.value = _foundDevices
            stopQuietly = false
            // With cyclic_scan on, every stop schedules a new scan 2 s later, so scanning repeats
            // until the handler is cleared.
            if (MyApp.mmkv().decodeBool("cyclic_scan")) {
                handler.postDelayed({
                    doStartScan()
                }, 2000);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private fun doStartScan() {
        if (wav.c1g20().rah67hwd5h()) {
            // Marks the coming stop as internal so onDiscoveryStop leaves manual untouched.
            stopQuietly = true
            wav.c1g20().w4uh()
        }
        _foundDevices.clear()
        foundDevices.value = _foundDevices
        try {
            val list = wav.c1g20().r7kl0nyqmx()?.bondedDevices
            if (list != null) {
                // bonded devices that already have a connection are listed right away
                for (device in list) {
                    if (wav.c1g20().puk4554t4().indexOfFirst { it.wr1s41r78().address == device.address } != -1) {
                        // These devices get a fixed rssi of -120 instead of a measured one.
                        discoveryListener.onDeviceFound(device, -120)
                    }
                }
            }
        } catch (e: Throwable) {
            cavt3.kh39a9l("ScanViewModel", "没有android.permission.BLUETOOTH_CONNECT权限")
        }

        // The start waits 200 ms. If no activity is available, the b5f9g value is passed instead.
        handler.postDelayed({
            weakActivity?.get()?.let {
                wav.c1g20().oyqkef(it)
            } ?: wav.c1g20().oyqkef(b5f9g.c8726().le0t9nm8k7())

        }, 200)
    }

    override fun onCreate(owner: LifecycleOwner) {
        wav.c1g20().l220e4(discoveryListener)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        wav.c1g20().b3iu2(discoveryListener)
        // Drops pending cyclic restarts so that no scan starts after destroy.
        handler.removeCallbacksAndMessages(null)
        stopScan()
        scanning.value = false
    }

    /**
     * 重新开始扫描
     */
    fun rescan(manual: Boolean) {
        this.manual = manual
        if (wav.c1g20().s90h0y75n()) {
            // An explicit rescan asks to enable Bluetooth again even after a refusal, while
            // startScan does not.
            refuseEnableBt = false
            if (wav.c1g20().t7s6e()) {
                doStartScan()
            } else {
                requestEnableBluetoothEvent.value = Event(Unit)
            }
        }
    }

    fun startScan() {
        if (wav.c1g20().s90h0y75n()) {
            if (wav.c1g20().t7s6e()) {
                doStartScan()
            } else {
                if (!refuseEnableBt) {
                    requestEnableBluetoothEvent.value = Event(Unit)
                }
            }
        }
    }

    fun stopScan() {
        if (wav.c1g20().s90h0y75n()) {
            wav.c1g20().w4uh()
        }
    }
}
