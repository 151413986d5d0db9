/*
 * Shows a screen of invite records: a top bar wired to the back callback sits above a scrolling
 * list with one row per record, and each row shows a name, a formatted timestamp and a divider.
 * When the list is empty, a centered message is drawn over the empty list area.
 */
package tech.pd.btspp.ui.standard.invicode

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

import cn.wandersnail.internal.api.entity.resp.RegisterInviteRecord

import java.text.SimpleDateFormat
import java.util.Locale

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar

/**
 * Passed to the top bar as the screen title.
 */
private const val TITLE = "\u9080\u8bf7\u8bb0\u5f55"
/**
 * Shown only when records is empty.
 */
private const val NO_DATA = "\u6ca1\u6709\u9080\u8bf7\u8bb0\u5f55"
/**
 * Fallback row name for records whose nickname is null or empty.
 */
private const val DEFAULT_NICKNAME = "\u53d7\u9080\u4eba"

@Composable
fun PixelSppInviteRecordScreen(
    records: List<RegisterInviteRecord>,
    onBack: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white))
    ) {
        Column(modifier = Modifier.fillMaxSize()) {
            PixelSppTopBar(title = TITLE, onBack = onBack)
            // weight(1f) lets the list take the height left under the top bar, so the top bar
            // stays fixed while the list scrolls.
            LazyColumn(modifier = Modifier.fillMaxWidth().weight(1f)) {
                items(records) { record ->
                    InviteRecordItem(record)
                }
            }
        }

        // Placed after the Column inside the Box so it draws on top of the empty list, centered in
        // the whole screen.
        if (records.isEmpty()) {
            Text(
                text = NO_DATA,
                modifier = Modifier.align(Alignment.Center),
                color = colorResource(AppResources.ColorIds.subTextColor),
                fontSize = 14.sp,
            )
        }
    }
}

@Composable
private fun InviteRecordItem(record: RegisterInviteRecord) {
    // remember keeps one formatter for the item instead of building a new one on every
    // recomposition; Locale.ENGLISH keeps the digits in the pattern independent of the device
    // language.
    val sdf = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH) }

    Column(modifier = Modifier.fillMaxWidth()) {
        val nickname = record.nickname
        // isNullOrEmpty treats null and "" alike, while a name of only spaces is shown as is.
        val displayName = if (nickname.isNullOrEmpty()) DEFAULT_NICKNAME else nickname

        Text(
            text = displayName,
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, top = 10.dp, end = 20.dp),
            color = colorResource(AppResources.ColorIds.textColor),
            fontSize = 16.sp,
        )

        // Formats in the device's default time zone; if time holds epoch milliseconds, 0 renders
        // as 1970-01-01 00:00:00 under UTC.
        val timeStr = sdf.format(record.time)
        Text(
            text = timeStr,
            modifier = Modifier.padding(start = 20.dp, top = 4.dp),
            color = colorResource(AppResources.ColorIds.subTextColor),
            fontSize = 12.sp,
        )

        // Divider line
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp)
                .height(1.dp)
                .background(colorResource(AppResources.ColorIds.divider))
        )
    }
}
