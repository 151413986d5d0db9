/*
 * Keeps only a device's name and address, built from a full device wrapper and turned back into
 * one through a Bluetooth adapter.
 */
package tech.pd.btspp.entity

import android.bluetooth.BluetoothAdapter

/**
 * 简单的蓝牙设备类
 *
 */
class PixelSppSimpleDevice {
    var name = ""
    var address = ""

    fun toBleDevice(adapter: BluetoothAdapter): PixelSppBTDevice? {
        // If the adapter rejects the address it throws, and the exception is swallowed so the
        // caller gets null.
        try {
            val remoteDevice = adapter.getRemoteDevice(address)
            return PixelSppBTDevice(remoteDevice)
        } catch (ignored: Exception) {
        }
        return null
    }

    companion object {

        fun valueOf(device: PixelSppBTDevice): PixelSppSimpleDevice {
            val simpleDevice = PixelSppSimpleDevice()
            simpleDevice.name = device.name
            simpleDevice.address = device.origin.address
            return simpleDevice
        }
    }
}
