/*
 * Renders a screen listing invite reward records. It shows a top bar wired to the onBack callback,
 * then a total line built from totalDays, then a lazily scrolled list of rows. Each row shows the
 * invitee nickname or a fallback, a formatted time, a reason label and the awarded days. While
 * showLoading is true, a classic Android ProgressBar embedded through AndroidView overlays the top
 * of the list. The screen keeps no state of its own, so callers pass in the records, the total and
 * the loading flag, and it recomposes when they change.
 */
package tech.pd.btspp.ui.standard.invicode

import android.widget.ProgressBar
import androidx.appcompat.R
import androidx.compose.foundation.background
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
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import cn.wandersnail.internal.api.entity.resp.RegisterInviteAwardRecordItem
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor

@Composable
fun PixelSppInviteAwardRecordScreen(
    records: List<RegisterInviteAwardRecordItem>,
    totalDays: Float,
    showLoading: Boolean,
    onBack: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        PixelSppTopBar(title = TITLE, onBack = onBack)
        // totalDays is a Float, so toString always prints a decimal part; for example, 3f shows as
        // "3.0" before the day suffix.
        Text(
            text = TOTAL_PREFIX + totalDays.toString() + "天",
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 10.dp, end = 16.dp),
            color = attrColor(R.attr.colorPrimary),
            fontSize = 16.sp,
        )
        // weight(1f) gives this Box all the height left after the top bar and the total line, so
        // the list scrolls inside that space instead of pushing content off screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 10.dp),
            ) {
                items(records) { record ->
                    AwardRecordItem(record)
                }
            }
            // The spinner is declared after the LazyColumn inside the same Box, so it draws on top
            // of any rows already shown rather than replacing them.
            if (showLoading) {
                // The factory builds the View once when it enters composition; a ProgressBar made
                // from only a context uses the default spinner style.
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
}

@Composable
private fun AwardRecordItem(item: RegisterInviteAwardRecordItem) {
    // remember keeps one formatter per row composition instead of allocating one on every
    // recomposition; Locale.ENGLISH keeps the digits independent of the device locale, and HH
    // gives 24-hour time.
    val format = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(AppResources.ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 14.dp, bottom = 13.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A null or empty nickname falls back to DEFAULT_NICKNAME, so the line is never
                // blank.
                Text(
                    text = item.nickname.takeUnless { it.isNullOrEmpty() } ?: DEFAULT_NICKNAME,
                    color = colorResource(AppResources.ColorIds.textColor),
                    fontSize = 15.sp,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = format.format(item.time),
                    color = colorResource(AppResources.ColorIds.subTextColor),
                    fontSize = 12.sp,
                )
            }
            // The fixed 70dp width keeps the reason and days aligned across rows, while the
            // weighted column on the left takes the remaining width.
            Column(
                modifier = Modifier.width(70.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = getReasonText(item.reason),
                    color = colorResource(AppResources.ColorIds.favorite),
                    fontSize = 16.sp,
                )
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = "+" + item.days + "天",
                    color = colorResource(AppResources.ColorIds.favorite),
                    fontSize = 16.sp,
                )
            }
        }
        // This 1dp Box filled with the divider colour draws a separator under every row, including
        // the last one.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(AppResources.ColorIds.divider)),
        )
    }
}

/**
 * Maps reason codes 1, 2 and 3 to their labels; null and any other code, for example 0 or 4, fall
 * through to the catch-all label.
 */
private fun getReasonText(integer: Int?): String = when (integer) {
    1 -> "注册"
    2 -> "签到"
    3 -> "付费"
    else -> "其他"
}

private const val DEFAULT_NICKNAME = "受邀人"

private const val TITLE = "奖励记录"

private const val TOTAL_PREFIX = "你总共获得VIP时长奖励："
