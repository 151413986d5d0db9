/*
 * Builds the app's main Compose screen: a title bar, an optional score banner, a host for an
 * Android banner view, a two-page pager with animated tabs, and a drawer that slides over
 * everything from the left. PixelSppMainScreen is stateless apart from pager and animation state,
 * so every flag and list comes from the caller and every tap goes back out through a callback.
 * MainTabs and the pager share one PagerState, so swiping and tapping move the same tab colours
 * and underline. RemoteAvatar loads its picture through Glide and releases the request when its
 * url changes or it leaves the composition.
 */
package tech.pd.btspp.ui.standard.main

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import tech.pd.btspp.R
import tech.pd.btspp.ui.standard.dev.PixelSppDevPage as ActiveDeviceHolder
import tech.pd.btspp.entity.PixelSppBTDevice as BTDevice
import tech.pd.btspp.ui.compose.PixelSppShadowBottom
import tech.pd.btspp.ui.compose.attrColor

/**
 * Shared by the score banner and by the login prompt chip, so both have the same warm background.
 */
private val SCORE_TIP_BG = Color(0xFFE8CEB2)
private val DRAWER_BG = Color(0xFFF0F0F0)
/**
 * Used both to draw the tab labels and to measure them for the underline, so both uses must keep
 * the same size or the underline will stop matching the text width.
 */
private val TAB_TEXT_SIZE = 14.sp

/**
 * Reads the theme's actionBarSize once per Context and turns pixels into dp. For example, 168 px
 * at density 3.0 gives 56 dp. The typed array is recycled right after the read. A missing or zero
 * attribute falls back to 56 dp.
 */
@Composable
private fun actionBarHeight(): Dp {
    val context = LocalContext.current
    return remember(context) {
        val actionBarSize = context.obtainStyledAttributes(intArrayOf(android.R.attr.actionBarSize))
        val px = actionBarSize.getDimensionPixelSize(0, 0)
        actionBarSize.recycle()
        if (px > 0) {
            (px / context.resources.displayMetrics.density).dp
        } else {
            56.dp
        }
    }
}

/**
 * Hosts the scan page (index 0) and the connections page (index 1) in one pager and puts a sliding
 * drawer on top. The scanPageRequest and scanPageJumpRequest counters are one-shot signals. Each
 * new positive value brings the scan page back, with animation for the first and as an instant
 * jump for the second. Sending the same value twice does nothing.
 */
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
fun PixelSppMainScreen(
    title: String,
    appTitleMargin: Dp,
    isLoggedIn: Boolean,
    isLoginPromptVisible: Boolean,
    loginPromptText: String,
    isRedDotVisible: Boolean,
    isQuickConnectVisible: Boolean,
    isProgressBarVisible: Boolean,
    isScoreTipVisible: Boolean,
    avatarUrl: String?,
    isInternalOptionVisible: Boolean,
    isDrawerVisible: Boolean,
    bannerContainer: FrameLayout,
    devices: List<BTDevice>,
    activeDevices: List<ActiveDeviceHolder>,
    isScanLoading: Boolean,
    hasScanDevices: Boolean,
    hasRequestedScanPermission: Boolean,
    scanPageRequest: Int,
    scanPageJumpRequest: Int,
    onMenuClick: () -> Unit,
    onPromptClick: () -> Unit,
    onPlusClick: (View) -> Unit,
    onQuickConnect: () -> Unit,
    onInternalOptionClick: () -> Unit,
    onInternalOptionUnlocked: () -> Unit,
    onScoreDetailClick: () -> Unit,
    onRefresh: () -> Unit,
    onRequestPermission: () -> Unit,
    onConnect: (BTDevice) -> Unit,
    onToggleFavor: (BTDevice) -> Unit,
    onCannotFoundClick: () -> Unit,
    onActiveDeviceClick: (ActiveDeviceHolder) -> Unit,
    onDestroyActiveDevice: (ActiveDeviceHolder) -> Unit,
    onSearchDevices: () -> Unit,
    onDrawerDismiss: () -> Unit,
    drawerContent: @Composable () -> Unit,
) {
    val normalTitle = stringResource(R.string.available_devices)
    val activeTitle = stringResource(R.string.connections)
    // The list order fixes both the pager page count and the page indices that HorizontalPager
    // branches on below.
    val titles = listOf(normalTitle, activeTitle)

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            MainTitleBar(
                appTitle = title,
                margin = appTitleMargin,
                isLoggedIn = isLoggedIn,
                isLoginPromptVisible = isLoginPromptVisible,
                loginPromptText = loginPromptText,
                isRedDotVisible = isRedDotVisible,
                isQuickConnectVisible = isQuickConnectVisible,
                isProgressBarVisible = isProgressBarVisible,
                avatarUrl = avatarUrl,
                onMoreClick = onMenuClick,
                onLoginBannerClick = onPromptClick,
                onPlusClick = onPlusClick,
                onQuickConnectClick = onQuickConnect
            )
            if (isScoreTipVisible) {
                ScoreAwardBanner(onClick = onScoreDetailClick)
            }
            // The caller owns the FrameLayout and fills it. The factory only hands over that same
            // instance, so no new view is made here.
            AndroidView(factory = { bannerContainer }, modifier = Modifier.fillMaxWidth())
            val pagerState = rememberPagerState(pageCount = { titles.size })
            // Keyed on the counter, so the effect restarts only when its value changes. Zero or
            // negative values leave the page alone, which lets callers start at 0 without moving
            // the pager.
            LaunchedEffect(scanPageRequest) {
                if (scanPageRequest > 0) pagerState.animateScrollToPage(0)
            }
            LaunchedEffect(scanPageJumpRequest) {
                if (scanPageJumpRequest > 0) pagerState.scrollToPage(0)
            }
            // The weighted Box takes the height left below the title bar, banner and ad host. Its
            // later children draw on top of the tabs and pager.
            Box(modifier = Modifier.weight(1f)) {
                PixelSppShadowBottom()
                Column(modifier = Modifier.fillMaxSize()) {
                    MainTabs(
                        titles = titles,
                        pagerState = pagerState,
                        onUnlock = onInternalOptionUnlocked
                    )
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    ) { page ->
                        if (page == 0) {
                            PixelSppScanScreen(
                                devices,
                                isScanLoading,
                                hasScanDevices,
                                hasRequestedScanPermission,
                                onRefresh,
                                onRequestPermission,
                                onConnect,
                                onToggleFavor,
                                onCannotFoundClick
                            )
                        } else {
                            PixelSppActiveConnectionScreen(
                                activeDevices,
                                onActiveDeviceClick,
                                onDestroyActiveDevice,
                                onSearchDevices
                            )
                        }
                    }
                }
                // Declared after the tabs column so it overlays them at top center. Because
                // clickable comes before padding, the whole 36 dp square reacts to taps, not just
                // the 20 dp icon.
                if (isInternalOptionVisible) {
                    Image(
                        painter = painterResource(id = R.drawable.ic_internal_option),
                        contentDescription = null,
                        modifier = Modifier
                            .align(Alignment.TopCenter)
                            .size(36.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onInternalOptionClick
                            )
                            .padding(8.dp)
                    )
                }
            }
        }
        // A full-screen tap catcher with no ripple, composed before the drawer so it lies beneath
        // it. A tap outside the drawer's drawn content reaches onDrawerDismiss.
        if (isDrawerVisible) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDrawerDismiss
                    )
            )
        }
        // The drawer is always composed, even when hidden. Only its horizontal offset changes, so
        // drawerContent keeps its state between openings.
        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            val density = LocalDensity.current
            val widthPx = with(density) { maxWidth.toPx() }
            // Drawer slides in from the left: -1 is fully hidden, 0 is fully shown.
            val drawerProgress by animateFloatAsState(
                targetValue = if (isDrawerVisible) 0f else -1f,
                animationSpec = tween(durationMillis = 250),
                label = "drawer"
            )
            // The offset is drawerProgress times the full width. At -1 the drawer sits exactly one
            // screen width to the left, and at -0.5 mid-animation half of it shows.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .offset { IntOffset((drawerProgress * widthPx).roundToInt(), 0) }
                    .background(DRAWER_BG),
                contentAlignment = Alignment.TopStart
            ) {
                drawerContent()
            }
        }
    }
}

/**
 * Lays out the coloured app bar. The title sits on the left, the avatar and login prompt appear
 * only for logged-out users, and a right-hand row holds the optional progress spinner, the
 * quick-connect icon and the more button with its red dot.
 */
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
private fun MainTitleBar(
    appTitle: String,
    margin: Dp,
    isLoggedIn: Boolean,
    isLoginPromptVisible: Boolean,
    loginPromptText: String,
    isRedDotVisible: Boolean,
    isQuickConnectVisible: Boolean,
    isProgressBarVisible: Boolean,
    avatarUrl: String?,
    onMoreClick: () -> Unit,
    onLoginBannerClick: () -> Unit,
    onPlusClick: (View) -> Unit,
    onQuickConnectClick: () -> Unit,
) {
    val titleHeight = actionBarHeight()
    val titleBg = attrColor(androidx.appcompat.R.attr.colorPrimary)
    // The background comes before statusBarsPadding, so the colour also fills the status bar
    // inset. The height then applies below that inset, so the bar's content area stays one action
    // bar tall.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(titleBg)
            .statusBarsPadding()
            .height(titleHeight),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = appTitle,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = margin),
            fontSize = 18.sp,
            color = Color.White,
            maxLines = 1
        )
        // The 50 dp avatar slot and the 80 dp invisible tap area both start at the left edge and
        // overlap the title text. The tap area reaches past the avatar and sends onMoreClick.
        if (!isLoggedIn) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(50.dp)
                    .fillMaxHeight(),
                contentAlignment = Alignment.Center
            ) {
                RemoteAvatar(url = avatarUrl, modifier = Modifier.size(32.dp))
            }
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(80.dp)
                    .fillMaxHeight()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onMoreClick
                    )
            )
        }
        // Inside this branch isLoggedIn is false, so the offset always resolves to 50 dp and the
        // chip starts right after the avatar slot.
        if (isLoginPromptVisible && !isLoggedIn) {
            LoginPromptChip(
                text = loginPromptText,
                onClick = onLoginBannerClick,
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = if (isLoggedIn) 0.dp else 50.dp)
            )
        }
        Row(
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isProgressBarVisible) {
                // A platform ProgressBar is used for its indeterminate spinner. Its drawable may
                // be null, hence the safe call before tinting it white.
                AndroidView(
                    factory = { context ->
                        ProgressBar(context).apply {
                            indeterminateDrawable?.setTint(android.graphics.Color.WHITE)
                        }
                    },
                    modifier = Modifier.size(26.dp)
                )
                // The gap shrinks to 4 dp when the quick-connect icon follows, because that icon
                // brings its own 3 dp padding and a 6 dp spacer.
                Spacer(modifier = Modifier.width(if (isQuickConnectVisible) 4.dp else 10.dp))
            }
            if (isQuickConnectVisible) {
                // Here padding comes before clickable, so only the inner 26 dp of the 32 dp icon
                // reacts to taps.
                Image(
                    painter = painterResource(id = R.drawable.ic_quick_connect),
                    contentDescription = null,
                    modifier = Modifier
                        .size(32.dp)
                        .padding(3.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = onQuickConnectClick
                        )
                )
                Spacer(modifier = Modifier.width(6.dp))
            }
            Box(modifier = Modifier.size(32.dp), contentAlignment = Alignment.TopStart) {
                Image(
                    painter = painterResource(id = R.drawable.ic_more_32dp),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(4.dp)
                )
                // The dot is aligned to the top-end corner of the 32 dp box, inset 3 dp, and drawn
                // over the more icon.
                if (isRedDotVisible) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(3.dp)
                            .size(8.dp)
                            .clip(CircleShape)
                            .background(colorResource(id = R.color.errorColor))
                    )
                }
                // A plain View overlay so the click handler receives an anchor view.
                AndroidView(
                    factory = { context -> View(context) },
                    modifier = Modifier.fillMaxSize(),
                    update = { view -> view.setOnClickListener { onPlusClick(view) } }
                )
            }
        }
    }
}

/**
 * A 30 dp tall clickable chip with a rounded background. drawBehind comes before the padding, so
 * the rounded rectangle covers the padding area as well as the text.
 */
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
private fun LoginPromptChip(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier
            .height(30.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )
            .drawBehind {
                drawRoundRect(
                    color = SCORE_TIP_BG,
                    cornerRadius = androidx.compose.ui.geometry.CornerRadius(6.dp.toPx())
                )
            }
            .padding(start = 10.dp, top = 0.dp, end = 6.dp, bottom = 0.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = colorResource(id = R.color.subTextColor),
            maxLines = 1
        )
    }
}

/**
 * Shows a fixed promotional line with a link-styled label at the end. Only that end label is
 * clickable, while the rest of the strip ignores taps.
 */
@Composable
private fun ScoreAwardBanner(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SCORE_TIP_BG)
    ) {
        Text(
            text = RECOMMEND_APP_TIP,
            modifier = Modifier.padding(10.dp),
            fontSize = 14.sp,
            color = Color.Black
        )
        Text(
            text = APP_DETAIL,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick
                )
                .padding(10.dp),
            fontSize = 14.sp,
            color = colorResource(id = R.color.colorPrimaryBlue)
        )
    }
}

/**
 * Draws one equal-width tab per title and a 2 dp underline, both driven by the pager's fractional
 * position. Tapping a tab jumps straight to its page with no animation. Sixteen taps in a row on
 * any tabs, each less than 180 ms after the one before, call onUnlock.
 */
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
private fun MainTabs(titles: List<String>, pagerState: PagerState, onUnlock: () -> Unit) {
    val scope = rememberCoroutineScope()
    val textMeasurer = rememberTextMeasurer()
    val selectedColor = attrColor(androidx.appcompat.R.attr.colorPrimary)
    val normalColor = colorResource(id = R.color.subTextColor)
    // Label widths in pixels, measured once per distinct list of titles so the underline can match
    // the text rather than the whole tab. Because the list is compared by content, a new list
    // holding the same strings reuses the cached widths.
    val labelWidths = remember(titles) {
        titles.map { title ->
            textMeasurer.measure(text = title, style = TextStyle(fontSize = TAB_TEXT_SIZE))
                .size.width.toFloat()
        }
    }
    var lastTapTime by remember { mutableLongStateOf(0L) }
    var tapCount by remember { mutableIntStateOf(0) }
    // The position is clamped to the valid page range. For example, at progress 0.25, tab 0 gets
    // colour fraction 0.75 and tab 1 gets 0.25, so the label colours cross-fade as the page is
    // dragged.
    val progress = (pagerState.currentPage + pagerState.currentPageOffsetFraction)
        .coerceIn(0f, (titles.size - 1).toFloat())
    Box(
        modifier = Modifier.fillMaxWidth().height(36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            titles.forEachIndexed { index, title ->
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                // Rapid consecutive taps (under 180 ms apart) unlock the internal option.
                                val now = System.currentTimeMillis()
                                tapCount = if (now - lastTapTime < 180) tapCount + 1 else 0
                                lastTapTime = now
                                scope.launch { pagerState.scrollToPage(index) }
                                if (tapCount >= 15) onUnlock()
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    val fraction = (1f - kotlin.math.abs(progress - index)).coerceIn(0f, 1f)
                    Text(
                        text = title,
                        fontSize = TAB_TEXT_SIZE,
                        color = lerp(normalColor, selectedColor, fraction),
                        maxLines = 1
                    )
                }
            }
        }
        Canvas(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().height(2.dp)) {
            val count = titles.size
            // With fewer than two tabs, no underline is drawn.
            if (count < 2) return@Canvas
            val current = (pagerState.currentPage + pagerState.currentPageOffsetFraction)
                .coerceIn(0f, (count - 1).toFloat())
            // Worked example with 2 tabs, 400 px width and label widths 80 and 120: segmentWidth
            // is 200, contentLeft(0) is 60 and contentLeft(1) is 240. At position 0.5 the start is
            // 60 + 180 × 0.5 = 150 and the end is 140 + (360 − 140) × 0.5 = 250. The bar is then
            // 100 px wide, halfway between the two label widths.
            val segmentWidth = size.width / count
            val left = kotlin.math.floor(current.toDouble()).toInt().coerceIn(0, count - 1)
            val right = kotlin.math.ceil(current.toDouble()).toInt().coerceIn(0, count - 1)
            // On a whole page number, floor and ceil are equal, so the fraction is 0 and the bar
            // spans exactly that page's label.
            val fraction = if (left == right) 0f else current - left
            fun contentLeft(index: Int): Float = index * segmentWidth + (segmentWidth - labelWidths[index]) / 2f
            val start = contentLeft(left) + (contentLeft(right) - contentLeft(left)) * fraction
            val end = contentLeft(left) + labelWidths[left] +
                (contentLeft(right) + labelWidths[right] - (contentLeft(left) + labelWidths[left])) * fraction
            drawRect(color = selectedColor, topLeft = Offset(start, 0f), size = Size(end - start, size.height))
        }
    }
}

/**
 * Shows a 16 dp rounded-corner image. It uses the default avatar until Glide delivers a bitmap,
 * and keeps the default when url is null or empty.
 */
@Composable
@Suppress("ASSIGNED_VALUE_IS_NEVER_READ")
private fun RemoteAvatar(url: String?, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on url, so a new url cancels the earlier load through awaitDispose and starts again
    // from null. For a short time that shows the default avatar.
    val bitmap by produceState<ImageBitmap?>(initialValue = null, key1 = url) {
        if (url.isNullOrEmpty()) return@produceState
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // Glide's callback writes straight into the produced state, which recomposes the
                // Box with the loaded bitmap.
                this@produceState.value = resource.asImageBitmap()
            }

            // Left empty, so a cleared load keeps the last bitmap in state instead of reverting to
            // the default.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
        Glide.with(context).asBitmap().load(url).into(target)
        // Keeps the producer alive while the request runs. When the url changes or the avatar
        // leaves the composition, it clears the Glide target so the request no longer delivers
        // into this state.
        awaitDispose { Glide.with(context).clear(target) }
    }
    Box(modifier = modifier.clip(RoundedCornerShape(16.dp)), contentAlignment = Alignment.TopStart) {
        bitmap?.let { Image(bitmap = it, contentDescription = null, modifier = Modifier.fillMaxSize()) }
            ?: Image(
                painter = painterResource(id = R.drawable.default_avatar),
                contentDescription = null,
                modifier = Modifier.fillMaxSize()
            )
    }
}

private const val OFFLINE_TITLE = "离线模式"
/**
 * These texts are literals, not string resources, so they show the same on every locale.
 */
private const val RECOMMEND_APP_TIP = "更强大的蓝牙调试工具「蓝牙工坊」"
private const val APP_DETAIL = "查看详情>"
