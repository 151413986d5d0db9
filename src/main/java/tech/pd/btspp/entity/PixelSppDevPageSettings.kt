/*
 * Holds a device page's display and write options, defaulting to hex encodings and a write delay
 * of 10.
 */
package tech.pd.btspp.entity

/**
 * 设备页面设置
 *
 */
class PixelSppDevPageSettings : Cloneable {
    var autoScroll: Boolean = true

    var showReceiveSetting: Boolean = true

    var showWrite: Boolean = true

    var showWriteSetting: Boolean = true

    var showEncoding: String = "hex"

    var writeEncoding: String = "hex"

    var writeDelay: Long = 10

    /**
     * Every field is a Boolean, Long or String, so the shallow copy shares no mutable state.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone(): PixelSppDevPageSettings {
        return super.clone() as PixelSppDevPageSettings
    }
}
