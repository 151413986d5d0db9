/*
 * Renders a Bluetooth device log screen that keeps no state of its own: every value arrives as a
 * parameter and every user action leaves through a callback, so the caller owns the state and
 * recomposes with new values. A top bar shows the device and a connect/disconnect action. Below
 * it, a collapsible panel holds the keyword filter, the encoding picker and the show-send toggle.
 * A count bar opens and closes that panel. The log list fills the remaining height, and a hint
 * overlay can cover it.
 */
package tech.pd.btspp.ui.basic

import androidx.appcompat.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.common.adapter.PixelSppRealtimeLogListAdapter
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.attrColor

/**
 * Fixed ARGB colors for the log area, indicators, counts, dividers and the overlay; these do not
 * follow the theme, unlike the colors read from resources or theme attributes below.
 */
private val LOG_BACKGROUND = Color(0xFFF9F9F9)
private val REC_INDICATOR = Color(0xFF088C32)
private val SEND_INDICATOR = Color(0xFF2D78E7)
private val SUCCESS_TEXT = Color(0xFF008C00)
private val FAIL_TEXT = Color(0xFFCC0000)
private val COUNT_DIVIDER = Color(0xFFCCCCCC)
private val BOTTOM_DIVIDER = Color(0xFFDDDDDD)
private val TIP_BACKGROUND = Color(0x66000000)
/**
 * Total height of the filter input including its underline; the text row takes whatever the 1 or 2
 * dp underline leaves, so 49 or 48 dp.
 */
private val FILTER_ROW_HEIGHT = 50.dp
private val COUNT_BAR_HEIGHT = 54.dp

/**
 * Lays out the whole screen from caller state. receiveExpanded drives both the settings panel and
 * the count bar's chevron, so the two always agree. Tapping the count bar calls
 * onToggleReceiveSetting, while its square action button calls onMenuClick instead.
 */
@Composable
fun PixelSppBasicDeviceScreen(
    deviceName: String,
    deviceAddress: String,
    logs: List<PixelSppRealtimeLogListAdapter.Item>,
    filterKeyword: String,
    showEncoding: String,
    showWrite: Boolean,
    receiveExpanded: Boolean,
    total: Int,
    successCount: Int,
    failCount: Int,
    isDisconnected: Boolean,
    showLogSelectionTip: Boolean,
    onFilterKeywordChange: (String) -> Unit,
    onShowEncodingClick: () -> Unit,
    onShowWriteChange: (Boolean) -> Unit,
    onToggleReceiveSetting: () -> Unit,
    onMenuClick: () -> Unit,
    onConnectClick: () -> Unit,
    onLogLongClick: (Int) -> Unit,
    onDismissLogSelectionTip: () -> Unit,
    onBack: () -> Unit
) {
    // Children stack top to bottom in declaration order; only the log Box has a weight, so it
    // alone absorbs the height left after the fixed-size bars.
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The label flips on isDisconnected, but onConnectClick is called either way, so the
        // caller must decide from its own state whether to connect or disconnect.
        PixelSppTopBar(
            title = deviceName,
            subtitle = deviceAddress,
            onBack = onBack,
            actions = {
                PixelSppTopBarAction(
                    text = stringResource(if (isDisconnected) AppResources.StringIds.connect else AppResources.StringIds.disconnect),
                    onClick = onConnectClick
                )
            }
        )
        // The panel expands and shrinks over 300 ms; once hidden it leaves composition, which is
        // harmless because the keyword and toggle values live in the caller.
        AnimatedVisibility(
            visible = receiveExpanded,
            enter = expandVertically(animationSpec = tween(300)),
            exit = shrinkVertically(animationSpec = tween(300))
        ) {
            ReceiveSetting(
                keyword = filterKeyword,
                encodingText = showEncoding,
                showWrite = showWrite,
                onKeywordChange = onFilterKeywordChange,
                onShowEncodingClick = onShowEncodingClick,
                onShowWriteChange = onShowWriteChange
            )
        }
        // Sits below the animated panel, so it slides down and up as the panel opens and closes.
        CountBar(
            expanded = receiveExpanded,
            total = total,
            successCount = successCount,
            failCount = failCount,
            onBarClick = onToggleReceiveSetting,
            onExpandClick = onMenuClick
        )
        // weight(1f) bounds the list to the leftover height so it scrolls inside the screen, and
        // it limits the tip overlay to the list area.
        Box(modifier = Modifier.fillMaxWidth().weight(1f)) {
            // Remembered so the formatter is built once, not on every recomposition, and shared by
            // every row; the pattern yields times like 14:03:07.045.
            val timeFormat = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
            // Remembered so the scroll position survives recomposition when new logs arrive.
            val listState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize().background(LOG_BACKGROUND),
                state = listState
            ) {
                // Rows have no key, so they are identified by position; the index reported on a
                // long press is the position in logs as passed in, so long-pressing the third row
                // reports 2, and the caller must look it up in the same list.
                itemsIndexed(logs) { index, item ->
                    RealtimeLogItem(
                        item = item,
                        timeFormat = timeFormat,
                        onLongClick = { onLogLongClick(index) }
                    )
                }
            }
            // Declared after the list in the same Box, so it draws on top of the list and covers
            // it completely.
            if (showLogSelectionTip) {
                LogSelectionTip(onDismiss = onDismissLogSelectionTip)
            }
        }
    }
}

/** One log row; a long press reports it. */
@Composable
private fun RealtimeLogItem(item: PixelSppRealtimeLogListAdapter.Item, timeFormat: SimpleDateFormat, onLongClick: () -> Unit) {
    // The gesture detector is keyed on item, so it restarts when this slot shows a different item;
    // the item's color value is turned into a Compose Color for the row text.
    PixelSppLogRow(item.time, item.content, Color(item.color), timeFormat,
        Modifier.pointerInput(item) { detectTapGestures(onLongPress = { onLongClick() }) })
}

/**
 * Draws the 54 dp summary bar. An outer clickable over the whole bar toggles the panel. Nested
 * clickables consume their own taps, so the left square fires only onExpandClick. Neither shows a
 * ripple, because indication is null.
 */
@Composable
private fun CountBar(
    expanded: Boolean,
    total: Int,
    successCount: Int,
    failCount: Int,
    onBarClick: () -> Unit,
    onExpandClick: () -> Unit
) {
    val barInteraction = remember { MutableInteractionSource() }
    val expandInteraction = remember { MutableInteractionSource() }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(COUNT_BAR_HEIGHT)
            .background(Color.White)
            .clickable(interactionSource = barInteraction, indication = null, onClick = onBarClick)
    ) {
        Row(
            modifier = Modifier.fillMaxSize().padding(end = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // 48 dp wide and full height, this hit area is bigger than the 32 dp square it holds,
            // which makes the button easy to hit without triggering the bar toggle.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .fillMaxHeight()
                    .clickable(interactionSource = expandInteraction, indication = null, onClick = onExpandClick),
                contentAlignment = Alignment.Center
            ) {
                // A rounded square in the theme's colorPrimary forms the button background. The
                // icon is stacked over it and padded 12 dp inside the 48 by 54 dp box, so it gets
                // roughly 24 by 30 dp.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .background(attrColor(R.attr.colorPrimary), RoundedCornerShape(8.dp))
                )
                Image(
                    painter = painterResource(id = AppResources.DrawableIds.ic_action),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(12.dp)
                )
            }
            // A 1 by 20 dp vertical rule separating the button from the counters.
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .height(20.dp)
                    .background(COUNT_DIVIDER)
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) lets the counters fill the space between the rule and the chevron, which
            // pushes the chevron to the end, 10 dp from the edge.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(12.dp).background(REC_INDICATOR))
                    Text(
                        text = stringResource(id = AppResources.StringIds.receive_colon),
                        modifier = Modifier.padding(start = 2.dp),
                        color = colorResource(id = AppResources.ColorIds.black),
                        fontSize = 12.sp
                    )
                    Text(
                        text = total.toString(),
                        modifier = Modifier.padding(start = 2.dp),
                        color = colorResource(id = AppResources.ColorIds.black),
                        fontSize = 12.sp
                    )
                }
                Row(modifier = Modifier.padding(top = 2.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(12.dp).background(SEND_INDICATOR))
                    Text(
                        text = stringResource(id = AppResources.StringIds.send_colon),
                        modifier = Modifier.padding(start = 2.dp),
                        color = colorResource(id = AppResources.ColorIds.black),
                        fontSize = 12.sp
                    )
                    // The success and failure counts go through format string resources with the
                    // count as argument, while the received total is shown as a bare number.
                    Text(
                        text = stringResource(id = AppResources.StringIds.success_count_pattern, successCount),
                        modifier = Modifier.padding(start = 2.dp),
                        color = SUCCESS_TEXT,
                        fontSize = 12.sp
                    )
                    Text(
                        text = stringResource(id = AppResources.StringIds.failed_count_pattern, failCount),
                        modifier = Modifier.padding(start = 4.dp),
                        color = FAIL_TEXT,
                        fontSize = 12.sp
                    )
                }
            }
            // Rotating by 180° when expanded reuses one arrow image for both states.
            Image(
                painter = painterResource(id = AppResources.DrawableIds.expand),
                contentDescription = null,
                modifier = Modifier.size(18.dp).rotate(if (expanded) 180f else 0f)
            )
        }
        // Aligned to the bottom of the Box, this line overlays the Row's last 1 dp instead of
        // adding height, so the bar stays exactly 54 dp.
        Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(BOTTOM_DIVIDER).align(Alignment.BottomCenter))
    }
}

/**
 * Lays out the filter input with a row of two controls under it. The encoding box only reports a
 * click and shows whatever text it is given, so picking an encoding happens elsewhere. The
 * show-send toggle likewise waits for the caller to pass back a new showWrite.
 */
@Composable
private fun ReceiveSetting(
    keyword: String,
    encodingText: String,
    showWrite: Boolean,
    onKeywordChange: (String) -> Unit,
    onShowEncodingClick: () -> Unit,
    onShowWriteChange: (Boolean) -> Unit
) {
    val encodingInteraction = remember { MutableInteractionSource() }
    val writeInteraction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FilterInput(keyword = keyword, onKeywordChange = onKeywordChange)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // clickable comes before border and padding, so the full 80 by 28 dp box responds. The
            // 18 dp end padding keeps the single-line text clear of the arrow.
            Box(
                modifier = Modifier
                    .size(80.dp, 28.dp)
                    .clickable(interactionSource = encodingInteraction, indication = null, onClick = onShowEncodingClick)
                    .border(1.dp, colorResource(id = AppResources.ColorIds.subTextColor))
                    .padding(start = 4.dp, end = 18.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = encodingText,
                    color = colorResource(id = AppResources.ColorIds.textColor),
                    fontSize = 11.sp,
                    maxLines = 1
                )
                // Aligned to the end of the padded content area and then shifted 14 dp into the 18
                // dp end padding. The 12 dp arrow therefore sits about 4 dp inside the right
                // border.
                Image(
                    painter = painterResource(id = AppResources.DrawableIds.expand),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.CenterEnd).offset(x = 14.dp).size(12.dp),
                    colorFilter = ColorFilter.tint(colorResource(id = AppResources.ColorIds.subTextColor))
                )
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The row sends the flipped value and the Checkbox sends its own new value, which is
            // the same flip. A tap on the checkbox is consumed by it, so the callback fires once.
            // The box shows only showWrite, so nothing changes until the caller updates it.
            Row(
                modifier = Modifier.clickable(interactionSource = writeInteraction, indication = null) {
                    onShowWriteChange(!showWrite)
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Checkbox(
                    checked = showWrite,
                    onCheckedChange = onShowWriteChange,
                    colors = CheckboxDefaults.colors(
                        checkedColor = attrColor(R.attr.colorAccent),
                        uncheckedColor = colorResource(id = AppResources.ColorIds.subTextColor),
                        checkmarkColor = Color.White
                    )
                )
                Text(
                    text = stringResource(id = AppResources.StringIds.display_send),
                    color = colorResource(id = AppResources.ColorIds.textColor),
                    fontSize = 14.sp
                )
            }
        }
    }
}

/**
 * Builds a single-line underlined text field with a placeholder and a clear icon. The field and
 * the underline share one interaction source, so focus turns the underline from a 1 dp subtext
 * line into a 2 dp accent line.
 */
@Composable
private fun FilterInput(keyword: String, onKeywordChange: (String) -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    val clearInteraction = remember { MutableInteractionSource() }
    val focused by interaction.collectIsFocusedAsState()
    val accent = attrColor(R.attr.colorAccent)
    val divider = colorResource(id = AppResources.ColorIds.subTextColor)
    val textStyle = TextStyle(
        color = colorResource(id = AppResources.ColorIds.textColor),
        fontSize = 14.sp
    )
    Column(
        modifier = Modifier.fillMaxWidth().height(FILTER_ROW_HEIGHT),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(modifier = Modifier.weight(1f).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // Drawn under the text field at the same top-start spot to act as a placeholder;
                // it vanishes as soon as the keyword is non-empty.
                if (keyword.isEmpty()) {
                    Text(
                        text = stringResource(id = AppResources.StringIds.filter_keywords),
                        fontSize = 14.sp,
                        color = colorResource(id = AppResources.ColorIds.hintTextColor),
                        maxLines = 1
                    )
                }
                BasicTextField(
                    value = keyword,
                    onValueChange = onKeywordChange,
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    textStyle = textStyle,
                    cursorBrush = SolidColor(accent),
                    interactionSource = interaction
                )
            }
            // Shown only while there is text. Clearing sends an empty string through the same
            // callback, so the caller's filter and the placeholder both reset.
            if (keyword.isNotEmpty()) {
                Image(
                    painter = painterResource(id = AppResources.DrawableIds.ic_clear_20dp),
                    contentDescription = null,
                    modifier = Modifier.clickable(interactionSource = clearInteraction, indication = null) {
                        onKeywordChange("")
                    }
                )
            }
        }
        Box(
            modifier = Modifier.fillMaxWidth().height(if (focused) 2.dp else 1.dp).background(if (focused) accent else divider)
        )
    }
}

/**
 * Dims the whole list area with a translucent black layer and shows how to enter selection mode.
 * Only the button dismisses it, by calling onDismiss; the overlay disappears once the caller
 * passes showLogSelectionTip as false.
 */
@Composable
private fun LogSelectionTip(onDismiss: () -> Unit) {
    val interaction = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(TIP_BACKGROUND)
            // Swallows clicks so they do not reach the log list underneath.
            .clickable(interactionSource = interaction, indication = null) {},
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(id = AppResources.DrawableIds.long_press), contentDescription = null)
        Text(
            text = stringResource(id = AppResources.StringIds.long_press_can_enter_selection),
            modifier = Modifier.padding(top = 10.dp),
            color = Color.White,
            fontSize = 16.sp
        )
        // The outlined button inverts when pressed, from a transparent background with white text
        // to a white background with black text.
        PixelSppStrokeButton(
            text = stringResource(id = AppResources.StringIds.got_it),
            onClick = onDismiss,
            modifier = Modifier.padding(top = 50.dp),
            cornerRadius = 15.dp,
            height = 40.dp,
            backgroundColor = Color.Transparent,
            pressedBackgroundColor = Color.White,
            textColor = Color.White,
            pressedTextColor = Color.Black
        )
    }
}
