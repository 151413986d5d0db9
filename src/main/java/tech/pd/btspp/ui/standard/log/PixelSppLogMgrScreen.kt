/*
 * Renders the log management screen as stateless Compose UI. The caller supplies the checkable
 * date entries, the manager-mode and all-selected flags, and the callbacks, and every tap is
 * reported back through those callbacks. PixelSppLogMgrScreen stacks a top bar, a scrolling list
 * of LogDateRow items and an animated-height slot holding BottomBar, whose buttons are
 * BottomBarIcon instances. Manager mode drives three things together: the top bar action's label,
 * whether the row check icons are visible, and whether the bottom bar slot grows to full height.
 * Sizes and colors shared by these pieces come from the private constants at the end.
 */
package tech.pd.btspp.ui.standard.log

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.wandersnail.commons.base.entity.CheckableEntity

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.attrColor

/**
 * onItemClick receives the position in dates, so the caller must map it back to the same list it
 * passed in. The screen keeps no selection state of its own, so a check mark only changes when the
 * caller updates dates and this recomposes.
 */
@Composable
fun PixelSppLogMgrScreen(
    managerMode: Boolean,
    dates: List<CheckableEntity<String>>,
    allSelected: Boolean,
    onBack: () -> Unit,
    onToggleManagerMode: () -> Unit,
    onItemClick: (Int) -> Unit,
    onSelectAllToggle: () -> Unit,
    onDelete: () -> Unit,
    onExport: () -> Unit,
    onShare: () -> Unit,
) {
    val dividerColor = colorResource(id = AppResources.ColorIds.divider)
    // Divider thickness of one physical pixel
    val dividerHeight = with(LocalDensity.current) { 1.toDp() }
    // Animates between 60dp and 0dp over 200 ms. Because overshootEasing's curve rises past 1, the
    // height briefly passes its target before settling, so opening goes a little beyond 60dp and
    // then back.
    val bottomBarHeight = animateDpAsState(
        targetValue = if (managerMode) BOTTOM_BAR_HEIGHT else 0.dp,
        animationSpec = tween(200, easing = overshootEasing)
    )

    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The manage/cancel action appears only when there are dates, so an empty list offers no
        // way to enter manager mode from this bar.
        PixelSppTopBar(
            title = stringResource(id = AppResources.StringIds.log_manage),
            onBack = onBack,
            actions = {
                if (dates.isNotEmpty()) {
                    PixelSppTopBarAction(
                        text = stringResource(
                            id = if (managerMode) AppResources.StringIds.cancel else AppResources.StringIds.manager
                        ),
                        onClick = onToggleManagerMode
                    )
                }
            }
        )

        // The Box lets the empty-state image be layered over the list column instead of pushing it
        // aside.
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            Column(Modifier.fillMaxSize()) {
                // Weight 1 makes the list take whatever height the divider and the bottom-bar slot
                // leave, so it shrinks as the slot animates open.
                LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
                    items(dates.size) { index ->
                        val itemData = dates[index]
                        // A null entry payload shows as an empty row label rather than failing.
                        LogDateRow(
                            text = itemData.data ?: "",
                            checked = itemData.isChecked,
                            showCheck = managerMode,
                            onClick = { onItemClick(index) }
                        )
                        // Dividers go only between rows. The last row is skipped because the
                        // divider below the list already follows it, and drawing both would give
                        // two stacked lines.
                        if (index != dates.lastIndex) {
                            Box(
                                Modifier
                                    .fillMaxWidth()
                                    .height(dividerHeight)
                                    .background(dividerColor)
                            )
                        }
                    }
                }
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(dividerHeight)
                        .background(dividerColor)
                )

                // Only this container's height is animated. BottomBar keeps its fixed 60dp height
                // and is pinned to the container's bottom edge.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(bottomBarHeight.value)
                ) {
                    BottomBar(
                        allSelected = allSelected,
                        onSelectAllToggle = onSelectAllToggle,
                        onDelete = onDelete,
                        onExport = onExport,
                        onShare = onShare,
                        modifier = Modifier.align(Alignment.BottomCenter)
                    )
                }
            }

            // Drawn after the column so it sits on top, centered in the area below the top bar.
            if (dates.isEmpty()) {
                Image(
                    painter = painterResource(id = AppResources.DrawableIds.load_empty),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(EMPTY_VIEW_SIZE)
                )
            }
        }
    }
}

/**
 * Row used for each date. The check icon stays in the layout in both modes and is only faded by
 * alpha, so the label's width does not jump when manager mode toggles.
 */
@Composable
private fun LogDateRow(
    text: String,
    checked: Boolean,
    showCheck: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(LOG_DATE_ROW_HEIGHT)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = text,
            color = colorResource(id = AppResources.ColorIds.textColor),
            fontSize = 18.sp,
            modifier = Modifier
                .weight(1f)
                .padding(start = 20.dp)
        )
        // Checked icons take the theme's colorPrimary, and unchecked ones use the fixed light gray
        // UncheckedTintColor.
        Icon(
            painter = painterResource(
                id = if (checked) AppResources.DrawableIds.ic_chk_checked else AppResources.DrawableIds.ic_chk_uncheck
            ),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 16.dp)
                .size(CHECK_ICON_SIZE)
                .alpha(if (showCheck) 1f else 0f),
            tint = if (checked) attrColor(androidx.appcompat.R.attr.colorPrimary) else UncheckedTintColor
        )
    }
}

/**
 * The select-all button sits at the start edge, while share, export and delete are grouped in the
 * center, separated by BOTTOM_BAR_ICON_GAP.
 */
@Composable
private fun BottomBar(
    allSelected: Boolean,
    onSelectAllToggle: () -> Unit,
    onDelete: () -> Unit,
    onExport: () -> Unit,
    onShare: () -> Unit,
    modifier: Modifier = Modifier
) {
    val primary = attrColor(androidx.appcompat.R.attr.colorPrimary)
    Box(
        modifier
            .fillMaxWidth()
            .height(BOTTOM_BAR_HEIGHT)
    ) {
        // The tint shows the state: orange when allSelected, otherwise the secondary text color.
        // The same callback is used in both states.
        BottomBarIcon(
            icon = AppResources.DrawableIds.ic_select_all_32dp,
            tint = if (allSelected) {
                colorResource(id = AppResources.ColorIds.colorPrimaryOrange)
            } else {
                colorResource(id = AppResources.ColorIds.subTextColor)
            },
            size = 32.dp,
            onClick = onSelectAllToggle,
            modifier = Modifier
                .align(Alignment.CenterStart)
                .padding(start = 10.dp)
        )
        Row(
            modifier = Modifier.align(Alignment.Center),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // Glyph sizes differ per icon, but each sits in the same 40dp tap box, so the spacing
            // and touch area stay uniform.
            BottomBarIcon(
                icon = AppResources.DrawableIds.ic_share_24dp,
                tint = primary,
                size = 26.dp,
                onClick = onShare
            )
            Spacer(Modifier.width(BOTTOM_BAR_ICON_GAP))
            BottomBarIcon(
                icon = AppResources.DrawableIds.ic_export_24dp,
                tint = primary,
                size = 28.dp,
                onClick = onExport
            )
            Spacer(Modifier.width(BOTTOM_BAR_ICON_GAP))
            BottomBarIcon(
                icon = AppResources.DrawableIds.ic_trash_can_32dp,
                tint = primary,
                size = 28.dp,
                onClick = onDelete
            )
        }
    }
}

/**
 * Wraps an icon in a fixed BOTTOM_BAR_ICON_BOX tap target, with the glyph centered inside it.
 */
@Composable
private fun BottomBarIcon(
    @DrawableRes icon: Int,
    tint: Color,
    size: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the same interaction source survives recomposition. Passing it with a null
    // indication turns off the press ripple for these buttons.
    val interaction = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .size(BOTTOM_BAR_ICON_BOX)
            .clickable(
                interactionSource = interaction,
                indication = null,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(size),
            tint = tint
        )
    }
}

/**
 * Height of each date row in the list.
 */
private val LOG_DATE_ROW_HEIGHT = 54.dp
private val CHECK_ICON_SIZE = 24.dp
private val EMPTY_VIEW_SIZE = 70.dp
/**
 * Full height of the bottom bar, which is also the animation target in manager mode.
 */
private val BOTTOM_BAR_HEIGHT = 60.dp
private val BOTTOM_BAR_ICON_BOX = 40.dp
private val BOTTOM_BAR_ICON_GAP = 30.dp
private val UncheckedTintColor = Color(0xFFCCCCCC)
/**
 * The second control point's y of 1.56 exceeds 1, which produces the overshoot in the bottom-bar
 * height animation.
 */
private val overshootEasing = CubicBezierEasing(0.34f, 1.56f, 0.64f, 1f)
