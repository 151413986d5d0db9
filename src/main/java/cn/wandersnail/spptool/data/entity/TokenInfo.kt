/*
 * Mutable holder of a token string and its expiration value, defaulting to empty and zero.
 */
package cn.wandersnail.spptool.data.entity

class TokenInfo {
    var expiration: Long = 0
    var token: String = ""
}
