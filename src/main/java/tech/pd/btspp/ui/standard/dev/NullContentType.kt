/*
 * A content-type function that ignores its argument and returns null.
 */
package tech.pd.btspp.ui.standard.dev

/**
 * 默认 contentType：任何项都返回 null。
 */
private object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
