/*
 * Open base type holding a response code and message, defaulting to 0 and empty.
 */
package tech.pd.btspp.data.entity

open class PixelSppResp {
    var code = 0
    var msg = ""
}
