/*
 * Renders the server-mode screen: a top bar with settings and an export/share overflow, a
 * scrolling log list, and, while not connected, a full-screen ripple behind an advertising image.
 * All state arrives as parameters, and the screen only reports user actions through callbacks,
 * including a long press on a log row, reported by its index. The tip overlay covers only the list
 * area and appears only when connected with the tip flag set. The ripple is driven by a per-frame
 * clock kept in RippleAnimation and read by its Canvas.
 */
package tech.pd.btspp.ui.standard.server

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.math.cos

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.PixelSppTopBarOverflow

/**
 * All rings share one cycle, and each starts later by the duration divided by this count, which is
 * 875 ms with these values.
 */
private const val RIPPLE_COUNT = 4
private const val RIPPLE_DURATION_MILLIS = 3500L
/**
 * Each ring's radius grows from RIPPLE_RADIUS to this multiple of it, so from 32dp to 192dp.
 */
private const val RIPPLE_SCALE = 6f
private val RIPPLE_RADIUS = 32.dp
private val RIPPLE_COLOR = Color(0x66FF8A44)
private val TIP_BACKGROUND = Color(0x66000000)

@Composable
fun PixelSppBtServerScreen(
    topBarSubtitle: String?,
    logs: List<PixelSppRealtimeLogListAdapter.Item>,
    connected: Boolean,
    showLogSelectionTip: Boolean,
    logListAutoScrollToBottom: Boolean,
    onBack: () -> Unit,
    onSettings: () -> Unit,
    onExport: () -> Unit,
    onShare: () -> Unit,
    onLongClickLog: (Int) -> Unit,
    onDismissLogSelectionTip: () -> Unit,
) {
    val listState = rememberLazyListState()
    // Remembered so one formatter is reused across recompositions and shared by every row.
    val timeFormat = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
    // Keyed on logs, so the jump to the end reruns when a different list arrives; scrollToItem
    // moves without animation.
    LaunchedEffect(logs) {
        // The emptiness check matters because an empty list has lastIndex -1, which is not a valid
        // item position.
        if (logListAutoScrollToBottom && logs.isNotEmpty()) {
            listState.scrollToItem(logs.lastIndex)
        }
    }
    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            PixelSppTopBar(
                title = stringResource(AppResources.StringIds.server_mode),
                onBack = onBack,
                subtitle = topBarSubtitle,
                actions = {
                    PixelSppTopBarAction(text = stringResource(AppResources.StringIds.settings), onClick = { onSettings() })
                    PixelSppTopBarOverflow(
                        entries = listOf(
                            stringResource(AppResources.StringIds.export_log) to onExport,
                            stringResource(AppResources.StringIds.share_logs) to onShare,
                        ),
                    )
                },
            )

            // weight(1f) gives the list all height left below the top bar, so the tip overlay
            // covers only the list and not the bar.
            Box(Modifier.weight(1f).fillMaxWidth()) {
                LazyColumn(Modifier.fillMaxSize(), state = listState) {
                    items(logs.size) { index ->
                        val item = logs[index]
                        PixelSppLogRow(
                            timeMillis = item.time,
                            content = item.content,
                            color = Color(item.color),
                            timeFormat = timeFormat,
                            modifier = Modifier.pointerInput(index) {
                                detectTapGestures(onLongPress = { onLongClickLog(index) })
                            },
                        )
                    }
                }
                // Requiring connected keeps the tip from appearing while the ripple covers the
                // screen.
                if (connected && showLogSelectionTip) {
                    LogSelectionTipOverlay(onDismiss = onDismissLogSelectionTip)
                }
            }
        }

        // Declared after the Column, so it paints over both the top bar and the list.
        if (!connected) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                RippleAnimation(color = RIPPLE_COLOR, modifier = Modifier.fillMaxSize())
                Image(
                    painter = painterResource(AppResources.DrawableIds.phone_advertising),
                    contentDescription = null,
                    modifier = Modifier.size(60.dp),
                )
            }
        }
    }
}

@Composable
private fun LogSelectionTipOverlay(onDismiss: () -> Unit) {
    // The empty onTap handler makes this layer take taps itself rather than letting them fall
    // through to the rows.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TIP_BACKGROUND)
            .pointerInput(Unit) {
                // Swallow taps so they do not reach the log list underneath
                detectTapGestures(onTap = { })
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(AppResources.DrawableIds.long_press),
            contentDescription = null,
        )
        Text(
            stringResource(AppResources.StringIds.long_press_can_enter_selection),
            Modifier.padding(top = 10.dp),
            color = colorResource(AppResources.ColorIds.white),
            fontSize = 16.sp,
        )
        PixelSppStrokeButton(
            text = stringResource(AppResources.StringIds.got_it),
            onClick = onDismiss,
            modifier = Modifier.padding(top = 50.dp),
            cornerRadius = 15.dp,
            height = 40.dp,
            borderColor = Color.Transparent,
            textColor = Color.White,
            backgroundColor = Color.Transparent,
        )
    }
}

@Composable
private fun RippleAnimation(color: Color, modifier: Modifier = Modifier) {
    // Written on every frame, so the Canvas that reads it redraws once per frame.
    var elapsedNanos by remember { mutableStateOf(0L) }
    LaunchedEffect(Unit) {
        // The first frame's time becomes the origin, so elapsed time starts at zero.
        val startTime = withFrameNanos { it }
        // Runs until the composable leaves composition, which cancels the effect.
        while (true) {
            withFrameNanos { frameTime ->
                elapsedNanos = frameTime - startTime
            }
        }
    }
    Canvas(modifier) {
        val baseRadius = RIPPLE_RADIUS.toPx()
        val centerX = size.width / 2f
        val centerY = size.height / 2f
        val durationNanos = RIPPLE_DURATION_MILLIS * 1_000_000L
        repeat(RIPPLE_COUNT) { index ->
            val delayNanos = index * (durationNanos / RIPPLE_COUNT)
            val t = elapsedNanos - delayNanos
            // Taking t modulo the duration restarts each ring every 3500 ms. For example, t = 1750
            // ms gives x = 0.5, which eases to 0.5.
            val fraction = if (t < 0) 0f else accelerateDecelerate((t % durationNanos).toFloat() / durationNanos.toFloat())
            // As fraction goes from 0 to 1, alpha falls to zero and radius grows to RIPPLE_SCALE
            // times the base. At fraction 0.5, the radius is 1 + 0.5 × 5 = 3.5 times base, at half
            // the color's alpha.
            drawCircle(
                color = color.copy(alpha = color.alpha * (1f - fraction)),
                radius = baseRadius * (1f + fraction * (RIPPLE_SCALE - 1f)),
                center = Offset(centerX, centerY),
            )
        }
    }
}

/**
 * Cosine easing maps 0 to 0, 0.5 to 0.5 and 1 to 1, since cos(π) = −1, cos(1.5π) = 0 and cos(2π) =
 * 1. Motion is slow at both ends and fastest in the middle.
 */
private fun accelerateDecelerate(x: Float): Float {
    return (cos((x + 1) * Math.PI) / 2.0f + 0.5f).toFloat()
}
