/*
 * Feeds one row's drag gestures into DragDropState, which receives the start index, each vertical
 * movement and the end.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.detectFastSendItemDrag(
    dragDropState: DragDropState,
    currentIndex: State<Int>
) {
    detectDragGestures(
        onDragStart = { dragDropState.startDrag(currentIndex.value) },
        onDragEnd = { dragDropState.endDrag() },
        onDragCancel = { dragDropState.endDrag() },
        onDrag = { change, offset ->
            change.consume()
            dragDropState.drag(offset.y)
        }
    )
}
