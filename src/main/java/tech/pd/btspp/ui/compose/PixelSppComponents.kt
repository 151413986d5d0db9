/*
 * Compose building blocks for a Bluetooth serial app: a timestamped log line, a pull-to-refresh
 * container, solid and outlined press-colored buttons, a swipe-left-to-delete row, a top bar with
 * action and overflow slots, and a lookup from a device's BluetoothClass to a drawable. The
 * pull-refresh box and the swipe row each keep an Animatable pixel offset and change it from
 * coroutines launched in a remembered scope. Their scroll and gesture handlers are created once
 * and are never rebuilt, so they read callbacks and flags through rememberUpdatedState to see the
 * latest values. The top-bar action helpers are plain composables that can be passed into
 * PixelSppTopBar's trailing actions slot.
 */
package tech.pd.btspp.ui.compose

import android.annotation.SuppressLint
import android.bluetooth.BluetoothClass
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.Velocity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.roundToInt
import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice

/**
 * Duration of the slide-out animation in milliseconds, which runs before onDelete is invoked.
 */
private const val SWIPE_DELETE_ANIM_MILLIS = 150
/**
 * Converted to pixels at composition with the current density; at density 2 this is 160px, so the
 * row must end the drag further left than -160px.
 */
private val SWIPE_DISMISS_THRESHOLD = 80.dp // 左滑触发删除的阈值

// 终端/日志单行，左侧小时间戳前缀
@Composable
fun PixelSppLogRow(
    timeMillis: Long,
    content: String,
    color: Color,
    timeFormat: SimpleDateFormat,
    modifier: Modifier = Modifier,
) {
    // Top alignment keeps the timestamp level with the first line when long content wraps; content
    // has no maxLines, so it can span several lines.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 1.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The prefix uses the caller's date pattern plus ">" and always takes the shared sub-text
        // color; the color parameter applies only to the content text.
        Text(
            text = timeFormat.format(Date(timeMillis)) + ">",
            color = colorResource(AppResources.ColorIds.subTextColor),
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 4.dp),
        )
        Text(
            text = content,
            color = color,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp),
        )
    }
}

/**
 * 下拉刷新容器，使用原生 ProgressBar 作为刷新指示器。
 * 仅当 canPull 为 true 时才响应下拉；松手超过阈值触发 onRefresh。
 */
@Composable
fun PixelSppPullRefreshBox(
    refreshing: Boolean,
    canPull: Boolean,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    pullThreshold: Dp = 64.dp,
    content: @Composable () -> Unit,
) {
    // thresholdPx is recomputed on each composition; offsetY is the downward shift of the content
    // in pixels, and it also drives the indicator's visibility.
    val density = LocalDensity.current
    val thresholdPx = with(density) { pullThreshold.toPx() }
    val offsetY = remember { Animatable(0f) }
    val scope = rememberCoroutineScope()
    // The connection below is remembered without keys, so it would otherwise keep the first
    // canPull, refreshing and onRefresh values; these holders are updated on every recomposition.
    val canPullState = rememberUpdatedState(canPull)
    val refreshingState = rememberUpdatedState(refreshing)
    val onRefreshState = rememberUpdatedState(onRefresh)

    // When refreshing turns false, the content slides back to the top. On the first composition
    // with refreshing false this animates from 0 to 0, which does nothing.
    LaunchedEffect(refreshing) {
        if (!refreshing) offsetY.animateTo(0f)
    }

    val connection = remember {
        object : NestedScrollConnection {
            /**
             * When content is pulled down and the child scrolls up, the pull is taken back first.
             * Example: offset 50px and available.y -80 give consumed 50, an offset of 0, and a
             * return of (0, -50), so the remaining -30 reaches the child.
             */
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // 子列表向上滚动时先收回 indicator
                val current = offsetY.value
                if (current > 0f && available.y < 0f) {
                    val consumed = min(-available.y, current)
                    // snapTo suspends, so it is launched in the scope; the returned consumption is
                    // based on the value read before the launch.
                    scope.launch { offsetY.snapTo(current - consumed) }
                    return Offset(0f, -consumed)
                }
                return Offset.Zero
            }

            override fun onPostScroll(
                consumed: Offset,
                available: Offset,
                source: NestedScrollSource,
            ): Offset {
                // Only downward scroll that the child left unconsumed counts, which happens when
                // the list is already at its top, and only while pulling is allowed and no refresh
                // is running.
                if (available.y > 0f && canPullState.value && !refreshingState.value) {
                    // Half resistance with a cap of 1.6 times the threshold. Example: a 64dp
                    // threshold at density 2 is 128px, so the cap is 204.8px; a 100px drag adds
                    // 50px.
                    val newOffset = (offsetY.value + available.y * 0.5f).coerceAtMost(thresholdPx * 1.6f)
                    scope.launch { offsetY.snapTo(newOffset) }
                    // The full available.y is reported as consumed even though only half moves the
                    // offset, so no scroll leaks to the parent.
                    return Offset(0f, available.y)
                }
                return Offset.Zero
            }

            /**
             * Runs on release. The refresh fires only if the offset reached the threshold. The
             * offset then always animates back to 0 before returning, and the zero velocity leaves
             * the whole fling to the child. After release, the indicator stays visible only if
             * refreshing becomes true.
             */
            override suspend fun onPreFling(available: Velocity): Velocity {
                if (offsetY.value >= thresholdPx) onRefreshState.value()
                offsetY.animateTo(0f)
                return Velocity.Zero
            }
        }
    }

    // Only scrolls from a nested-scroll-aware scrollable inside content reach the connection, so
    // non-scrolling content can never be pulled.
    Box(modifier = modifier.nestedScroll(connection)) {
        // The lambda form of offset reads offsetY during layout, so moving the content does not
        // recompose it.
        Box(modifier = Modifier.offset { IntOffset(0, offsetY.value.roundToInt()) }) {
            content()
        }
        // Reading offsetY.value here recomposes this box as the pull changes. The native
        // ProgressBar sits at a fixed top-center position and does not move with the content.
        if (refreshing || offsetY.value > 0f) {
            AndroidView(
                factory = { ctx -> ProgressBar(ctx) },
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .size(24.dp),
            )
        }
    }
}

/**
 * 主色实色按钮，按下时切换为按下色。
 */
@Composable
fun PixelSppRoundButton(
    text: String,
    modifier: Modifier = Modifier,
    height: Dp = 32.dp,
    cornerRadius: Dp = 8.dp,
    horizontalPadding: Dp = 14.dp,
    textSize: TextUnit = 14.sp,
    backgroundColor: Color? = null,
    pressedBackgroundColor: Color? = null,
    onClick: () -> Unit,
) {
    // Both theme colors are resolved on every composition; the press state comes from the
    // interaction source passed to clickable.
    val normalBg = attrColor(AppResources.ButtonColorRes.colorBtnNormal)
    val pressedBg = attrColor(AppResources.ButtonColorRes.colorBtnPress)
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // A press takes priority: pressedBackgroundColor, else the theme's pressed color. Otherwise a
    // custom backgroundColor wins over the theme's normal color, so a custom idle color does not
    // change the pressed color.
    val bg = when {
        pressed -> pressedBackgroundColor ?: pressedBg
        backgroundColor != null -> backgroundColor
        else -> normalBg
    }
    // clip comes before background, so the fill is rounded. The padding is applied after
    // clickable, so the whole box stays tappable. Height is fixed and width follows the text.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(bg)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = horizontalPadding),
    ) {
        // The text is always white on one line, whatever background is chosen.
        Text(text, color = Color.White, fontSize = textSize, maxLines = 1)
    }
}

/**
 * 描边按钮：默认白底 + btnNormal 描边 + btnNormal 文案，按下反色。
 */
@Composable
fun PixelSppStrokeButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    height: Dp = 30.dp,
    cornerRadius: Dp = 2.dp,
    horizontalPadding: Dp = 12.dp,
    backgroundColor: Color = Color.White,
    textColor: Color? = null,
    borderColor: Color? = null,
    pressedBackgroundColor: Color? = null,
    pressedTextColor: Color? = null,
    enabled: Boolean = true,
) {
    // The default press inverts the colors: the idle state uses backgroundColor with textColor or
    // the theme color, and the pressed state uses the theme color with white text, unless the
    // pressed overrides are set. The border color is the same in both states.
    val normalColor = attrColor(AppResources.ButtonColorRes.colorBtnNormal)
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val resolvedBorderColor = borderColor ?: normalColor
    val bg = if (pressed) pressedBackgroundColor ?: normalColor else backgroundColor
    val fg = if (pressed) pressedTextColor ?: Color.White else textColor ?: normalColor
    val shape = RoundedCornerShape(cornerRadius)
    // When enabled is false, clickable ignores input and records no press, so the idle colors stay
    // in place.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier
            .height(height)
            .clip(shape)
            .background(bg)
            .border(1.dp, resolvedBorderColor, shape)
            .clickable(interactionSource = interactionSource, indication = null, enabled = enabled, onClick = onClick)
            .padding(horizontal = horizontalPadding),
    ) {
        // The font size is fixed at 14sp; unlike the round button, no size parameter is exposed.
        Text(text, color = fg, fontSize = 14.sp, maxLines = 1)
    }
}

/**
 * 左滑删除单项：自维护 Animatable 记录水平位移，松手时超过阈值触发 onDelete，否则回弹。
 * 单击触发 onClick。
 */
@Composable
fun PixelSppSwipeToDeleteItem(
    onDelete: () -> Unit,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // pointerInput(Unit) never restarts its gesture detectors, so they call onDelete and onClick
    // through these updated holders rather than through captured lambdas.
    val scope = rememberCoroutineScope()
    val offsetX = remember { Animatable(0f) }
    val latestOnDelete = rememberUpdatedState(onDelete)
    val latestOnClick = rememberUpdatedState(onClick)
    val threshold = with(LocalDensity.current) { SWIPE_DISMISS_THRESHOLD.toPx() }

    // The pointer inputs come before offset in the chain, so touches are detected in the row's
    // unshifted bounds while only the content moves.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) {
                // Each drag step is consumed so that parents do not also react. Steps in both
                // directions accumulate without a clamp, so a right drag moves the row right and
                // springs back on release.
                detectHorizontalDragGestures(
                    onHorizontalDrag = { change, dragAmount ->
                        change.consume()
                        scope.launch { offsetX.snapTo(offsetX.value + dragAmount) }
                    },
                    onDragCancel = {
                        scope.launch { offsetX.animateTo(0f) }
                    },
                    onDragEnd = {
                        val width = size.width.toFloat()
                        scope.launch {
                            // width is the pointer node's size in pixels, read at drag end. If the
                            // drag ended past -threshold, the row slides fully off to the left;
                            // otherwise it returns to 0.
                            if (offsetX.value < -threshold) {
                                offsetX.animateTo(
                                    -width,
                                    animationSpec = tween(SWIPE_DELETE_ANIM_MILLIS),
                                )
                                // onDelete is called only after the slide-out finishes, and
                                // offsetX is left at -width afterwards.
                                latestOnDelete.value()
                            } else {
                                offsetX.animateTo(0f)
                            }
                        }
                    },
                )
            }
            .pointerInput(Unit) {
                // Taps are detected separately; a touch that never moves horizontally does not
                // start a drag, so it reaches onTap.
                detectTapGestures(onTap = { latestOnClick.value() })
            }
            .offset { IntOffset(offsetX.value.roundToInt(), 0) },
    ) {
        content()
    }
}

// ==================== 标题栏 ====================

@Composable
fun PixelSppTopBar(
    title: String,
    onBack: () -> Unit,
    subtitle: String? = null,
    showBack: Boolean = true,
    actions: @Composable RowScope.() -> Unit = { },
) {
    // The bar color comes from the AppCompat colorPrimary theme attribute; every icon and text
    // item on the bar is white.
    val containerColor = attrColor(androidx.appcompat.R.attr.colorPrimary)
    Surface(modifier = Modifier.fillMaxWidth(), color = containerColor) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Without the back button, the title gets 16dp of start padding; with it, the
            // IconButton supplies the spacing.
            if (showBack) {
                IconButton(onClick = onBack) {
                    Icon(
                        painter = painterResource(AppResources.DrawableIds.ic_arrow_back_24),
                        contentDescription = null,
                        tint = Color.White,
                    )
                }
            }
            // A null or empty subtitle gives a single 20sp title line; otherwise the title and a
            // 14sp subtitle are stacked in a column.
            if (subtitle.isNullOrEmpty()) {
                Text(
                    text = title,
                    color = Color.White,
                    fontSize = 20.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = if (showBack) 0.dp else 16.dp),
                )
            } else {
                // weight(1f) lets the title take the leftover width, which pushes actions to the
                // end of the row and ellipsizes long titles.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = if (showBack) 0.dp else 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = title,
                        color = Color.White,
                        fontSize = 20.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        text = subtitle,
                        color = Color.White,
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // Actions run in RowScope after the title, so they line up at the trailing edge in
            // call order.
            actions()
        }
    }
}

/**
 * A text action with no vertical padding so that it fits inside the 56dp bar.
 */
@Composable
fun PixelSppTopBarAction(text: String, onClick: () -> Unit) {
    TextButton(
        onClick = onClick,
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp),
    ) {
        Text(text, color = Color.White, fontSize = 15.sp, maxLines = 1)
    }
}

/**
 * An icon action that takes any drawable resource, tinted white and without a content description.
 */
@Composable
fun PixelSppTopBarIconAction(
    @DrawableRes iconRes: Int,
    onClick: () -> Unit,
) {
    IconButton(onClick = onClick) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            tint = Color.White,
        )
    }
}

/**
 * Menu items appear in list order, each a pair of label and callback; an empty list still shows
 * the overflow icon and opens an empty menu.
 */
@Composable
fun PixelSppTopBarOverflow(entries: List<Pair<String, () -> Unit>>) {
    // The expanded state is local to this composable, and the Box anchors the DropdownMenu to the
    // icon.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(
                painter = painterResource(AppResources.DrawableIds.ic_overflow_menu),
                contentDescription = null,
                tint = Color.White,
            )
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // Each item closes the menu before running its callback.
            entries.forEach { (text, onClick) ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = text,
                            color = colorResource(AppResources.ColorIds.textColor),
                            fontSize = 16.sp,
                        )
                    },
                    onClick = {
                        expanded = false
                        onClick()
                    },
                )
            }
        }
    }
}

/**
 * 设备类型图标：按主类型与细分设备类型选择具体图标。
 * 取不到 BluetoothClass 或类型未匹配时返回通用蓝牙图标。
 */
@SuppressLint("MissingPermission")
fun getBtDeviceIconRes(device: BTDevice): Int {
    // Both values are read from bluetoothClass; if it is null, both are null and the outer when
    // falls through to the generic Bluetooth icon. The lint suppression only silences the
    // permission warning and adds no runtime check.
    val mask = device.origin.bluetoothClass?.deviceClass // 细分设备类型
    val command = device.origin.bluetoothClass?.majorDeviceClass // 主类型
    // The icon is chosen in two steps: the major class picks a group, then the full device class
    // picks the icon. Example: a device with major COMPUTER and device class COMPUTER_LAPTOP gets
    // ic_laptop, while a COMPUTER with any other device class gets ic_bluetooth.
    return when (command) {
        BluetoothClass.Device.Major.PHONE -> {
            when (mask) {
                BluetoothClass.Device.PHONE_CELLULAR -> AppResources.DrawableIds.ic_phone
                BluetoothClass.Device.PHONE_CORDLESS -> AppResources.DrawableIds.ic_cordless
                else -> AppResources.DrawableIds.ic_bluetooth
            }
        }

        // Six health device classes map to their own icons; other health devices fall back to the
        // generic icon.
        BluetoothClass.Device.Major.HEALTH -> {
            when (mask) {
                BluetoothClass.Device.HEALTH_BLOOD_PRESSURE -> {
                    AppResources.DrawableIds.ic_blood_pressure
                }

                BluetoothClass.Device.HEALTH_GLUCOSE -> {
                    AppResources.DrawableIds.ic_glucose
                }

                BluetoothClass.Device.HEALTH_PULSE_OXIMETER -> {
                    AppResources.DrawableIds.ic_pulse_oximeter
                }

                BluetoothClass.Device.HEALTH_PULSE_RATE -> {
                    AppResources.DrawableIds.ic_pulse_rate
                }

                BluetoothClass.Device.HEALTH_THERMOMETER -> {
                    AppResources.DrawableIds.ic_thermometer
                }

                BluetoothClass.Device.HEALTH_WEIGHING -> {
                    AppResources.DrawableIds.ic_weighing
                }

                else -> {
                    AppResources.DrawableIds.ic_bluetooth
                }
            }
        }

        // Only desktop, palm-size, laptop and server computers have icons.
        BluetoothClass.Device.Major.COMPUTER -> {
            when (mask) {
                BluetoothClass.Device.COMPUTER_DESKTOP -> AppResources.DrawableIds.ic_computer_desktop
                BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA -> AppResources.DrawableIds.ic_palm_size_pc_pda
                BluetoothClass.Device.COMPUTER_LAPTOP -> AppResources.DrawableIds.ic_laptop
                BluetoothClass.Device.COMPUTER_SERVER -> AppResources.DrawableIds.ic_server
                else -> AppResources.DrawableIds.ic_bluetooth
            }
        }

        // The combined keyboard-and-pointing class is matched separately, so it gets its own icon
        // rather than the keyboard or pointing one.
        BluetoothClass.Device.Major.PERIPHERAL -> {
            when (mask) {
                BluetoothClass.Device.PERIPHERAL_KEYBOARD -> AppResources.DrawableIds.ic_keyboard
                BluetoothClass.Device.PERIPHERAL_POINTING -> AppResources.DrawableIds.ic_pointing
                BluetoothClass.Device.PERIPHERAL_KEYBOARD_POINTING -> {
                    AppResources.DrawableIds.ic_keyboard_pointing
                }

                else -> {
                    AppResources.DrawableIds.ic_bluetooth
                }
            }
        }

        // Only the helmet, glasses and wrist-watch wearables are mapped.
        BluetoothClass.Device.Major.WEARABLE -> {
            when (mask) {
                BluetoothClass.Device.WEARABLE_HELMET -> AppResources.DrawableIds.ic_helmet
                BluetoothClass.Device.WEARABLE_GLASSES -> AppResources.DrawableIds.ic_wearable_glasses
                BluetoothClass.Device.WEARABLE_WRIST_WATCH -> AppResources.DrawableIds.ic_wrist_watch
                else -> AppResources.DrawableIds.ic_bluetooth
            }
        }

        // Seven audio/video device classes map to their own icons; every other audio/video class
        // falls back to the generic icon.
        BluetoothClass.Device.Major.AUDIO_VIDEO -> {
            when (mask) {
                BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER -> AppResources.DrawableIds.ic_camcorder
                BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE -> AppResources.DrawableIds.ic_handsfree
                BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES -> AppResources.DrawableIds.ic_headphones
                BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO -> AppResources.DrawableIds.ic_hifi_audio
                BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE -> AppResources.DrawableIds.ic_microphone
                BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA -> AppResources.DrawableIds.ic_video_camera
                BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET -> {
                    AppResources.DrawableIds.ic_wearable_headset
                }

                else -> {
                    AppResources.DrawableIds.ic_bluetooth
                }
            }
        }

        else -> {
            // This covers unmapped major classes such as networking or imaging, and the case where
            // no BluetoothClass is available.
            AppResources.DrawableIds.ic_bluetooth
        }
    }
}
