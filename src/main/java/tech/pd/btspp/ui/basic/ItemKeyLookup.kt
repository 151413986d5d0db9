/*
 * Turns a per-item key function into one that takes a list index.
 */
package tech.pd.btspp.ui.basic

import org.jetbrains.annotations.NotNull

class ItemKeyLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {

    override fun invoke(index: Int): @NotNull Any =
        key(items[index])

}
