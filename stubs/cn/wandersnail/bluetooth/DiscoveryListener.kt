// Stand-in for the maker's Bluetooth library: listener of classic discovery (main thread).
package cn.wandersnail.bluetooth

import android.bluetooth.BluetoothDevice

interface DiscoveryListener {
    fun onDiscoveryStart()

    fun onDiscoveryStop()

    fun onDeviceFound(device: BluetoothDevice, rssi: Int)

    /** [errorCode] is one of the ERROR_* values below. */
    fun onDiscoveryError(errorCode: Int, msg: String)

    companion object {
        const val ERROR_LACK_LOCATION_PERMISSION = 0
        const val ERROR_LOCATION_SERVICE_CLOSED = 1
        const val ERROR_SCAN_FAILED = 2
        const val ERROR_LACK_SCAN_PERMISSION = 3
        const val ERROR_LACK_CONNECT_PERMISSION = 4
    }
}
