/*
 * Open base holding a result code and message, defaulting to zero and empty.
 */
package cn.wandersnail.spptool.data.entity

open class Resp {
    var code: Int = 0
    var msg = ""
}
