/*
 * Mutable scan filter settings; defaults are empty text, rssi -120 and both flags off.
 */
package cn.wandersnail.spptool.entity

class ScanFilter {
    var nameOrAddr = ""
    var rssi = -120
    var onlyNameNonnull = false
    var onlyFavor = false
}
