// Stand-in for the maker's IP / geolocation helper: no lookup service is reachable here, so lookups report no IP; the text helpers do their work.
package cn.wandersnail.internal.utils

object IPGeoUtil {
    fun interface SimpleCallback {
        fun onResult(ip: String?, province: String?)
    }

    fun interface FullCallback {
        fun onResult(ip: String?, province: String?, city: String?, geo: String?)
    }

    private val ip4 = Regex("""\b((25[0-5]|2[0-4]\d|1\d\d|[1-9]?\d)\.){3}(25[0-5]|2[0-4]\d|1\d\d|[1-9]?\d)\b""")

    /**
     * The first IPv4 address in [text], or null.
     */
    @JvmStatic
    fun getValidIp4Address(text: String?): String? = text?.let { ip4.find(it)?.value }

    /**
     * A province name without its suffix: "广东省" -> "广东", "广西壮族自治区" -> "广西", "北京市" -> "北京".
     */
    @JvmStatic
    fun simplifyProvince(name: String): String {
        val n = name.trim()
        if (n.length > 2 && n.endsWith("自治区")) return n.substring(0, 2)
        return n.removeSuffix("特别行政区").removeSuffix("省").removeSuffix("市")
    }

    @JvmStatic
    fun getClientIpByIfConfig(callback: (String?) -> Unit) {
        callback(null)
    }
}
