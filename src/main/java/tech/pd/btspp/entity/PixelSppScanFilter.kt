/*
 * Holds scan filter settings: text match, two on/off options and rssi, defaulting to -120.
 */
package tech.pd.btspp.entity

/**
 * 蓝牙扫描过滤规则实体类
 *
 */
class PixelSppScanFilter {
    var nameOrAddr = ""

    var onlyNameNonnull = false

    var onlyFavor: Boolean = false

    var rssi: Int = -120
}
