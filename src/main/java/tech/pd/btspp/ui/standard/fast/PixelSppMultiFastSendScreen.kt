/*
 * Shows a Compose screen that sends data on demand and displays a live log. It holds none of the
 * send state itself: the logs, loop flag, delay text and paused flag come from the caller, and
 * every user action goes back through a callback, so the caller must supply new values for the
 * screen to change. Only the auto-scroll toggle, the scroll position and the time formatter live
 * locally. The delay text is passed back unparsed.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Locale

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppTopBar

@Composable
fun PixelSppMultiFastSendScreen(
    logs: List<PixelSppRealtimeLogListAdapter.Item>,
    loop: Boolean,
    delay: String,
    paused: Boolean,
    onBack: () -> Unit,
    onLoopChanged: (Boolean) -> Unit,
    onDelayChanged: (String) -> Unit,
    onSend: () -> Unit,
    onTogglePause: () -> Unit,
    onClearScreen: () -> Unit
) {
    val listState = rememberLazyListState()
    // remember keeps one formatter across recompositions instead of building one per pass; the
    // pattern gives 24-hour time with milliseconds, such as 13:05:07.042.
    val format = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
    // Starts on and survives recomposition, but plain remember does not keep it once the screen
    // leaves composition. Turning it back on does not scroll until the logs change again.
    var autoScroll by remember { mutableStateOf(true) }
    // Jump to the newest log entry whenever the list changes, if auto-scroll is on
    LaunchedEffect(logs) {
        // The effect restarts only when the logs key differs by equals, so a list with equal
        // contents does not trigger a scroll. With 5 entries lastIndex is 4; the empty check
        // avoids scrolling to index -1.
        if (autoScroll && logs.isNotEmpty()) listState.scrollToItem(logs.lastIndex)
    }

    Column(modifier = Modifier.fillMaxSize().background(colorResource(AppResources.ColorIds.white))) {
        PixelSppTopBar(stringResource(AppResources.StringIds.merge_send), onBack)
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 10.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(loop, onLoopChanged)
            Text(stringResource(AppResources.StringIds.send_loop), color = colorResource(AppResources.ColorIds.textColor), fontSize = 14.sp)
            Text(
                stringResource(AppResources.StringIds.delay_ms),
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(AppResources.ColorIds.textColor),
                fontSize = 14.sp
            )
            // The text is forwarded as typed; the number keyboard only hints at the input type, so
            // the caller must parse or reject values such as an empty string.
            DelayInput(delay, onDelayChanged, modifier = Modifier.padding(start = 8.dp))
            // The weighted spacer takes the leftover width, pushing the Send button to the end of
            // the row.
            Spacer(modifier = Modifier.weight(1f))
            PixelSppRoundButton(stringResource(AppResources.StringIds.send), horizontalPadding = 12.dp, onClick = onSend)
        }
        Box(modifier = Modifier.fillMaxWidth().padding(start = 50.dp, top = 10.dp, end = 50.dp).height(1.dp).background(colorResource(AppResources.ColorIds.divider)))
        Row(modifier = Modifier.fillMaxWidth().padding(start = 4.dp, top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(autoScroll, { autoScroll = it })
            Text(stringResource(AppResources.StringIds.auto_scroll), color = colorResource(AppResources.ColorIds.textColor), fontSize = 14.sp)
            // The label follows the paused argument; the screen never flips it itself, so the
            // caller must update paused in onTogglePause.
            PixelSppRoundButton(stringResource(if (paused) AppResources.StringIds.resume else AppResources.StringIds.pause), modifier = Modifier.padding(start = 20.dp), horizontalPadding = 12.dp, onClick = onTogglePause)
            PixelSppRoundButton(stringResource(AppResources.StringIds.clear_screen), modifier = Modifier.padding(start = 10.dp), horizontalPadding = 12.dp, onClick = onClearScreen)
        }
        // weight(1f) gives the list all height left below the controls, so long logs scroll inside
        // it.
        LazyColumn(
            state = listState,
            modifier = Modifier.weight(1f).fillMaxWidth().padding(top = 10.dp).background(LOG_BACKGROUND)
        ) {
            // Each item supplies its own time, text and color, and all rows share the one
            // formatter.
            items(logs) { PixelSppLogRow(it.time, it.content, Color(it.color), format) }
        }
    }
}

@Composable
private fun DelayInput(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // BasicTextField draws no border, so the fixed-width column stacks the field above a 1dp line
    // that serves as its underline.
    Column(modifier = modifier.width(DELAY_INPUT_WIDTH)) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
            textStyle = TextStyle(
                color = colorResource(AppResources.ColorIds.textColor),
                fontSize = 14.sp
            ),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
            singleLine = true
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(AppResources.ColorIds.subTextColor))
        )
    }
}

/**
 * An off-white tint sets the log area apart from the white screen background.
 */
private val LOG_BACKGROUND = Color(0xfff9f9f9)
private val DELAY_INPUT_WIDTH = 56.dp
