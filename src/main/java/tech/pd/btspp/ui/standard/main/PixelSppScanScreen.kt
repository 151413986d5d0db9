/*
 * Draws the Bluetooth scan page in Compose entirely from caller-supplied state: a pull-to-refresh
 * list of device cards, an optional tappable hint below the list, and centered overlays for the
 * empty and missing-permission cases. The screen keeps no device data of its own, and every tap is
 * forwarded through the callback parameters. Each card binds its device into the onConnect and
 * onToggleFavor lambdas. The overlays come after the Column inside the same Box, so they are drawn
 * on top of the list. The favorite badge label is placed by CenteredLayoutPolicy so that it has a
 * square box before it is rotated.
 */
package tech.pd.btspp.ui.standard.main

import android.annotation.SuppressLint
import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice
import tech.pd.btspp.ui.compose.attrColor
import tech.pd.btspp.ui.compose.getBtDeviceIconRes
import tech.pd.btspp.ui.compose.pageBottomInset
import tech.pd.btspp.ui.compose.PixelSppPullRefreshBox
import tech.pd.btspp.ui.compose.PixelSppRoundButton

/**
 * Card height in dp. ScanDeviceItem adds 4 for the outer row box, so each list row is 70 dp tall
 * and leaves room for the shadow and padding.
 */
private const val DEVICE_CARD_HEIGHT = 66
/**
 * Diameter in dp of the colored circle behind the device icon. The tappable icon column is this
 * value plus 28, which gives 74 dp.
 */
private const val DEVICE_CIRCLE_SIZE = 46

/**
 * Shared by shadow and clip so the shadow outline follows the same 2 dp corners as the clipped
 * card.
 */
private val DEVICE_CARD_SHAPE = RoundedCornerShape(2.dp)

/**
 * Literal text used by LackPermissionHint, while most other labels come from string resources
 * through AppResources.
 */
private const val LACK_PERMISSION = "缺少权限，无法完成蓝牙设备搜索"

private const val REQ_PERMISSION = "申请权限"

private const val CANNOT_FOUND = "无法搜索到设备点这里 >"

/** 空列表提示使用的灰色文本。 */
private val EMPTY_TEXT_COLOR = Color(0xFFBFBFBF)

/** 扫描页：下拉刷新 + 设备卡列表 + 空状态 + 权限占位 + 无法搜索提示。 */
@Composable
fun PixelSppScanScreen(
    devices: List<BTDevice>,
    hasPermission: Boolean,
    showCannotFound: Boolean,
    refreshEnabled: Boolean,
    onRefresh: () -> Unit,
    onRequestPermission: () -> Unit,
    onConnect: (BTDevice) -> Unit,
    onToggleFavor: (BTDevice) -> Unit,
    onCannotFoundClick: () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().pageBottomInset()) {
        Column(modifier = Modifier.fillMaxSize()) {
            // The list state is hoisted here so that atTop can read the scroll position that
            // LazyColumn updates.
            val state = rememberLazyListState()
            // 列表是否已滚动到顶部。
            val atTop by remember {
                // derivedStateOf makes readers recompose only when the boolean flips, not on every
                // scroll offset change. The value is true only when the first item is at offset 0.
                derivedStateOf {
                    state.firstVisibleItemIndex == 0 && state.firstVisibleItemScrollOffset == 0
                }
            }
            // refreshing is the inverse of refreshEnabled, so the box shows as refreshing while
            // refresh is disabled. canPull receives atTop, which ties the pull gesture to the list
            // being scrolled to its very top.
            PixelSppPullRefreshBox(
                refreshing = !refreshEnabled,
                canPull = atTop,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxWidth().weight(1f),
            ) {
                // The 2 dp top padding keeps the first card's shadow from touching the top edge of
                // the list.
                LazyColumn(modifier = Modifier.fillMaxSize().padding(top = 2.dp), state = state) {
                    items(devices) { device ->
                        ScanDeviceItem(
                            device = device,
                            onConnect = { onConnect(device) },
                            onToggleFavor = { onToggleFavor(device) },
                        )
                    }
                }
            }
            // The hint sits below the weighted refresh box, so when it is shown it takes its own
            // height and the list area shrinks by that amount.
            if (showCannotFound) {
                // With indication = null, the tap shows no ripple. The remembered source keeps the
                // same interaction object across recompositions.
                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    CANNOT_FOUND,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clickable(interactionSource = interactionSource, indication = null, onClick = onCannotFoundClick)
                        .padding(20.dp),
                    color = colorResource(AppResources.ColorRes.errorColor),
                    fontSize = 14.sp,
                )
            }
        }
        // The empty hint requires permission, so it and the permission hint never show together.
        // Both are shifted 80 dp above the center.
        if (devices.isEmpty() && hasPermission) {
            EmptyHint(modifier = Modifier.align(Alignment.Center).offset(y = (-80).dp))
        }
        if (!hasPermission) {
            LackPermissionHint(
                onRequestPermission = onRequestPermission,
                modifier = Modifier.align(Alignment.Center).offset(y = (-80).dp),
            )
        }
    }
}

/** 单个设备卡供 Scan 使用。 */
@Composable
private fun ScanDeviceItem(
    device: BTDevice,
    onConnect: () -> Unit,
    onToggleFavor: () -> Unit,
) {
    // Row box is 70 dp tall with 4 dp side and 1 dp top padding. The 66 dp card sits at its top
    // and leaves 70 - 1 - 66 = 3 dp below for the shadow.
    Box(
        modifier = Modifier.fillMaxWidth().height((DEVICE_CARD_HEIGHT + 4).dp).padding(start = 4.dp, top = 1.dp, end = 4.dp),
    ) {
        // Shadow is applied before clip so it is drawn outside the clipped shape. The white
        // background comes after clip and fills only the rounded card.
        Row(
            modifier = Modifier
                .fillMaxWidth().height(DEVICE_CARD_HEIGHT.dp)
                .shadow(2.dp, shape = DEVICE_CARD_SHAPE).clip(DEVICE_CARD_SHAPE)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Tapping the whole icon column toggles favorite, with no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            DeviceIcon(
                device,
                modifier = Modifier.width((DEVICE_CIRCLE_SIZE + 28).dp).fillMaxHeight()
                    .clickable(interactionSource = interactionSource, indication = null, onClick = onToggleFavor),
            )
            // weight(1f) gives the text column all the width left between the 74 dp icon column
            // and the connect button.
            Column(modifier = Modifier.weight(1f).padding(end = 10.dp)) {
                // alias 为空时回退显示原生名称。
                Text(
                    text = device.alias?.takeIf { it.isNotEmpty() }?.toString() ?: device.name,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    color = colorResource(AppResources.ColorRes.black),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // The address is weighted so the RSSI text is pushed to the right end of the
                    // row.
                    Text(
                        text = device.origin.address,
                        modifier = Modifier.weight(1F),
                        color = colorResource(AppResources.ColorRes.textColor),
                        fontSize = 11.sp,
                    )
                    // Shows the raw rssi value with a unit suffix; for example, -60 renders as
                    // "-60 dBm".
                    Text(
                        text = "${device.rssi} dBm",
                        color = colorResource(AppResources.ColorRes.hintTextColor),
                        fontSize = 11.sp,
                    )
                }
                // Paired state picks one of two string resources from device.isPaired.
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                    Text(
                        text = stringResource(if (device.isPaired) AppResources.StringIds.paired else AppResources.StringIds.unpaired),
                        modifier = Modifier.weight(1F),
                        color = colorResource(AppResources.ColorRes.textColor),
                        fontSize = 11.sp,
                    )
                }
            }
            // The button has a fixed size of 56 by 30 dp. Its colors come from the theme
            // attributes colorPrimary and, when pressed, colorPrimaryDark.
            PixelSppRoundButton(
                text = stringResource(AppResources.StringIds.connect),
                modifier = Modifier.padding(end = 10.dp).width(56.dp),
                height = 30.dp,
                textSize = 12.sp,
                cornerRadius = 3.dp,
                backgroundColor = attrColor(R.attr.colorPrimary),
                pressedBackgroundColor = attrColor(R.attr.colorPrimaryDark),
                onClick = onConnect,
            )
        }
    }
}

/** 设备图标，收藏时显示角标。 */
@SuppressLint("MissingPermission")
@Composable
private fun DeviceIcon(
    device: BTDevice,
    modifier: Modifier = Modifier,
) {
    // Children are stacked. The circle and icon are centered in the column, while the unaligned
    // badge pieces sit at the top-left corner.
    Box(modifier = modifier) {
        // 背景圆：主题主色 colorPrimary。
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(DEVICE_CIRCLE_SIZE.dp)
                .clip(CircleShape)
                .background(attrColor(R.attr.colorPrimary)),
        )
        // A 24 dp icon chosen per device by getBtDeviceIconRes, drawn centered over the 46 dp
        // circle.
        Image(
            painter = painterResource(getBtDeviceIconRes(device)),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center).size(24.dp),
        )
        // Only favorites get the corner badge: a tinted 32 dp image with a rotated text label
        // drawn over it.
        if (device.isFavor) {
            // 收藏角标：图标加绕中心旋转 -45° 的标签。
            Image(
                painter = painterResource(AppResources.DrawableIds.ic_favor_24dp),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(AppResources.ColorRes.favorite)),
            )
            // The label is measured into a square by CenteredLayoutPolicy, shifted 1 dp up and
            // left, then rotated -45 degrees around that square's center so it runs diagonally
            // across the corner.
            Layout(
                content = { Text(stringResource(AppResources.StringIds.favorites), color = Color.White, fontSize = 8.sp) },
                modifier = Modifier.offset((-1).dp, (-1).dp).rotate(-45f),
                measurePolicy = CenteredLayoutPolicy,
            )
        }
    }
}

/**
 * Empty-state hint: a 100 dp image with 20 dp below it, then two grey lines of text, all centered
 * horizontally.
 */
@Composable
private fun EmptyHint(modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            painter = painterResource(AppResources.DrawableIds.no_devices),
            contentDescription = null,
            modifier = Modifier.padding(bottom = 20.dp).size(100.dp),
        )
        Text(stringResource(AppResources.StringIds.no_device_found), color = EMPTY_TEXT_COLOR, fontSize = 20.sp)
        Text(stringResource(AppResources.StringIds.pull_to_scan), modifier = Modifier.padding(top = 20.dp), color = EMPTY_TEXT_COLOR, fontSize = 16.sp)
    }
}

/**
 * Permission placeholder: red explanatory text, then a tappable line without ripple that calls
 * onRequestPermission.
 */
@Composable
private fun LackPermissionHint(onRequestPermission: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = LACK_PERMISSION, color = colorResource(AppResources.ColorRes.errorColor), fontSize = 16.sp)
        val interactionSource = remember { MutableInteractionSource() }
        Text(
            REQ_PERMISSION,
            modifier = Modifier.padding(top = 20.dp).clickable(interactionSource = interactionSource, indication = null, onClick = onRequestPermission),
            color = colorResource(AppResources.ColorRes.colorPrimaryBlue),
            fontSize = 16.sp,
        )
    }
}

/** 把子元素居中放进以其宽度为边长的方形框。 */
private object CenteredLayoutPolicy : MeasurePolicy {
    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        // Minimum constraints are cleared so the text measures at its natural size even if the
        // parent imposes a minimum. Maximum limits still apply.
        val placeable = measurables.first().measure(constraints.copy(minWidth = 0, minHeight = 0))
        // The square's side is the child's width; the child's height does not affect the box size.
        val s = placeable.width
        // x is always 0 because the side equals the width, and y centers the child vertically. For
        // example, a 30 by 12 text gets a 30 by 30 box and is placed at (0, 9). A text taller than
        // it is wide gets a negative y and extends past the box.
        return layout(s, s) { placeable.place((s - placeable.width) / 2, (s - placeable.height) / 2) }
    }
}
