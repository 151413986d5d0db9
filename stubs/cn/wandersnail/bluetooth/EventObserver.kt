// Stand-in for the maker's Bluetooth library: observer of adapter, connection, read and write events (each on the main
// thread where it is marked @RunOn(ThreadMode.MAIN), else on the thread where it arose).
package cn.wandersnail.bluetooth

import android.bluetooth.BluetoothDevice

interface EventObserver {
    /** [state] is a BluetoothAdapter.STATE_* value. */
    fun onBluetoothAdapterStateChanged(state: Int) {}

    /** [state]: 0 disconnected, 1 connecting, 2 pairing, 3 paired, 4 connected, 5 released. */
    fun onConnectionStateChanged(device: BluetoothDevice, state: Int) {}

    fun onRead(device: BluetoothDevice, value: ByteArray) {}

    /** [tag] is the one given to Connection.write. */
    fun onWrite(device: BluetoothDevice, tag: String, value: ByteArray, success: Boolean) {}
}
