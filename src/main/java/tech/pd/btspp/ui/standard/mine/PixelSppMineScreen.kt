/*
 * Renders the profile page as a Compose screen. A header in the theme's primary colour holds the
 * avatar, name, subtitle and a close button. Below it, a scrolling list turns each item into a
 * tappable row and ends with a logout row. The screen keeps no business state: every tap goes to
 * the caller through onClose, onItemClick or onLogout. Its only local state is the avatar bitmap
 * from MineAvatar, the pressed flag kept by each pressableBackground, and the status bar height
 * measured by rememberStatusBarTop and fed into the header's top padding.
 */
package tech.pd.btspp.ui.standard.mine

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import tech.pd.btspp.AppResources
import tech.pd.btspp.entity.PixelSppMineItem
import tech.pd.btspp.ui.compose.attrColor
import tech.pd.btspp.ui.compose.pageBottomInset

/**
 * 「我的」信息页的纯 Compose 版。
 *
 * <p>布局：{@code MINE_BG} 底色全屏，顶部一个 90dp + 状态栏高度的 primary 色区域承载头像 / 昵称 / 描述 /
 * 关闭，底下是一段可滚动的列表 —— 每行 54dp（图标 + 标题 + 右箭头 + 灰色附注 + 可选分隔线），
 * 点击回调 {@code onItemClick}。列表末尾是 50dp 的「退出登录」整行（黑色 14sp 居中，无箭头）。</p>
 *
 * <p>头像用 Glide 异步加载 {@code avatarUrl}；为空时显示默认头像
 * {@link AppResources.DrawableIds#default_avatar}。昵称 / 描述为空时显示空串。</p>
 */
@Composable
fun PixelSppMineScreen(
    name: String?,
    subtitle: String?,
    subtitleColor: Color,
    avatarUrl: String?,
    items: List<PixelSppMineItem>,
    onClose: () -> Unit,
    onLogout: () -> Unit,
    onItemClick: (PixelSppMineItem) -> Unit,
) {
    // 状态栏高度：优先取根 WindowInsets 的状态栏上 inset，为 0 时用 "status_bar_height" 资源兜底。
    // 顶部区域下移这么多，避免与状态栏图标重叠。
    val statusBarTop = rememberStatusBarTop()
    // The header has a fixed height and the list column takes weight(1f), so only the list scrolls
    // while the header stays in place. In the header, background comes before padding(top) and
    // height(90dp) comes after it. So the primary colour also covers the status bar strip, and the
    // header is the status bar height plus 90dp, e.g. 24dp + 90dp = 114dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MINE_BG)
            .pageBottomInset(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // ── 顶部区域（H=90dp + 状态栏，primary 色背景） ──
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(attrColor(androidx.appcompat.R.attr.colorPrimary))
                .padding(top = statusBarTop)
                .height(90.dp),
        ) {
            // 头像 60dp，左侧 20dp、纵向居中
            MineAvatar(
                url = avatarUrl,
                modifier = Modifier.align(Alignment.CenterStart).padding(start = 20.dp).size(60.dp),
            )
            // 头像右侧纵向文本区（start=100dp 起，纵向均分两行）：
            // 上面昵称（单行省略），下面描述。padding(end=40) 给右上角关闭按钮腾出空间。
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 100.dp, end = 40.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // 昵称占上半部分高度，贴底显示
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.BottomStart,
                ) {
                    // A null name shows as an empty line. Its Box is weighted, so it still keeps
                    // its half of the header and the subtitle does not move up.
                    Text(
                        text = name ?: "",
                        color = Color.White,
                        fontSize = 17.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // 描述：14sp，颜色由调用方传入
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                        .padding(top = 4.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The subtitle sets no maxLines, so unlike the name a long text wraps within
                    // its half of the header instead of ending in an ellipsis.
                    Text(
                        text = subtitle ?: "",
                        color = subtitleColor,
                        fontSize = 14.sp,
                    )
                }
            }
            // 右上角关闭按钮
            val closeSource = remember { MutableInteractionSource() }
            // The 30dp touch target ends 10dp + 30dp = 40dp from the header's right edge, matching
            // the text column's end padding of 40dp. The trailing padding(6dp) lies inside the
            // clickable area, so the icon is drawn in 18dp. indication = null removes the ripple.
            Image(
                painter = painterResource(AppResources.DrawableIds.ic_close),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 10.dp, end = 10.dp)
                    .size(30.dp)
                    .clickable(
                        interactionSource = closeSource,
                        indication = null,
                        onClick = onClose,
                    ).padding(6.dp),
                colorFilter = ColorFilter.tint(Color.White),
            )
        }
        // ── 可滚动列表（列表项 + 分隔线 + 底部「退出登录」整行）──
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 首个列表项前 10dp 顶部间距
            Spacer(Modifier.height(10.dp))
            // Every row except the last gets a divider: with three items, indices 0 and 1 get one
            // and index 2 does not. An empty list makes no rows, and the logout row follows the
            // 10dp spacer directly.
            items.forEachIndexed { index, item ->
                val showDivider = index != items.size - 1
                // Each row gets its own lambda that captures item, so the callback receives the
                // exact entry the row was built from.
                MineItemRow(item = item, showDivider = showDivider, onClick = { onItemClick(item) })
            }
            // 退出登录整行：上方 14dp 间距，50dp 高，白底，14sp 黑色居中，无箭头
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
                    .height(50.dp)
                    .background(Color.White)
                    .pressableBackground(onClick = onLogout),
                contentAlignment = Alignment.Center,
            ) {
                // The logout row uses the same pressableBackground as the list rows, so it shows
                // the same pressed tint and no ripple.
                Text(
                    text = "退出登录",
                    color = colorResource(AppResources.ColorRes.black),
                    fontSize = 14.sp,
                )
            }
        }
    }
}

/** 「我的」主页面背景色。 */
private val MINE_BG = Color(0xFFF5F6FA)

/** 列表项左侧小图标 tint（灰蓝）。 */
private val ITEM_ICON_TINT = Color(0xFF969CB2)

/** 列表项底部细分隔线颜色（半透明浅灰）。 */
private val ITEM_DIVIDER = Color(0x4CCCCCCC)

/** 列表项按下态背景色。 */
private val ITEM_PRESSED = Color(0x0A000000)

/** 头像：url 非空时 Glide 异步下载、以 ImageBitmap 渲染为 Image；加载完成前 / url 空 / 失败显示占位。 */
@Composable
private fun MineAvatar(
    url: String?,
    modifier: Modifier = Modifier,
) {
    // The context is captured for the Glide calls in the producer and its dispose block, which run
    // outside composition.
    val context = LocalContext.current
    // produceState restarts its block whenever url changes, but the state object is kept across
    // keys. The previous url's bitmap therefore leaves the screen only when its target is cleared
    // in awaitDispose.
    val loaded = produceState<ImageBitmap?>(initialValue = null, key1 = url) {
        // For a null or empty url no request starts and the value is left as it is, which is null
        // on first composition, so the default avatar shows.
        if (url.isNullOrEmpty()) return@produceState
        val producer = this
        // onLoadFailed is not overridden, so a failed download leaves the state unchanged and the
        // placeholder stays.
        val target = object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                producer.value = resource.asImageBitmap()
            }
            // Glide calls this when the request is cleared, e.g. from awaitDispose. Setting the
            // value to null stops Compose from drawing a bitmap that Glide has taken back.
            override fun onLoadCleared(placeholder: Drawable?) {
                producer.value = null
            }
        }
        // into(target) starts the request and returns at once; the result reaches composition only
        // through producer.value.
        Glide.with(context).asBitmap().load(url).into(target)
        // awaitDispose suspends until url changes or MineAvatar leaves composition, then clears
        // the target, which cancels an unfinished load and releases the bitmap.
        awaitDispose { Glide.with(context).clear(target) }
    }
    // Clipping the Box to CircleShape makes both the loaded image and the placeholder round. Crop
    // fills the square before clipping, so non-square photos leave no empty bands.
    Box(modifier = modifier.clip(CircleShape), contentAlignment = Alignment.TopStart) {
        val bmp = loaded.value
        if (bmp != null) {
            Image(
                bitmap = bmp,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                painter = painterResource(AppResources.DrawableIds.default_avatar),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
            )
        }
    }
}

/** 单个列表项行：54dp 高 + 24dp 着色图标 + 14sp 标题 + 右箭头 + 12sp 灰色附注 + 可选底部分隔线。
 *  整行可点击，按下时显示浅色背景。
 */
@Composable
private fun MineItemRow(
    item: PixelSppMineItem,
    showDivider: Boolean,
    onClick: () -> Unit,
) {
    val density = LocalDensity.current
    // Converting 1 pixel to dp makes the divider exactly one physical pixel on any screen, e.g.
    // 1/3 dp at density 3.
    val dividerHeightDp = with(density) { 1.toDp() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp)
            .background(Color.White)
            .pressableBackground(onClick = onClick),
    ) {
        // The icon spans 20dp to 44dp from the left edge, and the title starts at 60dp, so a 16dp
        // gap separates them.
        Image(
            painter = painterResource(item.resId),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 20.dp).size(24.dp),
            colorFilter = ColorFilter.tint(ITEM_ICON_TINT),
        )
        Text(
            text = item.title,
            modifier = Modifier.align(Alignment.CenterStart).padding(start = 60.dp),
            color = colorResource(AppResources.ColorRes.black),
            fontSize = 14.sp,
        )
        // The arrow's right edge is 18dp from the row's end and it is 9dp wide, so it spans 18dp
        // to 27dp from the right.
        Image(
            painter = painterResource(AppResources.DrawableIds.right_arrow),
            contentDescription = null,
            modifier = Modifier.align(Alignment.CenterEnd).padding(end = 18.dp).width(9.dp).height(16.dp),
        )
        // The annotation ends 31dp from the right edge, 4dp left of the arrow's 27dp. An empty
        // value draws nothing.
        if (item.value.isNotEmpty()) {
            Text(
                text = item.value,
                modifier = Modifier.align(Alignment.CenterEnd).padding(end = 31.dp),
                color = colorResource(AppResources.ColorRes.subTextColor),
                fontSize = 12.sp,
            )
        }
        if (showDivider) {
            // The divider is aligned to BottomCenter inside the fixed 54dp Box, so it covers the
            // row's bottom pixel instead of adding height.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .height(dividerHeightDp)
                    .background(ITEM_DIVIDER),
            )
        }
    }
}

/** 点击 + 按下态背景色（无 ripple 指示）。 */
@Composable
private fun Modifier.pressableBackground(onClick: () -> Unit): Modifier {
    // Each call site remembers its own interaction source, so pressing one row tints only that
    // row.
    val interaction = remember { MutableInteractionSource() }
    // collectIsPressedAsState turns press and release interactions into a Boolean, and each change
    // recomposes this modifier chain.
    val pressed by interaction.collectIsPressedAsState()
    // This background comes after the caller's white background, so the pressed colour is drawn as
    // a translucent layer over white. When not pressed, the transparent layer leaves the row as it
    // is.
    return this
        .clickable(interactionSource = interaction, indication = null, onClick = onClick)
        .background(if (pressed) ITEM_PRESSED else Color.Transparent)
}

/** 当前状态栏高度（px → dp），view 或 density 变化时重新计算。 */
@Composable
private fun rememberStatusBarTop(): Dp {
    val view = LocalView.current
    val density = LocalDensity.current
    // Keyed only on view and density, so the height is read once; later inset changes have no
    // effect until one of those keys changes.
    return remember(view, density) {
        // getRootWindowInsets returns null while the view is not attached. The ?. chain then
        // yields null and falls through to the resource lookup.
        val insets = ViewCompat.getRootWindowInsets(view)
        // takeIf { it > 0 } treats a reported 0 like missing insets, so the fallback runs.
        val top = insets?.getInsets(WindowInsetsCompat.Type.statusBars())?.top?.takeIf { it > 0 }
            ?: run {
                val id = view.resources.getIdentifier("status_bar_height", "dimen", "android")
                // If the framework dimen is not found, getIdentifier returns 0 and the height
                // becomes 0px, leaving the header at 90dp.
                if (id > 0) view.resources.getDimensionPixelSize(id) else 0
            }
        // For example, 72px at density 3.0 becomes 24dp.
        with(density) { top.toDp() }
    }
}
