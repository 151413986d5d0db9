/*
 * Wraps a fixed string as IText; getText returns it unchanged.
 */
package cn.wandersnail.spptool.entity

import cn.wandersnail.commons.base.interfaces.IText

class StringValue(val value: String) : IText {
    override fun getText(): String {
        return value
    }
}
