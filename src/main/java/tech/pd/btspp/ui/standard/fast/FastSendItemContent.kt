/*
 * Renders one lazy-list row as a FastSendItemRow, combining the item at that index with the mode
 * flags from FastSendUiState and the drag highlight from DragDropState.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import cn.wandersnail.commons.base.entity.CheckableEntity
import tech.pd.btspp.data.entity.FastSendCmd

class FastSendItemContent(
    private val items: List<CheckableEntity<FastSendCmd>>,
    private val state: FastSendUiState,
    private val dragDropState: DragDropState,
    private val primary: Color,
    private val actions: FastSendActions
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Reads the constructor's items list, not state.items, so index must lie within that list.
        val item = items[index]
        FastSendItemRow(
            item = item,
            index = index,
            manageMode = state.manageMode,
            sortMode = state.sortMode,
            isDragging = dragDropState.draggingIndex == index,
            dragDropState = dragDropState,
            primary = primary,
            actions = actions
        )
    }
}
