/*
 * Renders a read-only list of feedback records below a top bar that has a back action, with each
 * record followed by its replies. The screen remembers one date formatter and passes it down to
 * every item and reply, so all timestamps share one pattern. Missing text or dates render as
 * blank. A null list shows an empty scrolling area with no message, while an empty list shows a
 * centered placeholder over it.
 */
package tech.pd.btspp.ui.standard.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cn.wandersnail.internal.api.entity.resp.Feedback
import cn.wandersnail.internal.api.entity.resp.FeedbackEntry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar

@Composable
fun PixelSppMyFeedbackScreen(
    list: List<Feedback>?,
    onBack: () -> Unit,
) {
    // remember keeps this one formatter across recompositions rather than building a new one each
    // time. The fixed English locale makes the output independent of the device locale.
    val format = remember { SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH) }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PixelSppTopBar(MY_FEEDBACK, onBack)
        // weight(1f) gives this box all the height left under the top bar, so the list scrolls
        // inside it and the placeholder centers within that space.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // A null list is treated as having no items here. The check below still tells null
                // apart from empty.
                items(list ?: emptyList()) { item ->
                    FeedbackItem(item, format)
                }
            }
            // The placeholder shows only for a non-null empty list. A null list leaves the area
            // blank.
            if (list != null && list.isEmpty()) {
                androidx.compose.material3.Text(
                    text = EMPTY_TIP,
                    modifier = Modifier.align(Alignment.Center),
                    color = colorResource(AppResources.ColorIds.subTextColor),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

@Composable
private fun FeedbackItem(item: Feedback, format: SimpleDateFormat) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppResources.ColorIds.white))
            .padding(8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        androidx.compose.material3.Text(
            text = item.content ?: "",
            color = colorResource(AppResources.ColorIds.black),
        )
        androidx.compose.material3.Text(
            text = FEEDBACK_TIME_PREFIX + formatTime(format, item.createTime),
            modifier = Modifier.padding(top = 8.dp),
            color = Color(0xFF555555),
            fontSize = 11.sp,
        )
        ItemDivider(6.dp)
        // Replies are drawn in list order beneath the divider. Null entries draw nothing.
        item.entries?.forEach { reply ->
            ReplyItem(reply, format)
        }
    }
}

@Composable
private fun ReplyItem(reply: FeedbackEntry, format: SimpleDateFormat) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color(0xFFF3F3F3))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        androidx.compose.material3.Text(
            text = reply.content ?: "",
            color = Color(0xFF555555),
        )
        androidx.compose.material3.Text(
            text = REPLY_TIME_PREFIX + formatTime(format, reply.createTime),
            modifier = Modifier.padding(top = 6.dp),
            color = Color(0xFF888888),
            fontSize = 11.sp,
        )
        ItemDivider(4.dp)
    }
}

/**
 * Padding comes before height in the chain, so topSpace adds space above a 1dp line rather than
 * thickening it.
 */
@Composable
private fun ItemDivider(topSpace: androidx.compose.ui.unit.Dp) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topSpace)
            .height(1.dp)
            .background(Color(0x4CCCCCCC)),
    )
}

/**
 * A null date yields an empty string, so the caller's prefix is shown alone with no time after it.
 */
private fun formatTime(format: SimpleDateFormat, date: Date?): String {
    return date?.let(format::format) ?: ""
}

private const val MY_FEEDBACK = "我的反馈"
private const val EMPTY_TIP = "没有反馈记录"
private const val FEEDBACK_TIME_PREFIX = "反馈时间："
private const val REPLY_TIME_PREFIX = "回复时间："
