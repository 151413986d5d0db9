/*
 * Drives drag-to-reorder in a lazy list. startDrag records the index and starts a 16 ms
 * auto-scroll loop. drag adds finger movement to the offset, swaps with a visible neighbour once
 * the item's centre enters it, and updates the edge scroll speed. endDrag cancels the loop and
 * clears state.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** 拖拽排序状态：跟随手指 offset + 越过邻居位置后立即交换 index + 边缘持续触发滚动 */
class DragDropState(
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val edgeThresholdPx: Float,
    private val maxScrollSpeedPx: Float,
    private val onMove: (fromIndex: Int, toIndex: Int) -> Unit,
    private val onDragEnd: () -> Unit,
) {
    /**
     * Current list index of the dragged item, null when no drag is active; it follows each swap.
     */
    var draggingIndex: Int? by mutableStateOf(null)
        private set
    /**
     * Pixel offset of the dragged item from its laid-out position; rebased on each swap and grown
     * by auto-scroll.
     */
    var draggedDelta: Float by mutableFloatStateOf(0f)
        private set

    private var autoScrollJob: Job? = null
    private var autoScrollDelta: Float = 0f

    private fun getDraggingItemInfo(): LazyListItemInfo? {
        val idx = draggingIndex ?: return null
        return listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == idx }
    }

    private fun resolveTargetIndex() {
        val currentIndex = draggingIndex ?: return
        val draggingItem = getDraggingItemInfo() ?: return
        val startTop = draggingItem.offset + draggedDelta
        val center = startTop + draggingItem.size / 2f
        val draggingDown = draggedDelta > 0
        val targetInfo = listState.layoutInfo.visibleItemsInfo.firstOrNull { item ->
            if (item.index == currentIndex) return@firstOrNull false
            val itemTop = item.offset
            val itemBottom = item.offset + item.size
            if (center.toInt() !in itemTop until itemBottom) return@firstOrNull false
            if (draggingDown) item.index > currentIndex else item.index < currentIndex
        }
        if (targetInfo != null) {
            onMove(currentIndex, targetInfo.index)
            draggingIndex = targetInfo.index
            // Rebases the offset to the new slot. For example, item 2 at offset 200 with size 100,
            // dragged by 60, has its centre at 310, inside item 3 (300..399), so it moves to index
            // 3 with delta 60 - 100 = -40.
            draggedDelta = if (targetInfo.index > currentIndex) {
                draggedDelta - targetInfo.size
            } else {
                draggedDelta + targetInfo.size
            }
        }
    }

    private fun updateAutoScrollDelta() {
        val item = getDraggingItemInfo()
        val viewportHeight = listState.layoutInfo.viewportSize.height
        if (item == null || viewportHeight == 0) {
            autoScrollDelta = 0f
            return
        }
        val startTop = item.offset + draggedDelta
        val endBottom = startTop + item.size
        // Each edge zone is at most half the viewport, so the top and bottom zones never overlap.
        val threshold = edgeThresholdPx.coerceAtMost(viewportHeight / 2f)
        if (threshold <= 0f) {
            autoScrollDelta = 0f
            return
        }
        autoScrollDelta = when {
            // Speed grows linearly with depth into the zone. For example, threshold 100, max 20
            // and top at 40 give -20 * 60/100 = -12 px per tick.
            startTop < threshold -> -maxScrollSpeedPx *
                    ((threshold - startTop) / threshold).coerceIn(0f, 1f)
            endBottom > viewportHeight - threshold -> maxScrollSpeedPx *
                    ((endBottom - (viewportHeight - threshold)) / threshold).coerceIn(0f, 1f)
            else -> 0f
        }
    }

    fun drag(dy: Float) {
        if (draggingIndex == null) return
        draggedDelta += dy
        resolveTargetIndex()
        updateAutoScrollDelta()
    }

    fun endDrag() {
        autoScrollJob?.cancel()
        autoScrollJob = null
        autoScrollDelta = 0f
        // onDragEnd fires only if a drag was active, so repeated calls do not report twice.
        if (draggingIndex != null) {
            draggingIndex = null
            draggedDelta = 0f
            onDragEnd()
        }
    }

    fun startDrag(index: Int) {
        draggingIndex = index
        draggedDelta = 0f
        autoScrollDelta = 0f
        autoScrollJob?.cancel()
        autoScrollJob = scope.launch {
            while (true) {
                delay(16)
                if (autoScrollDelta == 0f) continue
                val actual = listState.scrollBy(autoScrollDelta)
                if (actual != 0f) {
                    // Scrolling moves items opposite to the scroll, so adding the consumed amount
                    // keeps the dragged item under the finger before re-checking swaps.
                    draggedDelta += actual
                    resolveTargetIndex()
                }
            }
        }
    }
}
