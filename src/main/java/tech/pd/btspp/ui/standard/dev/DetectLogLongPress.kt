/*
 * Waits for tap gestures and reports only long presses, passing back the index the caller
 * supplied.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * 长按日志行时回调其索引。
 */
private suspend fun PointerInputScope.detectLogLongPress(
    onLogLongClick: (Int) -> Unit,
    index: Int
) {
    detectTapGestures(onLongPress = { onLogLongClick(index) })
}
