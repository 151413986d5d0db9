/*
 * Renders scanned Bluetooth devices as list rows and sends row taps back to the caller. Each view
 * holder inflates one data-binding layout and wires its click handlers once. On every bind it
 * stores the device in the binding and picks an icon from the device's major and full Bluetooth
 * class. The Listener passed to the constructor receives the device behind the tapped row, so the
 * caller owns favourite and connect handling.
 */
package tech.pd.btspp.ui.basic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import tech.pd.btspp.ResourceIds.DrawableIds
import tech.pd.btspp.databinding.BasicScanResultItemBinding
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice

/**
 * Suppresses Lint's missing-permission check for the BluetoothDevice accessors read while binding
 * rows.
 */
@SuppressLint("MissingPermission")
class BasicScanListAdapter(context: Context, private val listener: Listener) : BaseListAdapter<BTDevice>(context) {
    /**
     * Each call makes a fresh holder with its own binding; the position argument is not used.
     */
    override fun createViewHolder(i: Int): BaseViewHolder<BTDevice> {
        return object : BaseViewHolder<BTDevice>() {
            /**
             * Inflated without a parent, so createView can hand back the binding's root view
             * directly.
             */
            private val binding =
                    BasicScanResultItemBinding.inflate(LayoutInflater.from(context), null, false)

            override fun createView(): View {
                // The handlers read binding.device when tapped, not when created, so a reused row
                // always reports the item it was last bound to; a tap before the first onBind
                // would throw on the non-null assertion.
                binding.ivIconContainer.setOnClickListener {
                    listener.onFavorClick(binding.device!!)
                }
                binding.btnConnect.setOnClickListener {
                    listener.onConnectClick(binding.device!!)
                }
                return binding.root
            }

            override fun onBind(item: BTDevice, i: Int) {
                // Storing the device first is what lets the click handlers above find it.
                binding.device = item
                // If the device reports no Bluetooth class, both values are null, no major branch
                // matches, and the generic Bluetooth icon is used.
                val deviceClass = item.origin.bluetoothClass?.deviceClass
                val majorDeviceClass = item.origin.bluetoothClass?.majorDeviceClass
                // 根据设备类型设置图标
                val resId = when (majorDeviceClass) {
                    BluetoothClass.Device.Major.COMPUTER -> when (deviceClass) {
                        BluetoothClass.Device.COMPUTER_DESKTOP -> DrawableIds.ic_computer_desktop
                        BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA -> DrawableIds.ic_palm_size_pc_pda
                        BluetoothClass.Device.COMPUTER_LAPTOP -> DrawableIds.ic_laptop
                        BluetoothClass.Device.COMPUTER_SERVER -> DrawableIds.ic_server
                        else -> DrawableIds.ic_bluetooth
                    }
                    BluetoothClass.Device.Major.PHONE -> when (deviceClass) {
                        BluetoothClass.Device.PHONE_CORDLESS -> DrawableIds.ic_cordless
                        BluetoothClass.Device.PHONE_SMART -> DrawableIds.ic_phone
                        else -> DrawableIds.ic_bluetooth
                    }
                    BluetoothClass.Device.Major.PERIPHERAL -> when (deviceClass) {
                        // Peripheral keyboard, pointing device, and combined keyboard/pointing device
                        1344 -> DrawableIds.ic_keyboard
                        1408 -> DrawableIds.ic_pointing
                        1472 -> DrawableIds.ic_keyboard_pointing
                        else -> DrawableIds.ic_bluetooth
                    }
                    BluetoothClass.Device.Major.AUDIO_VIDEO -> when (deviceClass) {
                        BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> DrawableIds.ic_camcorder
                        BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> DrawableIds.ic_handsfree
                        BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> DrawableIds.ic_hifi_audio
                        BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> DrawableIds.ic_headphones
                        BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA -> DrawableIds.ic_video_camera
                        BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> DrawableIds.ic_microphone
                        BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> DrawableIds.ic_wearable_headset
                        else -> DrawableIds.ic_bluetooth
                    }
                    BluetoothClass.Device.Major.WEARABLE -> when (deviceClass) {
                        BluetoothClass.Device.WEARABLE_GLASSES -> DrawableIds.ic_wearable_glasses
                        BluetoothClass.Device.WEARABLE_HELMET -> DrawableIds.ic_helmet
                        BluetoothClass.Device.WEARABLE_WRIST_WATCH -> DrawableIds.ic_wrist_watch
                        else -> DrawableIds.ic_bluetooth
                    }
                    BluetoothClass.Device.Major.HEALTH -> when (deviceClass) {
                        BluetoothClass.Device.HEALTH_BLOOD_PRESSURE -> DrawableIds.ic_blood_pressure
                        BluetoothClass.Device.HEALTH_PULSE_OXIMETER -> DrawableIds.ic_pulse_oximeter
                        BluetoothClass.Device.HEALTH_PULSE_RATE -> DrawableIds.ic_pulse_rate
                        BluetoothClass.Device.HEALTH_THERMOMETER -> DrawableIds.ic_thermometer
                        BluetoothClass.Device.HEALTH_WEIGHING -> DrawableIds.ic_weighing
                        BluetoothClass.Device.HEALTH_GLUCOSE -> DrawableIds.ic_glucose
                        else -> DrawableIds.ic_bluetooth
                    }
                    else -> DrawableIds.ic_bluetooth
                }
                binding.ivIcon.setImageResource(resId)
                // Applies the new device to the bound views now instead of on the next frame, so a
                // recycled row does not briefly show the previous device.
                binding.executePendingBindings()
            }
        }
    }

    /**
     * Called from the row click handlers on the main thread; each callback receives the device
     * bound to the tapped row.
     */
    interface Listener {
        fun onFavorClick(device: BTDevice)
        fun onConnectClick(device: BTDevice)
    }
}
