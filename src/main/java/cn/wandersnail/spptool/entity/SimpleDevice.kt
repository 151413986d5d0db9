/*
 * Keeps a device's name and address as plain strings, so the device can be rebuilt later from the
 * address through a BluetoothAdapter.
 */
package cn.wandersnail.spptool.entity

import android.bluetooth.BluetoothAdapter

class SimpleDevice {
    var name = ""
    var address = ""
    companion object {
        fun valueOf(device: BTDevice): SimpleDevice {
            val simpleDevice = SimpleDevice()
            simpleDevice.name = device.name
            simpleDevice.address = device.origin.address
            return simpleDevice
        }
    }

    /**
     * getRemoteDevice throws on an invalid address, such as the empty default, and any exception
     * here yields null.
     */
    fun toBleDevice(adapter: BluetoothAdapter): BTDevice? {
        return try {
            BTDevice(adapter.getRemoteDevice(address))
        } catch (e: Exception) {
            null
        }
    }
}
