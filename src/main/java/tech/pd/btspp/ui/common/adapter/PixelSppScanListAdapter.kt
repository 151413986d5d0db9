/*
 * Binds discovered Bluetooth devices to list rows through a generated data-binding layout. One
 * view model is passed to every row's binding, and each bind sets that row's device. Each bind
 * also picks an icon from the device's major/minor class and then flushes the pending bindings.
 * Devices with no class, or with a class not listed, get the generic Bluetooth icon.
 */
package tech.pd.btspp.ui.common.adapter

import android.bluetooth.BluetoothClass
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppScanResultItemBinding
import tech.pd.btspp.entity.PixelSppBTDevice
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel

/**
 * viewModel is shared by every row, so any state or handlers it exposes are the same for all
 * items.
 */
class PixelSppScanListAdapter(context: Context, private val viewModel: PixelSppBaseScanViewModel) : BaseListAdapter<PixelSppBTDevice>(context) {

    override fun createViewHolder(position: Int): BaseViewHolder<PixelSppBTDevice> {
        return object : BaseViewHolder<PixelSppBTDevice>() {
            /**
             * Each holder inflates its own binding without a parent, and createView returns that
             * binding's root.
             */
            private val binding: PixelSppScanResultItemBinding = PixelSppScanResultItemBinding.inflate(LayoutInflater.from(context), null, false)

            init {
                // This is set once per holder, because the view model does not change between
                // binds.
                binding.viewModel = viewModel
            }

            override fun createView(): View {
                return binding.root
            }

            override fun onBind(item: PixelSppBTDevice, position: Int) {
                binding.device = item
                // When bluetoothClass is null the subject is null, so no branch matches and else
                // gives ic_bluetooth. For example, PHONE_SMART maps to ic_phone, while
                // PHONE_CELLULAR is not listed and falls through to ic_bluetooth.
                val imgRes: Int = when (item.origin.bluetoothClass?.deviceClass) {
                    BluetoothClass.Device.COMPUTER_DESKTOP   -> R.drawable.ic_computer_desktop
                    BluetoothClass.Device.COMPUTER_LAPTOP    -> R.drawable.ic_laptop
                    BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA -> R.drawable.ic_palm_size_pc_pda
                    BluetoothClass.Device.COMPUTER_SERVER    -> R.drawable.ic_server
                    //以下的为：电话
                    BluetoothClass.Device.PHONE_CORDLESS     -> R.drawable.ic_cordless
                    BluetoothClass.Device.PHONE_SMART        -> R.drawable.ic_phone
                    //外设
                    BluetoothClass.Device.PERIPHERAL_KEYBOARD -> R.drawable.ic_keyboard
                    BluetoothClass.Device.PERIPHERAL_POINTING -> R.drawable.ic_pointing
                    BluetoothClass.Device.PERIPHERAL_KEYBOARD_POINTING -> R.drawable.ic_keyboard_pointing
                    //多媒体
                    BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE  -> R.drawable.ic_handsfree
                    BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET  -> R.drawable.ic_wearable_headset
                    BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES  -> R.drawable.ic_headphones
                    BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE  -> R.drawable.ic_microphone
                    BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA  -> R.drawable.ic_video_camera
                    BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER  -> R.drawable.ic_camcorder
                    BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO  -> R.drawable.ic_hifi_audio
                    //可穿戴
                    BluetoothClass.Device.WEARABLE_WRIST_WATCH  -> R.drawable.ic_wrist_watch
                    BluetoothClass.Device.WEARABLE_HELMET  -> R.drawable.ic_helmet
                    BluetoothClass.Device.WEARABLE_GLASSES  -> R.drawable.ic_wearable_glasses
                    //健康
                    BluetoothClass.Device.HEALTH_BLOOD_PRESSURE  -> R.drawable.ic_blood_pressure
                    BluetoothClass.Device.HEALTH_PULSE_OXIMETER  -> R.drawable.ic_pulse_oximeter
                    BluetoothClass.Device.HEALTH_WEIGHING  -> R.drawable.ic_weighing
                    BluetoothClass.Device.HEALTH_GLUCOSE  -> R.drawable.ic_glucose
                    BluetoothClass.Device.HEALTH_PULSE_RATE  -> R.drawable.ic_pulse_rate
                    BluetoothClass.Device.HEALTH_THERMOMETER  -> R.drawable.ic_thermometer


                    else -> R.drawable.ic_bluetooth
                }
                // The icon is set directly in code, not through a binding expression, so it is
                // replaced on every bind.
                binding.ivIcon.setImageResource(imgRes)
                // Applies the new device values right away instead of on the next frame, so a
                // reused row does not briefly show the previous device's data.
                binding.executePendingBindings()
            }
        }
    }
}
