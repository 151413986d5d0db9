// Stand-in for the maker's fallback from one IP lookup service to the next: no service is reachable here, the result is handed on as it is.
package cn.wandersnail.internal.utils

class IfConfigToHttpbinClientIpCallback(private val callback: (ip: String?) -> Unit) : (String?) -> Unit {
    override fun invoke(ip: String?) {
        callback(ip)
    }
}
