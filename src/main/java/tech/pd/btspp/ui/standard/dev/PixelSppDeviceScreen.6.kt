/*
 * Two private composables for a device screen's log area. LogList renders realtime log entries
 * with millisecond timestamps and per-entry colors, reports an entry's index on long press, and
 * jumps to the newest entry whenever the caller changes a scroll-request counter. LogSelectionTip
 * is a dimmed overlay explaining that long press enters selection, with a button that hands
 * control back through onGotIt.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Locale

import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.RealtimeLog
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppStrokeButton

private val LOG_BACKGROUND = Color(0xFFF9F9F9)
/**
 * Semi-transparent black, so the log list stays faintly visible behind the tip overlay.
 */
private val TIP_BACKGROUND = Color(0x66000000)

/**
 * Shows realtime logs and scrolls to the last one on each positive scroll request.
 */
@Composable
private fun LogList(
    logs: List<RealtimeLog>,
    selectionMode: Boolean,
    scrollToBottomRequest: Int,
    onLogClick: (Int) -> Unit,
) {
    val listState = rememberLazyListState()
    // Remembered so one formatter is built per composition and reused by every row; the pattern is
    // 24-hour time with milliseconds.
    val timeFormat = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
    // Keyed on the request value, so the effect reruns only when that value changes; passing the
    // same number again does not scroll. An initial 0 and an empty list both skip scrolling.
    LaunchedEffect(scrollToBottomRequest) {
        if (scrollToBottomRequest > 0 && logs.isNotEmpty()) {
            listState.scrollToItem(logs.lastIndex)
        }
    }
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(LOG_BACKGROUND),
    ) {
        // Rows are addressed by position, so a callback's index refers to the list passed in that
        // composition.
        items(logs.size) { index ->
            PixelSppLogRow(
                time = logs[index].time,
                content = logs[index].content,
                contentColor = Color(logs[index].color),
                timeFormat = timeFormat,
                modifier = Modifier.pointerInput(index) {
                    detectTapGestures(
                        onLongPress = {
                            onLogClick(index)
                        },
                    )
                },
            )
        }
    }
}

@Composable
private fun LogSelectionTip(onGotIt: () -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TIP_BACKGROUND)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(painter = painterResource(AppResources.DrawableIds.long_press), contentDescription = null)
        Text(
            text = stringResource(AppResources.StringIds.long_press_can_enter_selection),
            modifier = Modifier.padding(top = 10.dp),
            color = Color.White,
            fontSize = 16.sp,
        )
        // Pressed colors match the normal ones, so the outline button keeps the same look while
        // pressed.
        PixelSppStrokeButton(
            text = stringResource(AppResources.StringIds.got_it),
            onClick = onGotIt,
            modifier = Modifier.padding(top = 50.dp),
            strokeWidth = 1.dp,
            height = 40.dp,
            fillColor = Color.Transparent,
            textColor = Color.White,
            strokeColor = Color.White,
            pressedFillColor = Color.Transparent,
            pressedTextColor = Color.White,
        )
    }
}
