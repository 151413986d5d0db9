/*
 * Renders a full-screen message list with a top bar, a lazy column of message cards, a platform
 * progress spinner while loading, and a centered empty-state hint. State is hoisted: the caller
 * supplies the messages and flags, and every tap leaves through the lambda parameters. The
 * composables keep only remembered interaction sources and a date formatter. Each card hands its
 * footer to TimeRow, which formats the creation time and hosts the per-message read action. A
 * message's read flag switches its title, body and time colors to gray.
 */
package tech.pd.btspp.ui.standard.msg

import android.widget.ProgressBar
import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.attrColor

private const val MARK_READ = "\u6807\u4e3a\u5df2\u8bfb"
private const val NO_DATA = "\u6682\u65e0\u4fe1\u606f"
private const val TITLE = "\u6d88\u606f\u901a\u77e5"
/**
 * The same shape is passed to both shadow and clip in MessageItem, so the shadow outline and the
 * clipped white background line up.
 */
private val CARD_SHAPE = RoundedCornerShape(6.dp)

@Composable
fun PixelSppMessageScreen(
    messages: List<LocalMessage>,
    isLoading: Boolean,
    showMarkAllRead: Boolean,
    onMarkAllRead: () -> Unit,
    onMarkRead: (LocalMessage) -> Unit,
    onMessageClick: (LocalMessage) -> Unit,
    onBack: () -> Unit,
) {
    // The outer Box lets EmptyHint be centered over the whole screen, top bar included, rather
    // than only over the list area.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(id = AppResources.ColorIds.white)),
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The trailing lambda supplies the bar's actions, and the MARK_READ action is composed
            // only when showMarkAllRead is true.
            PixelSppTopBar(TITLE, onBack) {
                if (showMarkAllRead) {
                    PixelSppTopBarAction(MARK_READ, onMarkAllRead)
                }
            }
            // weight(1f) gives this Box all the height left under the top bar, so the spinner
            // overlays the list rather than pushing it down.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
            ) {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // isFirst and isLast add padding at the list's edges. With one message both
                    // are true, so that card gets 6dp above and 4dp below. Each lambda captures
                    // msg, so the callbacks receive that exact item.
                    itemsIndexed(messages) { index, msg ->
                        MessageItem(
                            message = msg,
                            isFirst = index == 0,
                            isLast = index == messages.lastIndex,
                            onMarkRead = { onMarkRead(msg) },
                            onMessageClick = { onMessageClick(msg) },
                        )
                    }
                }
                if (isLoading) {
                    // The view-based ProgressBar is drawn at the top of the list whenever
                    // isLoading is true, even when messages are already shown.
                    AndroidView(
                        factory = { context -> ProgressBar(context) },
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .padding(top = 20.dp)
                            .size(30.dp),
                    )
                }
            }
        }
        // The hint needs both conditions. An empty list that is still loading shows only the
        // spinner.
        if (!isLoading && messages.isEmpty()) {
            EmptyHint(Modifier.align(Alignment.Center))
        }
    }
}

@Composable
private fun EmptyHint(
    modifier: Modifier = Modifier,
) {
    // The -40dp offset lifts the hint above the exact center of the screen.
    Column(
        modifier = modifier.offset(y = (-40).dp),
        verticalArrangement =Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = AppResources.DrawableIds.load_empty),
            contentDescription = null,
            modifier = Modifier.size(70.dp)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = NO_DATA,
            color = colorResource(id = AppResources.ColorIds.subTextColor),
            fontSize = 14.sp,
        )
    }
}

@Composable
private fun MessageItem(
    message: LocalMessage,
    isFirst: Boolean,
    isLast: Boolean,
    onMarkRead: () -> Unit,
    onMessageClick: () -> Unit,
) {
    // remember keeps one formatter per item across recompositions instead of building a new one
    // each time. The pattern uses a 24-hour clock and a fixed locale.
    val dateFormat = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }
    val interactionSource = remember { MutableInteractionSource() }
    // Comparing with true means any value other than true, including null, is treated as unread.
    val hasRead = message.hasRead == true
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                top = if (isFirst) 6.dp else 0.dp,
                bottom = if (isLast) 4.dp else 0.dp,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Modifier order matters here. The padding comes first, so the gap sits outside the
        // shadow. The shadow is applied before clip so it is not cut off. clickable comes last, so
        // only the rounded card reacts to taps, and with indication null there is no press
        // feedback.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 10.dp, top = 4.dp, end = 10.dp)
                .shadow(3.dp, CARD_SHAPE)
                .clip(CARD_SHAPE)
                .background(Color.White)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onMessageClick),
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = message.title.orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    color = colorResource(
                        id = if (hasRead) AppResources.ColorIds.gray else AppResources.ColorIds.black,
                    ),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Text(
                    text = message.content.orEmpty(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                    color = colorResource(
                        id = if (hasRead) AppResources.ColorIds.gray else AppResources.ColorIds.textColor,
                    ),
                    fontSize = 14.sp,
                )
                // formatTime returns an empty string when createTime is null, so the row still
                // lays out with a blank time.
                TimeRow(
                    time = dateFormat.formatTime(message.createTime),
                    hasRead = hasRead,
                    onMarkRead = onMarkRead,
                )
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}

@Composable
private fun TimeRow(
    time: String,
    hasRead: Boolean,
    onMarkRead: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = time,
            fontSize = 12.sp,
            color = colorResource(
                id = if (hasRead) AppResources.ColorIds.gray else AppResources.ColorIds.subTextColor,
            ),
        )
        // The weighted Spacer takes the free width and pushes the action Text to the row's end.
        Spacer(Modifier.weight(1f))
        // Already-read messages hide the action by drawing it transparent and disabling the click
        val actionColor: Color = if (hasRead) Color.Transparent else attrColor(R.attr.colorPrimary)
        // padding follows clickable, so the 10dp padding lies inside the touch target and enlarges
        // it.
        Text(
            text = MARK_READ,
            modifier = androidx.compose.ui.Modifier.clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = !hasRead,
                onClick = onMarkRead,
            ).padding(10.dp),
            color = actionColor,
            fontSize = 14.sp,
        )
    }
}

/**
 * DateFormat.format(Object) accepts a Date or a Number taken as epoch milliseconds and throws
 * IllegalArgumentException for other types. A null time skips formatting and yields an empty
 * string.
 */
private fun SimpleDateFormat.formatTime(time: Any?): String {
    return if (time == null) "" else format(time)
}
