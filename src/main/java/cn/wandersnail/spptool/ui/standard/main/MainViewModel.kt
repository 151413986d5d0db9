/*
 * Main screen view model that extends the scan view model and observes Bluetooth connection
 * events, keeping a LiveData list of active devices in step with connection changes and favorite
 * records. onCreate registers it with BTManager and onDestroy unregisters it, so events reach it
 * only between those two calls. Each list change stores a new copy or reassigns the value, so
 * observers are notified, while one-shot Event wrappers signal prompts, banners and connections to
 * the UI. showStartupPrompts picks between an upgrade dialog, a notice dialog or a startup ad,
 * using MMKV timestamps to limit repeats.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.bluetooth.BluetoothDevice

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import cn.wandersnail.bluetooth.BTManager
import cn.wandersnail.bluetooth.EventObserver
import cn.wandersnail.commons.poster.RunOn
import cn.wandersnail.commons.poster.ThreadMode
import cn.wandersnail.commons.util.DateUtils
import cn.wandersnail.router.InstlAd
import cn.wandersnail.spptool.MyApplication
import cn.wandersnail.spptool.data.entity.TextBanner
import cn.wandersnail.spptool.entity.BTDevice
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.entity.SimpleDevice
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.spptool.model.BuglyHelper
import cn.wandersnail.spptool.ui.common.BaseScanViewModel
import cn.wandersnail.spptool.ui.common.dialog.NoticeDialog2

import com.alibaba.fastjson.JSON
import com.tencent.mmkv.MMKV

import java.util.ArrayList
import java.util.Calendar
import java.util.Random

class MainViewModel : BaseScanViewModel(), EventObserver {
    /**
     * Starts as an empty list so the !! reads in the helpers below do not meet null.
     */
    val activeDevices = MutableLiveData<List<BTDevice>>(emptyList())
    val promptEvent = MutableLiveData<Event<Unit>>()
    val bannerEvent = MutableLiveData<Event<Unit>>()
    val connectedEvent = MutableLiveData<Event<Unit>>()
    val refreshEvent = MutableLiveData<Event<Unit>>()
    private var adHolder: InstlAd? = null

    /**
     * Works on a copy so the stored list is never edited in place. The value is reassigned only
     * when remove found an equal BTDevice, so a missing device triggers no observer update.
     */
    private fun removeActiveDevice(device: BTDevice) {
        val devices = ArrayList(activeDevices.value!!)
        if (devices.remove(device)) {
            activeDevices.value = devices
        }
    }

    /**
     * Replaces an equal entry at its index, keeping its position, or else appends it. For example,
     * with [A, B] an updated B stays second, while a new C gives [A, B, C]. The value is always
     * reassigned, so observers fire even for an unchanged device.
     */
    private fun updateActiveDevice(device: BTDevice) {
        val devices = ArrayList(activeDevices.value!!)
        val index = devices.indexOf(device)
        if (index >= 0) {
            devices[index] = device
        } else {
            devices.add(device)
        }
        activeDevices.value = devices
    }

    fun showStartupPrompts(activity: FragmentActivity) {
        val myApp = MyApplication.getInstance()
        // On the Google Play build this returns at once when requireAgreePrivacyWording is false,
        // so no dialog, ad or bannerEvent follows.
        if (myApp.isGooglePlay && !EncodingPicker.requireAgreePrivacyWording()) {
            return
        }
        val lastUpdatePromptTime = MMKV.defaultMMKV().decodeLong("last_update_prompt_time")
        if (!myApp.isGooglePlay) {
            if (BuglyHelper.getUpgradeInfo() != null) {
                val upgradeInfo = BuglyHelper.getUpgradeInfo()
                // 版本号大于6且当天未提示过，则提示更新
                if (upgradeInfo!!.versionCode > 6 && !DateUtils.isSame(
                        Calendar.DAY_OF_MONTH,
                        lastUpdatePromptTime,
                        System.currentTimeMillis()
                    )
                ) {
                    // Returning here skips the notice, the ad and bannerEvent, so an upgrade
                    // prompt replaces all other startup content.
                    EncodingPicker.showUpgradeDialog(activity)
                    return
                }
            }
        }
        var banner: TextBanner? = null
        val textBanners = myApp.netInfo.textBanners
        if (!textBanners.isNullOrEmpty()) {
            //从中随机取一条
            banner = textBanners[Random().nextInt(textBanners.size)]
        }
        val lastNoticeShowTime = MMKV.defaultMMKV().decodeLong("last_notice_show_time")
        var noticeShown = false
        // A notice needs a banner with an image, more than an hour (60 * 60000 = 3,600,000 ms)
        // since the last notice, and canAdShow. A notice shown 59 minutes ago falls through to the
        // ad branch instead. If canAdShow is false, neither is shown.
        if (banner != null && !banner.imgUrl.isNullOrEmpty() && System.currentTimeMillis() - lastNoticeShowTime > 60 * 60000L && myApp.canAdShow()) {
            // The time is saved before showing, so the hour limit counts from this display.
            MMKV.defaultMMKV().encode("last_notice_show_time", System.currentTimeMillis())
            NoticeDialog2(activity, banner).show()
            noticeShown = true
        } else if (myApp.canAdShow()) {
            myApp.showStartupAd()
        }
        // Posted whether a notice, an ad or nothing was shown, provided no earlier return
        // happened.
        bannerEvent.value = Event(Unit)
        if (!noticeShown && myApp.canAdShow()) {
            MMKV.defaultMMKV().decodeBool("not_prompt_open_vip")
        }
    }

    /**
     * 同步收藏列表到BTDevice中
     */
    fun syncFavorites() {
        // Clears every alias and favor flag first, so devices dropped from favorites lose their
        // marks. Matching is then done by address, and devices without a record stay cleared.
        activeDevices.value!!.forEach {
            it.alias = null
            it.isFavor = false
        }
        favorDevicesLiveData.value?.forEach {
            val btDevice = activeDevices.value!!.firstOrNull { device -> device.origin.address == it.address }
            btDevice?.alias = it.alias
            btDevice?.isFavor = true
        }
        // The BTDevice objects were edited in place, so the same list is reassigned only to make
        // LiveData notify observers.
        activeDevices.value = activeDevices.value
    }

    /**
     * Annotated to run on the main thread, which the direct LiveData value assignments below need.
     */
    @RunOn(ThreadMode.MAIN)
    override fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {
        val btDevice = wrapDevice(device)
        // State 5 drops the device from the list and removes its page by address. Every other
        // state updates or adds it.
        if (state == 5) {
            removeActiveDevice(btDevice)
            MyApplication.getInstance().removeDevPage(device.address)
        } else {
            if (btDevice.isConnected) {
                // Alias and favor are only set once favorites are loaded; otherwise they stay as
                // wrapDevice returned them.
                if (favorDevicesLiveData.value != null) {
                    val record = favorDevicesLiveData.value!!.firstOrNull { it.address == device.address }
                    btDevice.alias = record?.alias
                    btDevice.isFavor = record != null
                }
                // Saves the last connected device as JSON of a SimpleDevice under a fixed key.
                MMKV.defaultMMKV().encode("last_connected_device", JSON.toJSONString(SimpleDevice.valueOf(btDevice)))
                connectedEvent.value = Event(Unit)
            }
            updateActiveDevice(btDevice)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        BTManager.getInstance().registerObserver(this)
    }

    /**
     * Unregisters from BTManager so no further connection events reach this destroyed instance.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        adHolder?.destroy()
        BTManager.getInstance().unregisterObserver(this)
        super.onDestroy(owner)
    }

    /**
     * Restarts discovery only when noNetworkChecker is satisfied; otherwise it posts promptEvent
     * for the UI to react to.
     */
    override fun restartDiscovery() {
        if (MyApplication.getInstance().noNetworkChecker.isSatisfied()) {
            super.restartDiscovery()
        } else {
            promptEvent.value = Event(Unit)
        }
    }
}
