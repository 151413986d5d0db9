/*
 * Draws one device row of a lazy list, chosen by its index, and wires the row's connect action.
 */
package tech.pd.btspp.ui.basic

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice

class DeviceItemContent(
    private val items: List<BTDevice>,
    private val onConnect: (BTDevice) -> Unit,
) {

    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // The index must lie within items, or this throws.
        val device = items[index]
        DeviceItem(
            device,
            { onConnect(device) },
        )
    }

}
