package tech.pd.btspp.ui.basic

import nullness.Nullable2

class ItemContentTypeLookup<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {

    /**
     * Same index rule as the key lookup, but a null content type is allowed.
     */
    override fun invoke(index: Int): @Nullable2 Any? =
        contentType(items[index])

}
