/*
 * Turns a per-item content type function into one that takes a list index.
 */
package tech.pd.btspp.ui.basic

import org.jetbrains.annotations.Nullable

class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {

    override fun invoke(index: Int): @Nullable Any? =
        contentType(items[index])

}
