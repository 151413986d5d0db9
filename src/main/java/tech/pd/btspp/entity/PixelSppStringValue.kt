package tech.pd.btspp.entity

import cn.wandersnail.commons.base.interfaces.IText

/**
 * 字符串的简单封装
 *
 */
class PixelSppStringValue(val value: String) : IText {

    /**
     * The wrapped string is returned unchanged as the IText text.
     */
    override fun getText(): String
        = value
}
