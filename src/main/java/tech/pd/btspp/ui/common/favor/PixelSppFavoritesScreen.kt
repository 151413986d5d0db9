/*
 * Shows a screen of saved favorite devices: a top bar sits over a gray list area, and the list
 * area fills the rest of the height. Each device row is wrapped in PixelSppSwipeToDeleteItem and
 * drawn by FavorDeviceItem, which stacks three InfoRow lines and may overlay a PromptBadge. The
 * screen keeps no state of its own and redraws from the list it is given. A click passes the whole
 * device to the caller, while a delete passes only its address.
 */
package tech.pd.btspp.ui.common.favor

import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.ui.compose.PixelSppSwipeToDeleteItem
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor

/**
 * This is the full row height, including the 4dp top and bottom outer padding, so the white card
 * itself is 74dp tall.
 */
private val ITEM_HEIGHT = 82.dp
/**
 * A fixed label width keeps every value starting at the same horizontal position, so the values
 * line up as a column.
 */
private val LABEL_WIDTH = 56.dp
private val LIST_BACKGROUND = Color(0xFFF0F0F0)

@Composable
fun PixelSppFavoritesScreen(
    list: List<PixelSppFavorDevice>?,
    onBack: () -> Unit,
    onClickItem: (PixelSppFavorDevice) -> Unit,
    onDeleteItem: (String) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PixelSppTopBar(
            title = stringResource(AppResources.StringIds.my_favor),
            onBack = onBack
        )
        // weight(1f) gives this box all the height left under the top bar, so the list scrolls in
        // that space instead of pushing the layout.
        Box(modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .background(LIST_BACKGROUND)) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // A null list is treated as empty. Rows are keyed by address, so swipe state stays
                // with the right device when a delete shifts rows. LazyColumn rejects duplicate
                // keys, so two devices with the same address would fail here.
                items(
                    items = list.orEmpty(),
                    key = { device -> device.address }
                ) { device ->
                    PixelSppSwipeToDeleteItem(
                        onDelete = { onDeleteItem(device.address) },
                        onClick = { onClickItem(device) }
                    ) {
                        FavorDeviceItem(device)
                    }
                }
            }
            // The placeholder is drawn in the same Box on top of the empty list. It covers both a
            // null list and an empty one.
            if (list.isNullOrEmpty()) {
                Image(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(70.dp),
                    painter = painterResource(id = AppResources.DrawableIds.load_empty),
                    contentDescription = null,
                )
            }
        }
    }
}

@Composable
private fun FavorDeviceItem(device: PixelSppFavorDevice) {
    // The theme's primary color is resolved once per item and used only to tint the badge.
    val primaryColor = attrColor(R.attr.colorPrimary)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(ITEM_HEIGHT)
            .padding(start = 10.dp, top = 4.dp, end = 10.dp, bottom = 4.dp)
    ) {
        // clip comes before background so the white fill takes the rounded 4dp corners. With the
        // order reversed, the fill would be drawn square.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(4.dp))
                .background(colorResource(AppResources.ColorIds.white))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 14.dp, top = 4.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                InfoRow(
                    label = stringResource(AppResources.StringIds.alias),
                    value = device.alias,
                    color = colorResource(AppResources.ColorIds.black)
                )
                InfoRow(
                    label = stringResource(AppResources.StringIds.device_name),
                    value = device.name,
                    color = colorResource(AppResources.ColorIds.textColor)
                )
                // Only the address row gets 2dp of extra top spacing.
                InfoRow(
                    label = stringResource(AppResources.StringIds.device_addr),
                    value = device.address,
                    color = colorResource(AppResources.ColorIds.textColor),
                    topPadding = 2.dp
                )
            }
            // The badge appears only when promptScanned is true. It is aligned to the card's
            // top-right corner and drawn over the text column.
            if (device.promptScanned) {
                PromptBadge(
                    color = primaryColor,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(end = 4.dp)
                )
            }
        }
    }
}

@Composable
private fun InfoRow(
    label: String,
    value: String,
    color: Color,
    topPadding: Dp = 0.dp,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = topPadding)
    ) {
        Text(
            modifier = Modifier.width(LABEL_WIDTH),
            text = label,
            color = colorResource(AppResources.ColorIds.subTextColor),
            fontSize = 14.sp
        )
        // The value is limited to one ellipsized line, so a long alias or name cannot grow past
        // the fixed row height.
        Text(
            modifier = Modifier.padding(start = 20.dp),
            text = value,
            color = color,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun PromptBadge(
    color: Color,
    modifier: Modifier = Modifier,
) {
    // The box clips to 36dp. The icon below is moved down 6dp, so its bottom 6dp is cut off, and
    // the text sits 12dp from the top over the icon.
    Box(
        modifier = modifier
            .size(36.dp)
            .clipToBounds()
    ) {
        Image(
            modifier = Modifier
                .size(36.dp)
                .offset(y = 6.dp),
            painter = painterResource(id = AppResources.DrawableIds.ic_label_64dp),
            colorFilter = ColorFilter.tint(color),
            contentDescription = null
        )
        Text(
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 12.dp),
            text = stringResource(AppResources.StringIds.prompt),
            color = colorResource(AppResources.ColorIds.white),
            fontSize = 10.sp
        )
    }
}
