/*
 * Draws one log row for each index of a lazy list. invoke reads items[index] and passes the item's
 * time, content and color, with the shared timeFormat, to PixelSppLogRow. A long press reports
 * that index through onLogLongClick.
 */
package tech.pd.btspp.ui.basic

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput

import java.text.SimpleDateFormat

import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.compose.PixelSppLogRow

class ItemsIndexedContentLambda(
            private val items: List<PixelSppRealtimeLogListAdapter.Item>,
            private val timeFormat: SimpleDateFormat,
            private val onLogLongClick: (position: Int) -> Unit,
        ) {
            @Composable
            operator fun invoke(scope: LazyItemScope, index: Int) {
                val item = items[index]
                PixelSppLogRow(
                    item.time,
                    item.content,
                    Color(item.color),
                    timeFormat,
                    Modifier.pointerInput(index) {
                        detectTapGestures(onLongPress = { onLogLongClick(index) })
                    }
                )
            }
        }
