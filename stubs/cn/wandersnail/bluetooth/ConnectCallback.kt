// Stand-in for the maker's Bluetooth library: result of Connection.connect, delivered on the main thread.
package cn.wandersnail.bluetooth

interface ConnectCallback {
    fun onSuccess()

    fun onFail(errMsg: String, t: Throwable?)
}
