/*
 * Extends the base scan view model to track active Bluetooth connections, whether quick connect is
 * available, and whether the saved login is still valid. onCreate registers it as a BTManager
 * observer and onDestroy unregisters it. Connection callbacks run on the main thread and update
 * activeDevices by building a new copy of the list. A connected device is saved to mmkv as JSON
 * and turns quickConnectEnabled on. updateActiveDeviceFavorState reapplies the alias and favor
 * flags from favorDevices.
 */
package tech.pd.btspp.ui.standard.main

import android.bluetooth.BluetoothDevice
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.internal.api.Api
import cn.wandersnail.internal.api.callback.RespCallback
import cn.wandersnail.internal.api.entity.resp.LoginVO
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo
import top.valvanix.spp.entity.PixelSppEvent as Event
import org.greenrobot.eventbus.EventBus
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.entity.PixelSppSimpleDevice
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel

class PixelSppMainViewModel : PixelSppBaseScanViewModel(), EventObserver {
    val activeDevices = MutableLiveData<List<PixelSppBTDevice>>(emptyList())
    val noNetEvent: MutableLiveData<Event<Unit>> = MutableLiveData()
    val showLoginPrompt: MutableLiveData<Boolean> = MutableLiveData(false)
    /**
     * The initial value is true only if a last connected device was saved and Bluetooth is on.
     */
    val quickConnectEnabled: MutableLiveData<Boolean> = MutableLiveData(
        MyApp.mmkv().decodeString("last_connected_device") != null && BTManager.getInstance().isBluetoothOn
    )
    val loginPromptText: MutableLiveData<String> = MutableLiveData("开通VIP去广告")

    /**
     * Uses PixelSppBTDevice equality and removes the first match. The value is reassigned, and
     * observers notified, only when something was removed.
     */
    private fun removeActiveDevice(device: PixelSppBTDevice) {
        val newList = activeDevices.value!!.toMutableList()
        val removed = newList.remove(device)
        if (removed) {
            activeDevices.value = newList
        }
    }

    /**
     * An equal device is replaced in place and a new one is appended. The value is always
     * reassigned, so observers fire even when nothing changed.
     */
    private fun updateActiveDevice(device: PixelSppBTDevice) {
        val newList = activeDevices.value!!.toMutableList()
        val index = newList.indexOf(device)
        if (index >= 0) {
            newList[index] = device
        } else {
            newList.add(device)
        }
        activeDevices.value = newList
    }

    override fun doStartScan() {
        // With no network and ads allowed, a noNetEvent is sent instead of a scan. When ads are
        // not allowed, scanning goes ahead offline.
        if (!MyApp.instance.pixelSppNoNetworkChecker.isNetworkAvailable && MyApp.instance.canShowAd()) {
            noNetEvent.value = Event(Unit)
        } else {
            super.doStartScan()
        }
    }

    @RunOn(ThreadMode.MAIN)
    @Throws(CloneNotSupportedException::class)
    override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
        val btDevice = valueOf(device)
        // State 5 drops the device from the list and removes its page by address. Any other state
        // updates or appends the device.
        if (state == 5) {
            removeActiveDevice(btDevice)
            MyApp.instance.removePage(device.address)
        } else {
            if (btDevice.isConnected) {
                // If favorDevices is null, alias and isFavor stay as valueOf set them.
                if (favorDevices.value != null) {
                    // Matched by address. With no match, alias becomes null and isFavor false.
                    val target = favorDevices.value!!.toList().firstOrNull { it.address == device.address }
                    btDevice.alias = target?.alias
                    btDevice.isFavor = target != null
                }
                MyApp.mmkv().encode("last_connected_device", MyApp.gson.toJson(PixelSppSimpleDevice.valueOf(btDevice)))
                quickConnectEnabled.value = true
            }
            updateActiveDevice(btDevice)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Matched by BTManager.getInstance().unregisterObserver(this) in onDestroy.
        BTManager.getInstance().registerObserver(this)
        // The token check runs only when login is not already required. On failure, or if login
        // becomes required, the cached login and user data are cleared and the action string is
        // posted on EventBus.
        if (!Api.instance().isLoginRequired) {
            Api.instance().checkTokenValidity(object : RespCallback(){
                override fun onResponse(isSuccess: Boolean, code: Int, msg: String) {
                    if (!isSuccess || Api.instance().isLoginRequired) {
                        Api.cache().clean(LoginVO::class.java)
                        Api.cache().clean(UserDetailInfo::class.java)
                        EventBus.getDefault().post("top.valvanix.spptool.ACTION_ON_LOGIN_REQUIRED")
                    }
                }
            })
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        BTManager.getInstance().unregisterObserver(this)
        super.onDestroy(owner)
    }

    fun updateActiveDeviceFavorState() {
        // Every flag is cleared first, so devices that are no longer favorites lose their alias.
        activeDevices.value!!.forEach {
            it.alias = null
            it.isFavor = false
        }
        favorDevices.value?.forEach { simple ->
            activeDevices.value!!.firstOrNull { it.origin.address == simple.address }?.let {
                it.alias = simple.alias
                it.isFavor = true
            }
        }
        // The items were changed in place, so the same list is set again to notify observers.
        activeDevices.value = activeDevices.value
    }
}
