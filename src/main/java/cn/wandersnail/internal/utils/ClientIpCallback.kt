/*
 * Passes a non-empty IP straight to the callback; a null or empty one starts an ifconfig lookup
 * instead.
 */
package cn.wandersnail.internal.utils

class ClientIpCallback(private val callback: (ip: String?) -> Unit) : Function1<String?, Unit> {
    override fun invoke(ip: String?) {
        if (ip.isNullOrEmpty()) {
            IPGeoUtil.getClientIpByIfConfig(IfConfigToHttpbinClientIpCallback(callback))
        } else {
            callback(ip)
        }
    }
}
