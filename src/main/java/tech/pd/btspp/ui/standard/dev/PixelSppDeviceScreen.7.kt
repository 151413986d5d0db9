/*
 * Builds the log-and-send page for a connected device from stateless composables. Every value
 * arrives as a parameter and every user action leaves through a callback, so the caller owns all
 * state and must recompose with new values. PixelSppDeviceScreen stacks, from top to bottom, the
 * top bar actions, a collapsible filter bar, the counter row, the log list with an optional tip
 * overlay, and the sliding write panel. LogList renders RealtimeLog entries through
 * RealtimeLogItem and follows the newest entry while autoScroll is set. WritePanel switches its
 * input between hex and text by the writeEncoding string and lists fast-send command buttons.
 */
package tech.pd.btspp.ui.standard.dev

import android.annotation.SuppressLint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.AudioFile
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.FlashOn
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.OpenInNew
import androidx.compose.material.icons.filled.Repeat
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.entity.RealtimeLog
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.pageBottomInset

/** 设备 UI */
@Composable
@SuppressLint("MissingPermission")
fun PixelSppDeviceScreen(
    title: String,
    subtitle: String,
    logs: List<RealtimeLog>,
    filterKeyword: String,
    autoScroll: Boolean,
    showWrite: Boolean,
    showEncoding: String,
    sentCount: Int,
    receivedCount: Int,
    errorCount: Int,
    writeEncoding: String,
    hexContent: String,
    asciiContent: String,
    delayMillis: Long,
    loopWrite: Boolean,
    isReceiveEnabled: Boolean,
    isConnected: Boolean,
    showStats: Boolean,
    showWritePanel: Boolean,
    showLogSelectionTip: Boolean,
    fastSendCmds: List<FastSendCmd>,
    writeEnabled: Boolean,
    selectedIndex: Int,
    onBack: () -> Unit,
    onConnectOrDisconnect: () -> Unit,
    onExportLog: () -> Unit,
    onShareLog: () -> Unit,
    onTransferFile: () -> Unit,
    onFilterKeywordChange: (String) -> Unit,
    onAutoScrollChange: (Boolean) -> Unit,
    onShowWriteChange: (Boolean) -> Unit,
    onShowEncodingClick: () -> Unit,
    onFullScreenClick: () -> Unit,
    onToggleReceiveSetting: () -> Unit,
    onMenuClick: () -> Unit,
    onLogLongClick: (Int) -> Unit,
    onDismissLogSelectionTip: () -> Unit,
    onWriteEncodingClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onFastSendClick: () -> Unit,
    onLoopWriteChange: (Boolean) -> Unit,
    onDelayChange: (Long) -> Unit,
    onHexContentChange: (String) -> Unit,
    onAsciiContentChange: (String) -> Unit,
    onWriteClick: () -> Unit,
    onToggleWriteSetting: () -> Unit,
    onEditCusKeys: () -> Unit,
    onCusKeyClick: (FastSendCmd) -> Unit,
    onCloseCusKeys: () -> Unit
) {
    // Children appear on screen in the order they are written here. The log Box below takes
    // weight(1f), so it gets whatever height the top bar, filter bar, counter row and write panel
    // leave over.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .pageBottomInset(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The trailing lambda must run with a RowScope receiver, which is why topBarContent is
        // declared as a RowScope extension.
        PixelSppTopBar(
            title = title,
            onBack = onBack,
            subtitle = subtitle
        ) {
            topBarContent(
                isConnected = isConnected,
                onConnectOrDisconnect = onConnectOrDisconnect,
                onExportLog = onExportLog,
                onShareLog = onShareLog,
                isReceiveEnabled = isReceiveEnabled,
                onTransferFile = onTransferFile
            )
        }

        // Only the filter bar depends on showStats, and CountBar below sits outside this block.
        // Expand and shrink each take 200 ms. The content gets an AnimatedVisibilityScope, which
        // lets filterBarContent add its own slide on top of this animation.
        AnimatedVisibility(
            visible = showStats,
            enter = expandVertically(animationSpec = tween(durationMillis = 200)),
            exit = shrinkVertically(animationSpec = tween(durationMillis = 200))
        ) {
            filterBarContent(
                filterKeyword = filterKeyword,
                autoScroll = autoScroll,
                showWrite = showWrite,
                showEncoding = showEncoding,
                onFilterKeywordChange = onFilterKeywordChange,
                onAutoScrollChange = onAutoScrollChange,
                onShowWriteChange = onShowWriteChange,
                onShowEncodingClick = onShowEncodingClick,
                onFullScreenClick = onFullScreenClick
            )
        }

        // The counts are displayed exactly as passed; this row never changes them and only
        // forwards its two icon taps.
        CountBar(
            showStats = showStats,
            sentCount = sentCount,
            receivedCount = receivedCount,
            errorCount = errorCount,
            onToggleReceiveSetting = onToggleReceiveSetting,
            onMenuClick = onMenuClick
        )

        // 消息列表
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The list is the first Box child, so the tip that follows is layered over it at the
            // top-start corner instead of pushing it down.
            LogList(
                list = logs,
                autoScroll = autoScroll,
                selectedIndex = selectedIndex,
                onLogLongClick = onLogLongClick
            )

            // The tip closes only when the caller clears showLogSelectionTip after
            // onDismissLogSelectionTip fires.
            if (showLogSelectionTip) {
                LogSelectionTip(onDismissLogSelectionTip = onDismissLogSelectionTip)
            }
        }

        // 底部：发送面板和其他控件
        WritePanel(
            showWritePanel = showWritePanel,
            writeEncoding = writeEncoding,
            hexContent = hexContent,
            asciiContent = asciiContent,
            isReceiveEnabled = isReceiveEnabled,
            loopWrite = loopWrite,
            delayMillis = delayMillis,
            fastSendCmds = fastSendCmds,
            writeEnabled = writeEnabled,
            onWriteEncodingClick = onWriteEncodingClick,
            onHistoryClick = onHistoryClick,
            onFastSendClick = onFastSendClick,
            onLoopWriteChange = onLoopWriteChange,
            onDelayChange = onDelayChange,
            onHexContentChange = onHexContentChange,
            onAsciiContentChange = onAsciiContentChange,
            onWriteClick = onWriteClick,
            onToggleWriteSetting = onToggleWriteSetting,
            onEditCusKeys = onEditCusKeys,
            onCusKeyClick = onCusKeyClick,
            onCloseCusKeys = onCloseCusKeys
        )
    }
}

/**
 * A floating hint on a translucent gray surface. Its close button only reports the tap and does
 * not hide anything by itself.
 */
@Composable
private fun LogSelectionTip(onDismissLogSelectionTip: () -> Unit) {
    Surface(
        modifier = Modifier.padding(12.dp),
        color = Color.Gray.copy(0.6f),
        shape = RoundedCornerShape(8.dp)
    ) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                "长按消息进行选择",
                style = MaterialTheme.typography.labelMedium,
                lineHeight = 16.sp,
                color = Color.White
            )
            IconButton(
                onClick = onDismissLogSelectionTip
            ) {
                Icon(
                    Icons.Default.Clear,
                    contentDescription = "关闭提示",
                    tint = Color.White
                )
            }
        }
    }
}

/**
 * Renders the given entries in list order and, while autoScroll is set, keeps the last one in
 * view.
 */
@Composable
private fun LogList(
    list: List<RealtimeLog>,
    autoScroll: Boolean,
    selectedIndex: Int,
    onLogLongClick: (Int) -> Unit
) {
    // The scroll position survives recomposition, but it resets if LogList leaves the composition.
    val listState = rememberLazyListState()

    // 自动滚动到接收
    if (autoScroll) {
        // 从末尾起统计每个位置及其之后的接收条数
        val receivedCounter = remember(list.size, selectedIndex) {
            // For isSent flags [true, false, false], the loop walks indices 2, 1, 0 and stores [2,
            // 2, 1]. The array is rebuilt only when the list size or selectedIndex changes, not
            // when an entry changes in place.
            IntArray(list.size)
                .also {
                    var counter = 0
                    (list.size - 1).downTo(0)
                        .forEach { i ->
                            if (!list[i].isSent) {
                                counter++
                            }
                            it[i] = counter
                        }
                }
        }

        // Because the effect is keyed on list.size, it runs once when autoScroll turns on and
        // again whenever the count changes. A list replaced by another of the same length does not
        // scroll. With 10 entries the scroll goes to index 9.
        LaunchedEffect(list.size) {
            // Without this guard an empty list would ask for index -1.
            if (list.isNotEmpty()) {
                // The target is the position of the last entry, so the newest log stays in view.
                listState.animateScrollToItem(
                    index = list.size - 1,
                )
            }
        }
    }

    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 8.dp)
    ) {
        // Keys come from RealtimeLog.id, so ids must be unique within the list or LazyColumn
        // rejects the duplicate key. contentType keeps sent and received rows apart, so
        // composition slots are reused only between entries of the same direction. Selection is
        // matched against item.id, and that same id is what onLogLongClick receives.
        items(
            items = list,
            key = { it.id },
            contentType = { it.isSent }
        ) { item ->
            RealtimeLogItem(
                item = item,
                isSelected = selectedIndex == item.id,
                onLongClick = { onLogLongClick(item.id) }
            )
        }
    }
}

/**
 * SpaceBetween places the formatted counts on the left and the two 32 dp icon buttons on the
 * right.
 */
@Composable
private fun CountBar(
    showStats: Boolean,
    sentCount: Int,
    receivedCount: Int,
    errorCount: Int,
    onToggleReceiveSetting: () -> Unit,
    onMenuClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 8.dp, vertical = 0.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(
            text = "Sent: $sentCount, Received: $receivedCount, Errors: $errorCount",
            style = MaterialTheme.typography.labelSmall,
            color = Color.Gray
        )

        Row {
            IconButton(
                onClick = onToggleReceiveSetting,
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    imageVector = Icons.Default.AudioFile,
                    modifier = Modifier.size(18.dp),
                    contentDescription = "Receive Settings"
                )
            }
            IconButton(
                onClick = onMenuClick,
                modifier = Modifier.size(32.dp)
            ) {
                Icon(
                    Icons.Default.MoreVert,
                    contentDescription = "更多选项",
                    modifier = Modifier.size(18.dp)
                )
            }
        }
    }
}

/**
 * Because this is declared on AnimatedVisibilityScope, it can only be called inside an
 * AnimatedVisibility content block. That block supplies animateEnterExit for the text field.
 */
@Composable
fun AnimatedVisibilityScope.filterBarContent(
    filterKeyword: String,
    autoScroll: Boolean,
    showWrite: Boolean,
    showEncoding: String,
    onFilterKeywordChange: (String) -> Unit,
    onAutoScrollChange: (Boolean) -> Unit,
    onShowWriteChange: (Boolean) -> Unit,
    onShowEncodingClick: () -> Unit,
    onFullScreenClick: () -> Unit
) {
    Row(
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The field slides in from its full width on the right and leaves toward the left, on top
        // of the parent's vertical expand and shrink. weight(1f) gives it whatever width the four
        // buttons leave.
        OutlinedTextField(
            value = filterKeyword,
            onValueChange = onFilterKeywordChange,
            placeholder = {
                Text("Filter Keyword")
            },
            modifier = Modifier
                .weight(1f)
                .animateEnterExit(
                    enter = slideInHorizontally { offset -> offset },
                    exit = slideOutHorizontally { offset -> -offset },
                ),
            maxLines = 1,
            leadingIcon = {
                Icon(
                    Icons.Default.Search,
                    modifier = Modifier.size(18.dp),
                    contentDescription = "Filter"
                )
            }
        )

        // Each toggle sends the negated current value and changes nothing locally. The icon
        // therefore flips only after the caller passes the new autoScroll back.
        IconButton(
            onClick = { onAutoScrollChange(!autoScroll) },
            modifier = Modifier.size(32.dp)
        ) {
            Icon(
                if (autoScroll) Icons.Default.ArrowDropDown else Icons.Default.ArrowForward,
                modifier = Modifier.size(18.dp),
                contentDescription = "Auto Scroll"
            )
        }
        IconButton(
            onClick = { onShowWriteChange(!showWrite) },
            modifier = Modifier.size(32.dp)
        ) {
            Icon(
                Icons.Default.Send,
                modifier = Modifier.size(18.dp),
                contentDescription = "Send Settings"
            )
        }
        // Shows the caller's encoding label verbatim; choosing another encoding is left entirely
        // to onShowEncodingClick.
        TextButton(
            onClick = { onShowEncodingClick() }
        ) {
            Text(
                text = showEncoding,
                style = MaterialTheme.typography.labelSmall
            )
        }
        IconButton(
            onClick = { onFullScreenClick() },
            modifier = Modifier.size(32.dp)
        ) {
            Icon(
                Icons.Default.Fullscreen,
                modifier = Modifier.size(18.dp),
                contentDescription = "Full Screen"
            )
        }
    }
}

/**
 * The RowScope receiver lets these items sit directly in the top bar's row. The button label
 * follows isConnected, and one callback handles both connecting and disconnecting.
 */
@Composable
fun RowScope.topBarContent(
    isConnected: Boolean,
    onConnectOrDisconnect: () -> Unit,
    onExportLog: () -> Unit,
    onShareLog: () -> Unit,
    isReceiveEnabled: Boolean,
    onTransferFile: () -> Unit
) {
    Button(
        modifier = Modifier.defaultMinSize(minWidth = 70.dp),
        onClick = onConnectOrDisconnect,
    ) {
        Text(if (isConnected) "Disconnect" else "Connect", style = MaterialTheme.typography.labelSmall)
    }
    IconButton(
        onClick = onExportLog
    ) {
        Icon(Icons.Default.Save, contentDescription = "Save Log")
    }
    IconButton(
        onClick = onShareLog
    ) {
        Icon(Icons.Default.Share, contentDescription = "Share Log")
    }
    // The transfer action appears only while receiving is enabled; otherwise the row holds just
    // three items.
    if (isReceiveEnabled) {
        IconButton(onClick = onTransferFile) {
            Icon(Icons.Default.OpenInNew, contentDescription = "Transfer File")
        }
    }
}

/**
 * The send area is stateless: text, encoding, loop flag and delay all come from the caller. Each
 * edit is reported through its callback, and the field shows it only once the caller passes the
 * new value back.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun WritePanel(
    showWritePanel: Boolean,
    writeEncoding: String,
    hexContent: String,
    asciiContent: String,
    isReceiveEnabled: Boolean,
    loopWrite: Boolean,
    delayMillis: Long,
    fastSendCmds: List<FastSendCmd>,
    writeEnabled: Boolean,
    onWriteEncodingClick: () -> Unit,
    onHistoryClick: () -> Unit,
    onFastSendClick: () -> Unit,
    onLoopWriteChange: (Boolean) -> Unit,
    onDelayChange: (Long) -> Unit,
    onHexContentChange: (String) -> Unit,
    onAsciiContentChange: (String) -> Unit,
    onWriteClick: () -> Unit,
    onToggleWriteSetting: () -> Unit,
    onEditCusKeys: () -> Unit,
    onCusKeyClick: (FastSendCmd) -> Unit,
    onCloseCusKeys: () -> Unit
) {
    // The lambdas return the panel's full height, so it slides up from below its own bottom edge
    // and leaves the same way.
    AnimatedVisibility(
        visible = showWritePanel,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The first row is right-aligned and holds the encoding picker, history, fast-send,
            // and the loop switch with its optional delay field.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Content encoding
                TextButton(onClick = onWriteEncodingClick) {
                    Text(
                        writeEncoding,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
                IconButton(onClick = onHistoryClick) {
                    Icon(Icons.Default.History, contentDescription = "History")
                }
                IconButton(onClick = onFastSendClick) {
                    Icon(Icons.Default.FlashOn, contentDescription = "Fast Send Command")
                }

                // 循环发送
                Icon(
                    Icons.Default.Repeat,
                    contentDescription = "Loop Write",
                    modifier = Modifier.padding(end = 4.dp)
                )
                Switch(
                    checked = loopWrite,
                    onCheckedChange = { onLoopWriteChange(it) },
                )
                if (loopWrite) {
                    // The delay field exists only while loop write is on. Input that is not a
                    // Long, such as an empty field, letters, or a number beyond Long range,
                    // becomes 0, and negatives clamp to 0. Typing 250 reports 250, while clearing
                    // the field reports 0, and the field then reads 0 because it always redisplays
                    // delayMillis.
                    OutlinedTextField(
                        value = delayMillis.toString(),
                        onValueChange = {
                            val num = it.toLongOrNull() ?: 0L
                            onDelayChange(if (num < 0) 0L else num)
                        },
                        label = {
                            Text("${delayMillis}ms")
                        },
                        modifier = Modifier.width(128.dp),
                        singleLine = true
                    )
                }
            }

            // The input edits hexContent when writeEncoding starts with the case-sensitive prefix
            // HEX, and asciiContent otherwise. Switching encoding keeps both texts and only swaps
            // which one is shown and edited.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 4.dp,
                        horizontal = 0.dp
                    ),
            ) {
                // 发送框：按编码显示 HEX 或文本
                OutlinedTextField(
                    value = if (writeEncoding.startsWith("HEX")) hexContent else asciiContent,
                    onValueChange = {
                        if (writeEncoding.startsWith("HEX")) onHexContentChange(it)
                        else onAsciiContentChange(it)
                    },
                    placeholder = { Text(if (writeEncoding.startsWith("HEX")) "13 61 62" else "Input Text") },
                    modifier = Modifier.weight(1f),
                    singleLine = false
                )

                // Send is gated by writeEnabled, while the settings button next to it stays
                // enabled. Both align to the top so they stay beside the first line as the
                // multi-line field grows.
                IconButton(
                    onClick = onWriteClick,
                    modifier = Modifier.align(Alignment.Top),
                    enabled = writeEnabled
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Send")
                }
                IconButton(
                    onClick = onToggleWriteSetting,
                    modifier = Modifier.align(Alignment.Top),
                ) {
                    Icon(Icons.Default.Settings, contentDescription = "Send Settings")
                }
            }

            // The edit button shows only while at least one command exists. When the list is
            // empty, the hint text below appears instead, so once animations settle only one of
            // the two is present.
            AnimatedVisibility(
                fastSendCmds.isNotEmpty()
            ) {
                TextButton(onClick = onEditCusKeys) {
                    Icon(
                        Icons.Default.Settings, contentDescription = "修改快捷键",
                        modifier = Modifier.padding(end = 4.dp)
                    )
                    Text("自定义快捷键")
                }
            }
            if (fastSendCmds.isEmpty()) {
                Text(
                    "自定义快捷键：点击右上角的快捷闪电图标来添加",
                    style = MaterialTheme.typography.bodySmall
                )
            } else {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Each command becomes a 40 dp circular button that passes its FastSendCmd
                    // back on tap. Long names are cut with an ellipsis at the start, so the end of
                    // the name stays visible.
                    fastSendCmds.forEach { pair ->
                        Surface(
                            modifier = Modifier.size(40.dp),
                            shape = CircleShape,
                            tonalElevation = 4.dp,
                            shadowElevation = 4.dp,
                            onClick = { onCusKeyClick(pair) }
                        ) {
                            Box(Modifier.fillMaxSize()) {
                                Text(
                                    pair.name, modifier = Modifier.align(Alignment.Center),
                                    overflow = TextOverflow.StartEllipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }

                    // This button follows the last command in the flow and reports onCloseCusKeys.
                    // The zero-height weighted Spacer after it takes up the rest of the final
                    // line.
                    IconButton(onClick = onCloseCusKeys) {
                        Icon(Icons.Default.Clear, contentDescription = "Clear")
                    }
                    Spacer(
                        Modifier
                            .weight(1f)
                            .height(0.dp)
                    )
                }
            }
        }
    }
}

/**
 * Draws one log entry as a coloured card. A plain tap and a long press both call onLongClick.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RealtimeLogItem(
    item: RealtimeLog,
    isSelected: Boolean,
    onLongClick: () -> Unit
) {
    // The order of the branches sets precedence. A selected entry always uses the theme's tertiary
    // container, and an entry with an errorCode uses the error colour even if it was sent. Only
    // after those checks does isSent choose between the sent and received colours.
    val background = when {
        isSelected -> MaterialTheme.colorScheme.tertiaryContainer
        item.errorCode != null -> Color(240, 191, 124)
        item.isSent -> Color(152, 251, 152)
        else -> Color(135, 206, 250)
    }
    // Monospace 12 sp applies to every Text in the card. Selected entries switch to the matching
    // on-colour so the text stays readable on the tertiary container.
    ProvideTextStyle(
        TextStyle(
            color = if (isSelected) MaterialTheme.colorScheme.onTertiaryContainer else Color.Black,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace
        )
    ) {
        ElevatedCard(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(
                    role = Role.Button,
                    onLongClick = onLongClick,
                    onClick = onLongClick,
                ),
            colors = CardDefaults.elevatedCardColors(containerColor = background)
        ) {
            Column(
                modifier = Modifier.padding(4.dp, 2.dp)
            ) {
                // The line height is 14.4 sp, which is 1.2 times the 12 sp font size.
                Text(item.timeStr, lineHeight = (12 * 1.2f).sp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Each part is drawn only when it is non-null, and weights are shared among
                    // the parts present. ascii and hex take 0.375 each and the error message 0.25,
                    // so with only ascii and hex each gets half, and a lone part fills the row.
                    if (item.ascii != null) Text(
                        item.ascii,
                        modifier = Modifier
                            .weight(.375F)
                            .padding(4.dp),
                    )
                    if (item.hex != null) Text(
                        item.hex,
                        modifier = Modifier
                            .weight(.375F)
                            .padding(4.dp),
                    )
                    if (item.errorMsg != null) Text(
                        item.errorMsg,
                        modifier = Modifier
                            .weight(.25F)
                            .padding(4.dp),
                    )
                }
            }
        }
    }
}
