/*
 * Holds a device page's display and write options with defaults such as hex encoding; clone makes
 * a shallow field copy.
 */
package cn.wandersnail.spptool.entity

class DevPageSettings : Cloneable {
    var autoScroll = true
    var showReceiveSetting = true
    var showEncoding = "hex"
    var showWriteSetting = true
    var showWrite = true
    var writeEncoding = "hex"
    var writeDelay: Long = 10
    
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): DevPageSettings {
        return super.clone() as DevPageSettings
    }
}
