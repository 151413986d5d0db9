/*
 * Renders the basic-mode Bluetooth scan screen in Jetpack Compose: a top bar with a scanning
 * spinner and an overflow entry for leaving the mode, a pull-to-refresh device list, an
 * empty-state hint and a missing-permission banner. All data arrives as parameters and every user
 * action leaves through the callbacks, so the screen keeps only UI-local state, namely the list
 * scroll position and the pull distance. PixelSppBasicScanDevScreen feeds the list's at-top state
 * into PullRefreshBox, which turns leftover downward scroll into a pull offset and calls onRefresh
 * when released past a threshold. Each row is drawn by DeviceItem, whose icon comes from
 * getDeviceIconRes mapping the platform BluetoothClass to a drawable.
 */
package tech.pd.btspp.ui.basic

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.widget.ProgressBar
import androidx.compose.animation.core.Animatable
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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarOverflow
import tech.pd.btspp.ui.compose.attrColor

/**
 * Shown as the top bar title; like the next three labels it is a constant string rather than a
 * string resource.
 */
private const val TITLE = "基础模式"

/**
 * Label of the clickable action at the right end of LackPermissionBar.
 */
private const val REQ_PERMISSION = "申请权限"

/**
 * Message text of LackPermissionBar, shown while hasLackPermission is true.
 */
private const val LACK_PERMISSION = "缺少蓝牙搜索必需权限，无法进行设备搜索"

/**
 * Label of the only overflow-menu entry in the top bar; choosing it calls onExitLiteMode.
 */
private const val EXIT_LITE_MODE = "退出基础模式"

// 空态提示的字色
private val EmptyTextColor = Color(0xFFBFBFBF)

// 顶栏「扫描中」ProgressBar 的色调
private const val ProgressTint: Int = -1117956

/**
 * 基础模式主界面
 *
 * 顶部 TopBar + 设备列表（含下拉刷新）+ 权限缺失提示
 *
 * @param devices 设备列表
 * @param isScanning 是否正在扫描
 * @param hasLackPermission 是否缺少蓝牙权限
 * @param isRefreshing 下拉刷新状态
 * @param onRefresh 容器下拉刷新回调
 * @param onConnect 连接设备回调
 * @param onRequestPermission 申请权限回调
 * @param onExitLiteMode 退出基础模式回调
 */
@Composable
fun PixelSppBasicScanDevScreen(
    devices: List<BTDevice>,
    isScanning: Boolean,
    hasLackPermission: Boolean,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    onConnect: (BTDevice) -> Unit,
    onRequestPermission: () -> Unit,
    onExitLiteMode: () -> Unit,
) {
    // Full-screen white column: the top bar takes its natural height and the Box below gets all
    // remaining height through weight(1f).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Back navigation is hidden and given a no-op handler; the trailing lambda fills the bar's
        // action area, spinner first, then the overflow menu.
        PixelSppTopBar(
            title = TITLE,
            onBack = {},
            showBack = false,
        ) {
            // 扫描中显示小转圈
            if (isScanning) {
                // A classic ProgressBar is embedded through AndroidView; the factory runs when the
                // view is created, so the tint is applied only then, and the whole view leaves the
                // composition when isScanning turns false.
                AndroidView(
                    factory = { context ->
                        ProgressBar(context).apply {
                            // indeterminateDrawable may be null, in which case no tint is set;
                            // ProgressTint is passed as a packed ARGB int.
                            indeterminateDrawable?.setTint(ProgressTint)
                        }
                    },
                    modifier = Modifier.size(32.dp),
                )
            }
            // 更多菜单：退出基础模式
            PixelSppTopBarOverflow(
                entries = listOf(EXIT_LITE_MODE to onExitLiteMode),
            )
        }

        // Hoisted out of the list so the at-top check below reads the same scroll state that the
        // LazyColumn writes.
        val listState = rememberLazyListState()
        // 列表是否滚到顶部（仅此时才允许下拉触发刷新）
        val atTop = remember {
            // derivedStateOf notifies readers only when the boolean flips, so ordinary scrolling
            // does not recompose the screen on every pixel; remember keeps one derived object
            // across recompositions.
            derivedStateOf {
                // Both conditions are needed, because index 0 alone is also true while the first
                // row is partly scrolled off.
                listState.firstVisibleItemIndex == 0 && listState.firstVisibleItemScrollOffset == 0
            }
        }
        // Children are stacked in declaration order, so the empty hint and then the permission
        // banner are drawn above the list.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
        ) {
            // atTop.value is read during composition, so a flip recomposes here and PullRefreshBox
            // receives the new canPull through rememberUpdatedState.
            PullRefreshBox(
                refreshing = isRefreshing,
                canPull = atTop.value,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
            ) {
                // The 2dp top padding leaves a small gap between the top bar and the first card.
                LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(top = 2.dp),
                    state = listState,
                ) {
                    // Each row wraps onConnect in its own lambda so the callback receives that
                    // row's device.
                    items(devices) { device ->
                        DeviceItem(device = device, onConnect = { onConnect(device) })
                    }
                }
            }

            // The hint is overlaid on the list instead of replacing it, so the pull-to-refresh
            // container stays in place when there are no devices.
            if (devices.isEmpty()) {
                EmptyHint(
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            // Aligned to the top edge, the banner covers the first rows of the list while the
            // permission is missing.
            if (hasLackPermission) {
                LackPermissionBar(
                    onRequestPermission = onRequestPermission,
                    modifier = Modifier.align(Alignment.TopCenter),
                )
            }
        }
    }
}

// 下拉刷新容器。
// 仅当列表已滚到顶部（canPull）且非刷新中时，把"剩余的向下滚动/拖拽"折算成下拉距离；
// 松手时越过阈值则调用 onRefresh，刷新期间顶部显示小转圈。
@Composable
private fun PullRefreshBox(
    refreshing: Boolean,
    canPull: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    refreshThreshold: Dp = 64.dp,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // Computed per composition so the nested-scroll math works in pixels; at density 2.0 the
    // default 64dp becomes 128px.
    val thresholdPx = with(density) { refreshThreshold.toPx() }
    // Current pull distance in pixels; it shifts the content and decides whether the spinner
    // shows, starting at 0 and never going below 0 because pre-scroll removes at most its current
    // value.
    val indicatorOffset = remember { Animatable(0f) }
    // Scope for the snapTo calls, since the synchronous scroll callbacks cannot suspend.
    val scope = rememberCoroutineScope()
    // 供 NestedScrollConnection 读取最新值
    val currentCanPull by rememberUpdatedState(canPull)
    // The connection object is remembered once, so it reads canPull and refreshing through these
    // updated-state holders; capturing the parameters directly would freeze their first values.
    val currentRefreshing by rememberUpdatedState(refreshing)

    // 刷新结束后指示器回弹
    LaunchedEffect(refreshing) {
        // Keyed on refreshing: when a refresh finishes the pull offset animates back to 0, and
        // while refreshing this effect does nothing.
        if (!refreshing) {
            indicatorOffset.animateTo(0f)
        }
    }

    // Attached to the outer Box, this connection sees scroll deltas from the list inside both
    // before and after the list consumes them.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            /**
             * Before the list scrolls, an upward drag first closes an open pull, and the list only
             * gets what is left.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                val current = indicatorOffset.value
                return if (current > 0f && available.y < 0f) {
                    // Example: offset 40px and a 100px upward drag (available.y = -100) give
                    // consume = 40, the offset snaps to 0 and 60px of upward scroll remain for the
                    // list.
                    val consume = minOf(-available.y, current)
                    // snapTo suspends, so it is launched in the remembered scope instead of being
                    // called from this non-suspending callback.
                    scope.launch { indicatorOffset.snapTo(current - consume) }
                    // Returning the consumed part as negative y keeps the list from scrolling by
                    // that amount.
                    Offset(0f, -consume)
                } else {
                    Offset.Zero
                }
            }

            /**
             * After the list scrolls, a downward delta it could not use means it is already at its
             * top; that remainder becomes pull distance only when pulling is allowed and no
             * refresh is running.
             */
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                return if (available.y > 0f && currentCanPull && !currentRefreshing) {
                    // 阻尼 0.5
                    val newOffset = (indicatorOffset.value + available.y * 0.5f).coerceAtMost(thresholdPx * 1.6f)
                    // Only half of each delta moves the content, capped at 1.6 times the
                    // threshold; with a 128px threshold, 100px of leftover drag adds 50px and the
                    // cap is 204.8px.
                    scope.launch { indicatorOffset.snapTo(newOffset) }
                    // The whole remainder is reported as consumed, even once the cap is reached,
                    // so no outer scroll container receives that downward scroll.
                    Offset(0f, available.y)
                } else {
                    Offset.Zero
                }
            }

            /**
             * Runs when the drag ends and the list is about to fling; it may start a refresh, then
             * returns the content to its resting position in every case.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                // The check uses the offset before the rebound, so with the default threshold at
                // density 2.0 a pull of 128px or more refreshes and anything shorter does not.
                if (indicatorOffset.value >= thresholdPx) onRefresh()
                // Suspends until the rebound finishes; returning zero afterwards leaves the entire
                // velocity to the list's own fling.
                indicatorOffset.animateTo(0f)
                return Velocity.Zero
            }

            override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
                return super.onPostFling(consumed, available)
            }
        }
    }

    // nestedScroll on the container receives the events produced by the scrollable LazyColumn
    // inside content.
    Box(modifier = modifier.nestedScroll(nestedScrollConnection)) {
        // 内容随下拉下移
        Box(modifier = Modifier.offset { IntOffset(0, indicatorOffset.value.roundToInt()) }) {
            // The offset lambda reads the pull distance at placement time, rounded to whole
            // pixels, so the content slides down with the finger.
            content()
        }
        // 刷新指示器
        if (refreshing || indicatorOffset.value > 0f) {
            // The spinner shows during a pull and for the whole refresh, pinned 12dp below the
            // container top while the content is shifted; it is removed once refreshing is false
            // and the offset is back at 0.
            AndroidView(
                factory = { context -> ProgressBar(context) },
                modifier = Modifier.align(Alignment.TopCenter).padding(top = 12.dp).size(24.dp),
            )
        }
    }
}

// 列表项卡片高度
private val DeviceCardHeight = 66.dp

// 列表项外观需要的常量
private val DeviceCardShape = RoundedCornerShape(2.dp)
/**
 * Derived from the card height, so changing DeviceCardHeight also resizes the icon circle.
 */
private val DeviceCircleSize = DeviceCardHeight - 20.dp // 46dp 圆形底

/**
 * 单个蓝牙设备列表项：白色圆角卡片
 * + 左侧 74dp 设备图标位 + 中间名称/mac/rssi/配对状态 + 右侧"连接"按钮
 */
@Composable
internal fun DeviceItem(
    device: BTDevice,
    onConnect: () -> Unit,
) {
    // 外层 70dp 高，左右 4dp、顶部 1dp 内边距
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(70.dp)
            .padding(start = 4.dp, top = 1.dp, end = 4.dp),
    ) {
        // 白色卡片：2dp 阴影 + 2dp 圆角裁剪 + 白色背景
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(DeviceCardHeight)
                .shadow(elevation = 2.dp, shape = DeviceCardShape)
                .clip(DeviceCardShape)
                .background(Color.White),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The outer box is 70dp with 1dp top padding while the card is 66dp, leaving 3dp below
            // each card for its shadow; inside, the 74dp icon slot comes first and the weighted
            // info column takes all width not used by the icon and the fixed 56dp button.
            DeviceIcon(device = device)

            // 中间信息列
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 第一行：设备名（有别名优先显示别名）
                Text(
                    text = device.alias?.takeIf { it.isNotEmpty() } ?: device.name,
                    color = colorResource(AppResources.ColorIds.black),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // 第二行：mac + rssi
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // The MAC address takes the remaining row width, pushing the signal strength
                    // to the right edge.
                    Text(
                        text = device.origin.address,
                        modifier = Modifier.weight(1f),
                        color = colorResource(AppResources.ColorIds.textColor),
                        fontSize = 11.sp,
                    )
                    // rssi is printed as stored, followed by a dBm unit.
                    Text(
                        text = "${device.rssi} dBm",
                        color = colorResource(AppResources.ColorIds.hintTextColor),
                        fontSize = 11.sp,
                    )
                }
                // 第三行：配对状态
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Picks the paired or unpaired string resource from isPaired; this single
                    // weighted Text fills the row.
                    Text(
                        text = stringResource(
                            if (device.isPaired) AppResources.StringIds.paired
                            else AppResources.StringIds.unpaired,
                        ),
                        modifier = Modifier.weight(1f),
                        color = colorResource(AppResources.ColorIds.textColor),
                        fontSize = 11.sp,
                    )
                }
            }

            // 右侧「连接」按钮
            val connectText = stringResource(AppResources.StringIds.connect)
            // Pressing calls onConnect, which the screen has already bound to this row's device;
            // the fill comes from the theme attribute colorPrimaryDark.
            PixelSppRoundButton(
                text = connectText,
                modifier = Modifier
                    .padding(end = 10.dp)
                    .width(56.dp),
                height = 30.dp,
                textSize = 12.sp,
                backgroundColor = attrColor(androidx.appcompat.R.attr.colorPrimaryDark),
                onClick = onConnect,
            )
        }
    }
}

/**
 * 左侧 74dp 设备图标位：
 * - 底层：居中的 46dp 圆形 colorPrimary 填色，上面居中放 24dp 设备图标
 * - 收藏时：左上角叠加 32dp 收藏图标（favorite 色着色）+ 旋转的 favorites 白字
 */
@SuppressLint("MissingPermission")
@Composable
private fun DeviceIcon(device: BTDevice) {
    // The slot fills the card's height, so Alignment.Center puts circle and icon at the card's
    // vertical middle, while unaligned children fall to the top-left through TopStart.
    Box(
        modifier = Modifier
            .width(74.dp)
            .fillMaxHeight(),
        contentAlignment = Alignment.TopStart,
    ) {
        // Drawn before the icon so the device icon appears on top of the filled circle.
        Box(
            modifier = Modifier
                .align(Alignment.Center)
                .size(DeviceCircleSize)
                .clip(CircleShape)
                .background(attrColor(androidx.appcompat.R.attr.colorPrimary)),
        )
        // getDeviceIconRes falls back to ic_bluetooth, so a device with no recognised class still
        // gets an icon.
        Image(
            painter = painterResource(getDeviceIconRes(device)),
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(24.dp),
        )
        // 收藏标记
        if (device.isFavor) {
            // With no alignment of its own, the 32dp badge takes the TopStart corner and overlaps
            // the circle.
            Image(
                painter = painterResource(AppResources.DrawableIds.ic_favor_24dp),
                contentDescription = null,
                modifier = Modifier.size(32.dp),
                colorFilter = ColorFilter.tint(colorResource(AppResources.ColorIds.favorite)),
            )
            // Also at TopStart, shifted 1dp up and left and then rotated around its own centre.
            Text(
                text = stringResource(AppResources.StringIds.favorites),
                modifier = Modifier
                    .offset((-1).dp, (-1).dp)
                    .rotate(-45f), // 逆时针 45 度
                color = Color.White,
                fontSize = 8.sp,
            )
        }
    }
}

/**
 * 空态提示：图片(no_devices,100dp,下边距 20dp) + 两行文字，
 * 放在列表中央。
 */
@Composable
private fun EmptyHint(modifier: Modifier = Modifier) {
    // Children are centred horizontally; where the column sits in the list area comes from the
    // caller's modifier.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Padding follows size, so the slot is 100dp tall but the picture is drawn in its upper
        // 80dp, which forms the gap above the title.
        Image(
            painter = painterResource(AppResources.DrawableIds.no_devices),
            contentDescription = null,
            modifier = Modifier
                .size(100.dp)
                .padding(bottom = 20.dp),
        )
        Text(
            text = stringResource(AppResources.StringIds.no_device_found),
            color = EmptyTextColor,
            fontSize = 20.sp,
        )
        // The second line points the user to the pull gesture handled by PullRefreshBox.
        Text(
            text = stringResource(AppResources.StringIds.pull_to_scan),
            modifier = Modifier.padding(top = 20.dp),
            color = EmptyTextColor,
            fontSize = 16.sp,
        )
    }
}

/**
 * 权限缺失提示条：favorite 色底 + 白字 + 「申请权限」
 */
@Composable
private fun LackPermissionBar(
    onRequestPermission: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier comes first so its TopCenter alignment is kept, then the bar spans the
    // full width.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(colorResource(AppResources.ColorIds.favorite)),
    ) {
        // The 12dp padding around the message sets the bar's height.
        Text(
            text = LACK_PERMISSION,
            modifier = Modifier.padding(12.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
        // 点击无按压效果
        val interaction = remember { MutableInteractionSource() }
        // Padding before clickable keeps a 4dp margin outside the touch area, and padding after it
        // enlarges the touch area by 4dp on each side.
        Text(
            text = REQ_PERMISSION,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 4.dp)
                .clickable(
                    interactionSource = interaction,
                    indication = null,
                ) { onRequestPermission() }
                .padding(4.dp),
            color = Color.White,
            fontSize = 13.sp,
        )
    }
}

/**
 * 按蓝牙设备类别（major + device class）映射图标资源，未识别的类别使用 ic_bluetooth。
 */
@SuppressLint("MissingPermission")
private fun getDeviceIconRes(device: BTDevice): Int {
    // A null bluetoothClass makes both deviceClass and the major class null, which falls through
    // to the outer else.
    val deviceClass = device.origin.bluetoothClass?.deviceClass
    // Matches the major class first, then the full device class within it; a PHONE major with
    // PHONE_SMART gives ic_phone, while PHONE_CELLULAR under the same major gives ic_bluetooth.
    return when (device.origin.bluetoothClass?.majorDeviceClass) {
        // Only four computer subclasses have their own icons; any other computer class uses the
        // generic icon.
        BluetoothClass.Device.Major.COMPUTER -> when (deviceClass) {
            BluetoothClass.Device.COMPUTER_DESKTOP -> AppResources.DrawableIds.ic_computer_desktop
            BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA -> AppResources.DrawableIds.ic_palm_size_pc_pda
            BluetoothClass.Device.COMPUTER_LAPTOP -> AppResources.DrawableIds.ic_laptop
            BluetoothClass.Device.COMPUTER_SERVER -> AppResources.DrawableIds.ic_server
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        BluetoothClass.Device.Major.PHONE -> when (deviceClass) {
            BluetoothClass.Device.PHONE_CORDLESS -> AppResources.DrawableIds.ic_cordless
            BluetoothClass.Device.PHONE_SMART -> AppResources.DrawableIds.ic_phone
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        BluetoothClass.Device.Major.PERIPHERAL -> when (deviceClass) {
            BluetoothClass.Device.PERIPHERAL_KEYBOARD -> AppResources.DrawableIds.ic_keyboard
            BluetoothClass.Device.PERIPHERAL_POINTING -> AppResources.DrawableIds.ic_pointing
            BluetoothClass.Device.PERIPHERAL_KEYBOARD_POINTING -> AppResources.DrawableIds.ic_keyboard_pointing
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        BluetoothClass.Device.Major.AUDIO_VIDEO -> when (deviceClass) {
            BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> AppResources.DrawableIds.ic_camcorder
            BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> AppResources.DrawableIds.ic_handsfree
            BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> AppResources.DrawableIds.ic_hifi_audio
            BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> AppResources.DrawableIds.ic_headphones
            BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA -> AppResources.DrawableIds.ic_video_camera
            BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> AppResources.DrawableIds.ic_microphone
            BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> AppResources.DrawableIds.ic_wearable_headset
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        BluetoothClass.Device.Major.WEARABLE -> when (deviceClass) {
            BluetoothClass.Device.WEARABLE_GLASSES -> AppResources.DrawableIds.ic_wearable_glasses
            BluetoothClass.Device.WEARABLE_HELMET -> AppResources.DrawableIds.ic_helmet
            BluetoothClass.Device.WEARABLE_WRIST_WATCH -> AppResources.DrawableIds.ic_wrist_watch
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        // Six health subclasses map to their own icons; any other health class gets ic_bluetooth.
        BluetoothClass.Device.Major.HEALTH -> when (deviceClass) {
            BluetoothClass.Device.HEALTH_BLOOD_PRESSURE -> AppResources.DrawableIds.ic_blood_pressure
            BluetoothClass.Device.HEALTH_PULSE_OXIMETER -> AppResources.DrawableIds.ic_pulse_oximeter
            BluetoothClass.Device.HEALTH_PULSE_RATE -> AppResources.DrawableIds.ic_pulse_rate
            BluetoothClass.Device.HEALTH_THERMOMETER -> AppResources.DrawableIds.ic_thermometer
            BluetoothClass.Device.HEALTH_WEIGHING -> AppResources.DrawableIds.ic_weighing
            BluetoothClass.Device.HEALTH_GLUCOSE -> AppResources.DrawableIds.ic_glucose
            else -> AppResources.DrawableIds.ic_bluetooth
        }
        else -> AppResources.DrawableIds.ic_bluetooth
    }
}
