/*
 * Renders the quick-send command list from FastSendUiState and forwards every user interaction to
 * FastSendActions. Upstream state.items are merged by id into a local snapshot list, which the
 * LazyColumn draws. In sort mode, drag gestures on a row's handle go to a DragDropState. That
 * state moves entries inside the same local list and, when the drag ends, reports a copy of the
 * new order through actions.orderChanged. Both manageMode and sortMode switch the top-bar actions,
 * show the bottom batch bar, and turn off tap, long-press and per-row send.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.appcompat.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import cn.wandersnail.commons.base.entity.CheckableEntity

import tech.pd.btspp.AppResources.ColorIds
import tech.pd.btspp.AppResources.DrawableIds
import tech.pd.btspp.AppResources.StringIds
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.attrColor

/**
 * 自定义按键页：只渲染 [FastSendUiState] 并把用户交互转成 [FastSendActions] 回调。
 */

private const val TOP_BAR_TITLE = "自定义按键"

/**
 * Top-bar and bottom-bar labels are literal strings used as they are, unlike the add, sort, finish
 * and send labels, which go through stringResource.
 */
private const val TOP_BAR_IMPORT = "导入命令"

private const val BOTTOM_SELECT_ALL = "全选"

private const val BOTTOM_SELECT_NONE = "全不选"

private const val BOTTOM_DELETE = "删除"

private const val BOTTOM_SEND = "发送"

private const val BOTTOM_EXPORT = "导出"

/** 拖拽时列表上下自动滚动热区的距离。 */
private const val AUTO_SCROLL_EDGE_DP = 64f

/** 自动滚动的最大速度。 */
private const val AUTO_SCROLL_MAX_SPEED_DP = 6f

/** 自动滚动单帧时间。 */
private const val AUTO_SCROLL_FRAME_MILLIS = 16L

/**
 * 快捷发送页面：展示、勾选和排序 [FastSendCmd]。
 *
 * 拖拽顺序只保存在本地 [list]，并在 `LaunchedEffect` 中按上游 `items` 刷新合并。
 * 顺序变化通过 `actions.orderChanged` 回传。
 */
@Composable
fun PixelSppFastSendScreen(
    state: FastSendUiState,
    actions: FastSendActions
) {
    // Theme primary colour, read from the appcompat colorPrimary attribute, used to tint row
    // checkboxes and drag handles.
    val tintColor = attrColor(R.attr.colorPrimary)
    // Passed both to the LazyColumn and to DragDropState, so the drag logic works against the same
    // scroll position the list shows.
    val listState = rememberLazyListState()
    // 拖拽只更新本地列表。
    val list = remember { mutableStateListOf<CheckableEntity<FastSendCmd>>() }

    // 上游列表变化时，按 id 把本地顺序并入最新列表。
    LaunchedEffect(state.items) {
        // For example, local [A,B,C] merged with upstream [C,A,D] gives [A,C,D]: B is dropped, the
        // local order of A and C is kept, and D is appended.
        val merged = mergeOrder(list, state.items)
        // The contents are replaced in place rather than assigning a new list, because the move
        // and order-changed lambdas in rememberDragDropState capture this exact SnapshotStateList
        // instance.
        list.clear()
        list.addAll(merged)
    }

    // Holds the drag-and-drop state for sort mode; its move lambda mutates list, and on drag end
    // it calls actions.orderChanged.
    val dragDropState = rememberDragDropState(listState, list, actions.orderChanged)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(ColorIds.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 标题栏：常态显示新增/排序/导入，排序或批量模式时变更为“完成”。
        PixelSppTopBar(
            title = TOP_BAR_TITLE,
            onBack = { actions.back() }
        ) {
            // In normal mode the bar shows add, sort and import; in either manage or sort mode it
            // shows only finish.
            if (!state.manageMode && !state.sortMode) {
                PixelSppTopBarAction(
                    text = stringResource(StringIds.add),
                    onClick = { actions.add() }
                )
                // Sort is offered only when upstream state.items is non-empty; the local list is
                // not checked here.
                if (state.items.isNotEmpty()) {
                    PixelSppTopBarAction(
                        text = stringResource(StringIds.sort),
                        onClick = { actions.enterSortMode() }
                    )
                }
                PixelSppTopBarAction(
                    text = TOP_BAR_IMPORT,
                    onClick = { actions.importCmds() }
                )
            } else {
                PixelSppTopBarAction(
                    text = stringResource(StringIds.finish),
                    onClick = { actions.finish() }
                )
            }
        }

        Text(
            text = stringResource(StringIds.fast_send_operate_tip),
            modifier = Modifier.padding(
                start = 20.dp,
                top = 10.dp,
                end = 20.dp,
                bottom = 10.dp
            )
        )

        // weight(1f) gives the list all height left between the tip text and the divider plus
        // bottom bar.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState
            ) {
                // Keying by id keeps each row's composition, including its pointerInput handlers,
                // attached to the same command when rows move; LazyColumn requires these keys to
                // be unique. The dragged row is found by comparing its current index with
                // draggingIndex.
                itemsIndexed(list, key = { _, item -> item.data.id }) { index, item ->
                    FastSendItemRow(
                        item = item,
                        index = index,
                        manageMode = state.manageMode,
                        sortMode = state.sortMode,
                        dragging = dragDropState.draggingIndex == index,
                        dragState = dragDropState,
                        tint = tintColor,
                        actions = actions
                    )
                }
            }
            // The empty-state image is overlaid on the list area whenever the local list is empty,
            // including before the first merge runs.
            if (list.isEmpty()) {
                Image(
                    painter = painterResource(DrawableIds.load_empty),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(70.dp)
                )
            }
        }

        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(1.dp)
                .background(colorResource(ColorIds.divider))
        )
        // The bar slides in whenever either mode is active, so the same batch actions are shown in
        // manage and sort mode.
        FastSendBottomBar(
            visible = state.manageMode || state.sortMode,
            allSelected = state.selectAll,
            actions = actions
        )
    }
}

// ---- 排序合并 ----

/**
 * 按 id 把当前本地顺序并入最新列表。
 *
 * - [current] 为空：直接返回 [updated]。
 * - 保留 [current] 中已有项的顺序。
 * - id 已不存在：剔除。
 * - [updated] 中有但 [current] 缺少：追加到末尾。
 */
private fun mergeOrder(
    current: List<CheckableEntity<FastSendCmd>>,
    updated: List<CheckableEntity<FastSendCmd>>
): List<CheckableEntity<FastSendCmd>> {
    // On the first load the local list is empty, so the upstream list itself is returned and its
    // order is used as-is.
    if (current.isEmpty()) return updated
    // If updated contains duplicate ids, associateBy keeps the last entry for each id.
    val byId = updated.associateBy { it.data.id }
    val ordered = ArrayList<CheckableEntity<FastSendCmd>>(updated.size)
    for (child in current) {
        // The entry taken is the one from updated, so the data and checked state come from
        // upstream while the position comes from the local list.
        byId[child.data.id]?.let(ordered::add)
    }
    for (child in updated) {
        // none scans ordered for every upstream item, so the cost grows with the square of the
        // list size.
        if (ordered.none { it.data.id == child.data.id }) {
            ordered.add(child)
        }
    }
    return ordered
}

/** 创建拖拽状态：拖拽移动直接作用于本地列表，结束后把新顺序交给 [onOrderChanged]。 */
@Composable
private fun rememberDragDropState(
    listState: LazyListState,
    list: SnapshotStateList<CheckableEntity<FastSendCmd>>,
    onOrderChanged: (List<CheckableEntity<FastSendCmd>>) -> Unit
): DragDropState {
    // The remembered DragDropState is built only once per listState and density; this delegate
    // lets it always call the latest onOrderChanged.
    val currentOnOrderChanged by rememberUpdatedState(onOrderChanged)
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // Edge distance and max speed are converted to pixels when the state is built, and rebuilt if
    // density changes. At density 2.0, 64dp becomes 128px and 6dp becomes 12px.
    return remember(listState, density) {
        DragDropState(
            listState,
            scope,
            with(density) { AUTO_SCROLL_EDGE_DP.dp.toPx() },
            with(density) { AUTO_SCROLL_MAX_SPEED_DP.dp.toPx() },
            { from, to ->
                if (from >= 0 && from < list.size && to >= 0 && to < list.size) {
                    // The item is removed first, so to is its final index. For example, [A,B,C,D]
                    // with from=0 and to=2 becomes [B,C,D] and then [B,C,A,D].
                    list.add(to, list.removeAt(from))
                }
            },
            { currentOnOrderChanged(list.toList()) }
        )
    }
}

/** 底部批量操作栏：显隐由是否进入管理/排序模式决定。 */
@Composable
private fun FastSendBottomBar(
    visible: Boolean,
    allSelected: Boolean,
    actions: FastSendActions
) {
    val tintColor = attrColor(R.attr.colorPrimary)
    // slideInVertically { it } offsets by the bar's full height, so it enters from below and exits
    // downward.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The label and tint show the state: when everything is selected, the button reads
            // "select none" in orange; otherwise it reads "select all" in the sub-text colour.
            BottomBarAction(
                icon = DrawableIds.ic_select_all_32dp,
                label = if (allSelected) BOTTOM_SELECT_NONE else BOTTOM_SELECT_ALL,
                tint = if (allSelected) {
                    colorResource(ColorIds.colorPrimaryOrange)
                } else {
                    colorResource(ColorIds.subTextColor)
                },
                onClick = { actions.toggleSelectAll() }
            )
            BottomBarAction(
                icon = DrawableIds.ic_trash_can_32dp,
                label = BOTTOM_DELETE,
                tint = tintColor,
                onClick = { actions.deleteSelected() }
            )
            BottomBarAction(
                icon = DrawableIds.ic_fast_send,
                label = BOTTOM_SEND,
                tint = tintColor,
                onClick = { actions.multiSend() }
            )
            BottomBarAction(
                icon = DrawableIds.ic_export_24dp,
                label = BOTTOM_EXPORT,
                tint = tintColor,
                onClick = { actions.export() }
            )
        }
    }
}

/** 底部操作栏中的单个命令按钮。 */
@Composable
private fun RowScope.BottomBarAction(
    icon: Int,
    label: String,
    tint: Color,
    onClick: () -> Unit
) {
    // Each action takes weight(1f), so the four buttons split the 60dp row equally and each whole
    // column is clickable.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxHeight()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(modifier = Modifier.size(30.dp).padding(4.dp)) {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                colorFilter = ColorFilter.tint(tint)
            )
        }
        Text(text = label, fontSize = 11.sp)
    }
}

/**
 * 列表 Item：非管理、非排序模式下点击进入编辑、长按填入发送框；
 * 排序模式下通过右侧把手拖动排序，拖动中的 Item 抬高并随手指平移。
 */
@Composable
private fun FastSendItemRow(
    item: CheckableEntity<FastSendCmd>,
    index: Int,
    manageMode: Boolean,
    sortMode: Boolean,
    dragging: Boolean,
    dragState: DragDropState,
    tint: Color,
    actions: FastSendActions
) {
    // pointerInput(Unit) and onCheckedChange lambdas outlive recompositions, and this row's index
    // changes as items move, so they read the index through this updated state.
    val currentIndex by rememberUpdatedState(index)

    // pointerInput(Unit) 不会重启，这里通过 rememberUpdatedState 读取最新的回调。
    val onClickState by rememberUpdatedState {
        // The mode check runs at tap time inside the lambda, so taps and long presses do nothing
        // in manage or sort mode.
        if (!manageMode && !sortMode) actions.editItem(item.data)
    }
    val onLongClickState by rememberUpdatedState {
        if (!manageMode && !sortMode) actions.fillToWriteBox(item.data)
    }

    // The outer Box is 69dp tall and the Card 64dp, so part of the gap between cards also responds
    // to taps.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(69.dp)
            .padding(start = 4.dp, top = 1.dp, end = 4.dp)
            // 点击进入编辑，长按填入发送框
            .pointerInput(Unit) {
                detectTapGestures(
                    onTap = { onClickState() },
                    onLongPress = { onLongClickState() }
                )
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The dragged card is raised above its neighbours with zIndex and shifted by draggedDelta
        // in the graphics layer. Its slot in the list stays where it is until the list itself is
        // reordered.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp)
                .zIndex(if (dragging) 1f else 0f)
                .graphicsLayer {
                    if (dragging) {
                        translationY = dragState.draggedDelta
                    }
                },
            shape = RoundedCornerShape(8.dp),
            colors = CardDefaults.cardColors(
                containerColor = colorResource(ColorIds.white)
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val checked = item.isChecked()
                // The new checked value is ignored; only the row's position in the local list is
                // reported, and the upstream state decides the toggle.
                Checkbox(
                    checked = checked,
                    onCheckedChange = { actions.checkItem(currentIndex) },
                    modifier = Modifier.padding(start = 4.dp),
                    enabled = !sortMode,
                    colors = CheckboxDefaults.colors(
                        checkedColor = tint,
                        uncheckedColor = colorResource(ColorIds.subTextColor)
                    )
                )
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 4.dp, end = 16.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 编码角标：显示命令的编码。
                    Text(
                        text = item.data.encoding,
                        modifier = Modifier
                            .background(colorResource(ColorIds.favorite))
                            .padding(horizontal = 4.dp),
                        color = colorResource(ColorIds.white),
                        fontSize = 10.sp
                    )
                    Text(
                        text = item.data.name,
                        color = colorResource(ColorIds.black),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        text = item.data.cmd,
                        color = colorResource(ColorIds.subTextColor),
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // 管理 / 排序任一模式下都不展示独立发送按钮。
                if (!manageMode && !sortMode) {
                    PixelSppRoundButton(
                        text = stringResource(StringIds.send),
                        onClick = { actions.sendItem(item.data) }
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                }
                // 排序模式下才展示拖拽把手，拖动把手调整顺序。
                if (sortMode) {
                    // The drag handle is the only gesture area for reordering; it is 52dp wide and
                    // takes the card's full height.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .width(52.dp)
                            .pointerInput(Unit) {
                                // Both end and cancel call endDrag, so a cancelled drag finishes
                                // the drag state the same way a completed one does. Only the
                                // vertical component of each drag step is used.
                                detectDragGestures(
                                    onDragStart = { dragState.startDrag(currentIndex) },
                                    onDragEnd = { dragState.endDrag() },
                                    onDragCancel = { dragState.endDrag() },
                                    onDrag = { _, dragAmount -> dragState.drag(dragAmount.y) }
                                )
                            }
                            .padding(16.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Image(
                            painter = painterResource(DrawableIds.ic_sort),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            colorFilter = ColorFilter.tint(tint)
                        )
                    }
                }
            }
        }
    }
}
