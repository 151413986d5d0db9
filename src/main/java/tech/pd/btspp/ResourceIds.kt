/*
 * Collects R ids for the basic-mode device and scan screens into four nested objects by kind, each
 * field a @JvmField holding one generated id, so Java reads
 * ResourceIds.LayoutIds.basic_device_activity as a plain static field. Nothing else is stored and
 * no call order matters; a nested object's ids are copied when it is first used.
 */
package tech.pd.btspp

import top.valvanix.spptool.R

/** Resource ids under the names the basic-mode screens and bindings use (values are the app R ids).
 * A layout id joins here when its layout file lands. */
object ResourceIds {
    /**
     * The three basic_* layouts are also in DataBinderMapperImpl's table, so inflating them
     * through data binding gives their Impl binding classes; benefit_package_activity is not
     * listed there.
     */
    object LayoutIds {
        @JvmField val basic_device_activity = R.layout.basic_device_activity
        @JvmField val basic_scan_dev_activity = R.layout.basic_scan_dev_activity
        @JvmField val basic_scan_result_item = R.layout.basic_scan_result_item
        @JvmField val benefit_package_activity = R.layout.benefit_package_activity
    }

    /**
     * Every name here also appears in AppResources.DrawableIds with the same R.drawable value, so
     * a screen can use either group.
     */
    object DrawableIds {
        @JvmField val ic_blood_pressure = R.drawable.ic_blood_pressure
        @JvmField val ic_bluetooth = R.drawable.ic_bluetooth
        @JvmField val ic_camcorder = R.drawable.ic_camcorder
        @JvmField val ic_computer_desktop = R.drawable.ic_computer_desktop
        @JvmField val ic_cordless = R.drawable.ic_cordless
        @JvmField val ic_glucose = R.drawable.ic_glucose
        @JvmField val ic_handsfree = R.drawable.ic_handsfree
        @JvmField val ic_headphones = R.drawable.ic_headphones
        @JvmField val ic_helmet = R.drawable.ic_helmet
        @JvmField val ic_hifi_audio = R.drawable.ic_hifi_audio
        @JvmField val ic_keyboard = R.drawable.ic_keyboard
        @JvmField val ic_keyboard_pointing = R.drawable.ic_keyboard_pointing
        @JvmField val ic_laptop = R.drawable.ic_laptop
        @JvmField val ic_microphone = R.drawable.ic_microphone
        @JvmField val ic_palm_size_pc_pda = R.drawable.ic_palm_size_pc_pda
        @JvmField val ic_phone = R.drawable.ic_phone
        @JvmField val ic_pointing = R.drawable.ic_pointing
        @JvmField val ic_pulse_oximeter = R.drawable.ic_pulse_oximeter
        @JvmField val ic_pulse_rate = R.drawable.ic_pulse_rate
        @JvmField val ic_server = R.drawable.ic_server
        @JvmField val ic_thermometer = R.drawable.ic_thermometer
        @JvmField val ic_video_camera = R.drawable.ic_video_camera
        @JvmField val ic_wearable_glasses = R.drawable.ic_wearable_glasses
        @JvmField val ic_wearable_headset = R.drawable.ic_wearable_headset
        @JvmField val ic_weighing = R.drawable.ic_weighing
        @JvmField val ic_wrist_watch = R.drawable.ic_wrist_watch
    }

    /**
     * View ids; findViewById with one of them returns null unless the searched hierarchy declares
     * it.
     */
    object Ids {
        @JvmField val appBar = R.id.appBar
        @JvmField val btnConnect = R.id.btnConnect
        @JvmField val countDivider = R.id.countDivider
        @JvmField val countGuideline = R.id.countGuideline
        @JvmField val ivIcon = R.id.ivIcon
        @JvmField val ivIconContainer = R.id.ivIconContainer
        @JvmField val ivMenu = R.id.ivMenu
        @JvmField val layoutEmpty = R.id.layoutEmpty
        @JvmField val layoutIcon = R.id.layoutIcon
        @JvmField val layoutInfo = R.id.layoutInfo
        @JvmField val layoutReceiveSetting = R.id.layoutReceiveSetting
        @JvmField val lv = R.id.lv
        @JvmField val recIndicator = R.id.recIndicator
        @JvmField val refreshLayout = R.id.refreshLayout
        @JvmField val sendIndicator = R.id.sendIndicator
        @JvmField val toolbar = R.id.toolbar
        @JvmField val tvRecColon = R.id.tvRecColon
        @JvmField val tvReqPermission = R.id.tvReqPermission
        @JvmField val tvSendColon = R.id.tvSendColon
    }

    /**
     * All four also sit in AppResources.StringIds with the same values.
     */
    object StringIds {
        @JvmField val failed_count_pattern = R.string.failed_count_pattern
        @JvmField val paired = R.string.paired
        @JvmField val success_count_pattern = R.string.success_count_pattern
        @JvmField val unpaired = R.string.unpaired
    }
}
