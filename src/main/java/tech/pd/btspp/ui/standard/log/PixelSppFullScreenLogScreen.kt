/*
 * Shows a full-screen live log viewer: a fixed-height action bar sits above a scrolling list of
 * log rows, and the list fills the rest of the page. The screen keeps no state of its own. The
 * caller supplies the logs, the auto-scroll and pause flags, the receive count and a
 * scroll-request counter, and gets each user action back through a callback. The list scrolls to
 * its last entry only when the caller changes scrollRequest to a positive value, so the caller
 * decides when new logs should bring the view to the bottom.
 */
package tech.pd.btspp.ui.standard.log

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.RealtimeLog
import tech.pd.btspp.ui.compose.PixelSppCheckBox
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.pageBottomInset
import tech.pd.btspp.ui.compose.attrColor

/**
 * Backdrop drawn behind the whole log list.
 */
private val LOG_BACKGROUND = Color(0xFFF9F9F9)
/**
 * Fill of the small square shown beside the receive count in the action bar.
 */
private val RECEIVE_INDICATOR = Color(0xFF088C32)

@Composable
fun PixelSppFullScreenLogScreen(
    logs: List<RealtimeLog>,
    autoScroll: Boolean,
    paused: Boolean,
    receiveCount: String,
    scrollRequest: Int,
    onAutoScrollChange: (Boolean) -> Unit,
    onPauseOrResume: () -> Unit,
    onClearCount: () -> Unit,
    onClearScreen: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize()
            .background(Color.White)
            .pageBottomInset(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ActionBar(
            autoScroll = autoScroll,
            paused = paused,
            receiveCount = receiveCount,
            onAutoScrollChange = onAutoScrollChange,
            onPauseOrResume = onPauseOrResume,
            onClearCount = onClearCount,
            onClearScreen = onClearScreen,
            onClose = onClose,
        )
        // weight(1f) gives the list all the height left below the 44dp action bar, so the list
        // scrolls inside the page rather than growing past it.
        LogList(
            list = logs,
            scrollRequest = scrollRequest,
            modifier = Modifier.fillMaxWidth().weight(1f),
        )
    }
}

@Composable
private fun ActionBar(
    autoScroll: Boolean,
    paused: Boolean,
    receiveCount: String,
    onAutoScrollChange: (Boolean) -> Unit,
    onPauseOrResume: () -> Unit,
    onClearCount: () -> Unit,
    onClearScreen: () -> Unit,
    onClose: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth()
            .height(44.dp)
            .background(Color.White),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkbox sits at the start of the bar. The receive counter follows it with a 20dp
        // gap.
        AutoScrollCheckBox(autoScroll, onAutoScrollChange)
        Row(
            modifier = Modifier.padding(start = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier.size(12.dp).background(RECEIVE_INDICATOR),
            )
            Spacer(modifier = Modifier.width(2.dp))
            // The label has a fixed width, so the count always starts at the same x position.
            Text(
                text = stringResource(AppResources.StringIds.receive_colon),
                modifier = Modifier.width(24.dp),
                color = Color.Black,
                fontSize = 12.sp,
            )
            Text(
                text = receiveCount,
                color = Color.Black,
                fontSize = 12.sp,
            )
        }
        // This weighted spacer takes up the free width and pushes the buttons and the close icon
        // to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        // One button does both jobs: while paused its label reads resume, otherwise pause. Either
        // way it calls onPauseOrResume.
        PixelSppRoundButton(
            text = stringResource(
                if (paused) AppResources.StringIds.resume
                else AppResources.StringIds.pause
            ),
            height = 32.dp,
            onClick = onPauseOrResume,
        )
        Spacer(modifier = Modifier.width(10.dp))
        PixelSppRoundButton(
            text = stringResource(AppResources.StringIds.clear_screen),
            height = 32.dp,
            onClick = onClearScreen,
        )
        Spacer(modifier = Modifier.width(10.dp))
        PixelSppRoundButton(
            text = stringResource(AppResources.StringIds.clear_count),
            height = 32.dp,
            onClick = onClearCount,
        )
        Spacer(modifier = Modifier.width(16.dp))
        CloseButton(onClick = onClose)
    }
}

@Composable
private fun AutoScrollCheckBox(
    autoScroll: Boolean,
    onAutoScrollChange: (Boolean) -> Unit,
) {
    // The whole row, label included, is clickable without a ripple. A tap sends the negation of
    // the current flag, while the checkbox itself reports its own new value through the same
    // callback.
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
            onClick = { onAutoScrollChange(!autoScroll) },
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        PixelSppCheckBox(
            checked = autoScroll,
            onCheckedChange = onAutoScrollChange,
            colors = CheckboxDefaults.colors(
                checkedColor = attrColor(androidx.appcompat.R.attr.colorAccent),
                uncheckedColor = colorResource(AppResources.ColorRes.subTextColor),
                checkmarkColor = Color.White,
            ),
        )
        Text(
            text = stringResource(AppResources.StringIds.auto_scroll),
            color = colorResource(AppResources.ColorRes.textColor),
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun CloseButton(onClick: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    // pressed follows the interaction source. Because the ripple is turned off, it drives a faint
    // tint while the icon is held down.
    val pressed by interactionSource.collectIsPressedAsState()
    Box(
        modifier = Modifier.size(44.dp)
            .background(if (pressed) Color(0x0A000000) else Color.Transparent)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(AppResources.DrawableIds.ic_close),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
        )
    }
}

@Composable
private fun LogList(
    list: List<RealtimeLog>,
    scrollRequest: Int,
    modifier: Modifier = Modifier,
) {
    val listState = rememberLazyListState()
    // The formatter is remembered so it is built once, not on every recomposition, and the same
    // instance is passed to every row. The pattern gives 24-hour time with milliseconds, for
    // example 13:05:09.042.
    val format = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
    // The effect is keyed only on scrollRequest, so it runs again only when that number changes.
    // Zero means no request. If the value goes from 3 to 4 while there are 50 logs, it jumps to
    // index 49. Sending the same value again does nothing.
    LaunchedEffect(scrollRequest) {
        if (scrollRequest > 0 && list.isNotEmpty()) {
            listState.scrollToItem(list.lastIndex)
        }
    }
    LazyColumn(
        modifier = modifier.background(LOG_BACKGROUND),
        state = listState,
    ) {
        // Rows are addressed by position with no keys, so Compose reuses row state by index when
        // the list changes.
        items(list.size) { index ->
            val log = list[index]
            // log.color is taken as a packed ARGB Int and turned into a Compose Color for each
            // row.
            PixelSppLogRow(
                timeMillis = log.time,
                content = log.content,
                color = Color(log.color),
                timeFormat = format,
            )
        }
    }
}
