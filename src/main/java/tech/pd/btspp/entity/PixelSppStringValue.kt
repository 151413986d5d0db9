package tech.pd.btspp.entity

import text.TextProvider

/**
 * 字符串的简单封装
 *
 */
class PixelSppStringValue(val value: String) : TextProvider {

    /**
     * The wrapped string is returned unchanged as the TextProvider text.
     */
    override val text: String
        get() = value
}
