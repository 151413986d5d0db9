/*
 * Draws the active-connection screen in Compose, with one card per holder and a centered
 * empty-state prompt when there are none. The public composable owns the lazy list and sends each
 * card's taps to caller callbacks along with that holder. The private item composable draws a card
 * from the holder's connection flag and device fields. The screen keeps no state of its own beyond
 * remembered interaction sources.
 */
package tech.pd.btspp.ui.standard.main

import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage as ActiveDeviceHolder
import tech.pd.btspp.ui.compose.attrColor
import tech.pd.btspp.ui.compose.pageBottomInset

@Composable
fun PixelSppActiveConnectionScreen(
    holders: List<ActiveDeviceHolder>,
    onItemClick: (ActiveDeviceHolder) -> Unit,
    onDestroyClick: (ActiveDeviceHolder) -> Unit,
    onSearchClick: () -> Unit,
) {
    // The Box stacks the empty-state column over the list so it can be centered. The bottom inset
    // applies to both.
    Box(
        Modifier
            .fillMaxSize()
            .pageBottomInset()
    ) {
        LazyColumn(Modifier.fillMaxSize()) {
            // No key is given, so items are tracked by position. The contentType lambda returns
            // null for every item, so all rows share one reuse type. Each row's lambdas capture
            // its own holder.
            items(
                items = holders,
                contentType = { _ -> null }
            ) { holder ->
                ActiveDeviceItem(
                    holder,
                    { onItemClick(holder) },
                    { onDestroyClick(holder) })
            }
        }
        // The empty LazyColumn is still composed. This overlay only appears when holders has no
        // entries.
        if (holders.isEmpty()) {
            Column(
                Modifier.align(Alignment.Center),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null content description marks the image as decorative.
                Image(
                    painterResource(AppResources.DrawableIds.load_empty),
                    null,
                    Modifier.size(70.dp)
                )
                Text(
                    text = EMPTY_HINT,
                    modifier = Modifier.padding(top = 10.dp),
                    color = colorResource(AppResources.ColorRes.subTextColor),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // The remembered source survives recomposition. The null indication passed to
                // clickable means the tap shows no ripple.
                val goToSearch = remember { MutableInteractionSource() }
                // The link color comes from the theme's colorPrimary attribute through attrColor,
                // not from a color resource.
                Text(
                    text = GO_SEARCH,
                    modifier = Modifier
                        .padding(top = 10.dp)
                        .clickable(goToSearch, null, onClick = onSearchClick),
                    color = attrColor(R.attr.colorPrimary),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Draws one card: a 74dp status column, the name and address, then a destroy button. Tapping the
 * card calls onClick, and tapping the button calls onDestroyClick.
 */
@Composable
private fun ActiveDeviceItem(
    holder: ActiveDeviceHolder,
    onClick: () -> Unit,
    onDestroyClick: () -> Unit,
) {
    val connected = holder.isConnected
    // The alpha of 0.5 dims only the circle, name and address. The favor badge, status icon and
    // destroy button stay fully opaque.
    val alpha = if (connected) 1f else .5f
    // The height is 60dp minus 1dp of top padding, which leaves 59dp for a 56dp card. The 3dp left
    // below gives the shadow room.
    Box(
        Modifier
            .fillMaxWidth()
            .height(60.dp)
            .padding(start = 4.dp, top = 1.dp, end = 4.dp)
    ) {
        // There is one source for the card and one for the destroy button. The button's clickable
        // sits inside the card's, so a press on the button is handled there and does not reach
        // onClick.
        val source = remember { MutableInteractionSource() }
        val source1 = remember { MutableInteractionSource() }
        // Shadow comes before clip so it is drawn outside the rounded shape. Clip comes before
        // background so the white fill is rounded.
        Row(
            Modifier
                .fillMaxWidth()
                .height(56.dp)
                .shadow(2.dp, ACTIVE_CARD_SHAPE)
                .clip(ACTIVE_CARD_SHAPE)
                .background(Color.White)
                .clickable(source, null, onClick = onClick),
            Arrangement.Start,
            Alignment.CenterVertically
        ) {
            // Children are drawn in order, so the circle sits at the bottom, then the favor badge,
            // then the status icon on top.
            Box(
                Modifier
                    .width(74.dp)
                    .fillMaxHeight()
            ) {
                // The status Box below uses the same alignment, padding and size, so its icon
                // lands centered on this circle.
                Box(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 14.dp)
                        .size(38.dp)
                        .alpha(alpha)
                        .clip(CircleShape)
                        .background(Color.Black)
                )
                // 收藏
                if (holder.device.isFavor) {
                    // The 32dp badge sits at the Box's top-start corner. It overlaps the circle,
                    // whose top is at 9dp in the 56dp card. The label is rotated -45° to lie
                    // across it.
                    Image(
                        painterResource(AppResources.DrawableIds.ic_favor_24dp),
                        null,
                        Modifier.size(32.dp)
                    )
                    // 角标
                    Text(
                        text = stringResource(AppResources.StringIds.favorites),
                        modifier = Modifier
                            .offset((-1).dp, (-1).dp)
                            .rotate(-45f),
                        color = Color.White,
                        fontSize = 8.sp
                    )
                }
                // 连接状态
                Box(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = 14.dp)
                        .size(38.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // The 26dp icon, centered in the 38dp box, is chosen by the connected flag.
                    Image(
                        painterResource(
                            if (connected) AppResources.DrawableIds.ic_connected
                            else AppResources.DrawableIds.ic_disconnected
                        ),
                        null,
                        Modifier.size(26.dp)
                    )
                }
            }
            // Takes the width left after the 74dp column and the button's 66dp (56dp plus 10dp end
            // padding). The two weighted boxes split the height: the name is bottom-aligned and
            // the address top-aligned, so they meet at the middle.
            Column(
                Modifier
                    .weight(1F)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // 设备名称
                Box(
                    Modifier
                        .weight(1F)
                        .fillMaxWidth(), contentAlignment = Alignment.BottomStart
                ) {
                    // The name is cut to one line with an ellipsis, so long names cannot push the
                    // address.
                    Text(
                        text = holder.device.name,
                        modifier = Modifier.alpha(alpha),
                        color = colorResource(AppResources.ColorRes.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // 设备地址
                Box(
                    Modifier
                        .weight(1F)
                        .fillMaxWidth()
                        .padding(top = 2.dp), contentAlignment = Alignment.TopStart
                ) {
                    // The address has no maxLines, so any overflow is bounded only by its
                    // half-height box.
                    Text(
                        text = holder.device.origin.address,
                        modifier = Modifier.alpha(alpha),
                        color = colorResource(AppResources.ColorRes.textColor),
                        fontSize = 12.sp
                    )
                }
            }
            // The button's own clickable uses source1 and calls onDestroyClick, not the card's
            // handler.
            Box(
                Modifier
                    .padding(end = 10.dp)
                    .width(56.dp)
                    .height(30.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color.Black)
                    .clickable(source1, null, onClick = onDestroyClick),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(AppResources.StringIds.destroy),
                    color = Color.White,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * These are fixed texts for the empty state, while the card labels come from string resources.
 */
private const val EMPTY_HINT = "暂无活动的连接\n赶快去搜索连接设备吧"
private const val GO_SEARCH = "去搜索 >"

/**
 * This one shape is shared by shadow and clip so their outlines match.
 */
private val ACTIVE_CARD_SHAPE = RoundedCornerShape(2.dp)
