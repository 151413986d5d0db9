/*
 * Key function that ignores its item and always returns null.
 */
package tech.pd.btspp.ui.basic

object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
