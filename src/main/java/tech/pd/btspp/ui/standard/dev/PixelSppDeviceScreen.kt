package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppCheckBox
import tech.pd.btspp.ui.compose.attrColor
import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.getValue
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import tech.pd.btspp.data.entity.FastSendCmd
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.text.BasicTextField
import tech.pd.btspp.R
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.ui.input.pointer.pointerInput
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.entity.RealtimeLog
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.lazy.items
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
import androidx.compose.material3.TextButton
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontFamily
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.pageBottomInset
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.PixelSppTopBarOverflow
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.drawscope.DrawScope

//------------------------ 常量 ------------------------
private val LOG_BACKGROUND = Color(0xFFF9F9F9)
private val RECEIVE_INDICATOR = Color(0xFF088C32)
private val SEND_INDICATOR = Color(0xFF2D78E7)
private val SUCCESS_TEXT = Color(0xFF008C00)
private val FAIL_TEXT = Color(0xFFCC0000)
private val COUNT_DIVIDER = Color(0xFFCCCCCC)
private val BOTTOM_DIVIDER = Color(0xFFDDDDDD)
/**
 * Alpha 0x66 is 102 of 255, so this is black at about 40% opacity over whatever lies beneath.
 */
private val TIP_BACKGROUND = Color(0x66000000)
private val WRITE_DIVIDER_TOP = Color(0xFFF7F7F7)
private val WRITE_DIVIDER_BOTTOM = Color(0xFFD0D0D0)
private val KEY_NORMAL = Color(0xFFE0E0E0)
private val KEY_PRESSED = Color(0xFFD0D0D0)
private val DISABLED_FILL = Color(0xFFEEEEEE)
private val DISABLED_TEXT = Color(0xFFCCCCCC)

private val FILTER_ROW_HEIGHT = 50.dp
private val COUNT_BAR_HEIGHT = 54.dp
private val WRITE_BUTTON_HEIGHT = 32.dp

//------------------------ 小型共享 Composable ------------------------
@Composable
private fun CheckLabel(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
  // Remembered so the row keeps one interaction source across recompositions; with indication set
  // to null, pressing the row shows no ripple.
  val interaction = remember { MutableInteractionSource() }
  Row(
    modifier =
      Modifier.clickable(interactionSource = interaction, indication = null) {
        // Tapping anywhere on the row, label included, passes the inverse of the current value, so
        // the caller must store it and feed it back as checked, or the box never changes.
        onCheckedChange(!checked)
      },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    PixelSppCheckBox(
      checked = checked,
      onCheckedChange = onCheckedChange,
      colors = CheckboxDefaults.colors(
        checkedColor = attrColor(androidx.appcompat.R.attr.colorAccent),
        uncheckedColor = colorResource(AppResources.ColorRes.subTextColor),
        checkmarkColor = Color.White,
      ),
    )
    // Limited to one line so a long label cannot make the row taller.
    Text(text = text, color = colorResource(AppResources.ColorRes.textColor), fontSize = 14.sp, maxLines = 1)
  }
}

/**
 * Header with title, edit and close actions, then a grid with one key per command. Tapping a key
 * passes that command to onItemClick.
 */
@Composable
private fun CustomKeysPanel(
    list: List<FastSendCmd>,
    onEdit: () -> Unit,
    onClose: () -> Unit,
    onItemClick: (FastSendCmd) -> Unit,
    modifier: Modifier = Modifier
) {
    // The sheet takes clicks with a no-op handler and no ripple, so taps on empty areas stop here
    // instead of reaching whatever lies beneath the panel.
    val sheetInteractionSource = remember { MutableInteractionSource() }
    Column(
        modifier = modifier.fillMaxSize()
            .background(Color.White)
            .clickable(
                interactionSource = sheetInteractionSource,
                indication = null,
                onClick = {}
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val horizontalPadding = 16.dp
        Box(
            modifier = Modifier.fillMaxWidth().height(30.dp)
        ) {
            Text(
                "\u81ea\u5b9a\u4e49\u6309\u952e",
                modifier = Modifier.align(Alignment.CenterStart)
                    .padding(start = horizontalPadding),
                color = Color.Black,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier.align(Alignment.CenterEnd)
                    .padding(end = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                val attColorPrimary = attrColor(attr = androidx.appcompat.R.attr.colorPrimary)
                val isScreenEditor = remember { MutableInteractionSource() }
                // Padding after clickable widens the tap area by 10dp each side horizontally and
                // 7dp vertically around the text.
                Text(
                    "\u7f16\u8f91",
                    color = attColorPrimary,
                    fontSize = 12.sp,
                    modifier = Modifier.clickable(
                        interactionSource = isScreenEditor,
                        indication = null,
                        onClick = {
                            onEdit.invoke()
                        }
                    ).padding(horizontal = 10.dp, vertical = 7.dp)
                )
                Spacer(modifier = Modifier.width(4.dp))
                val isScreenClose = remember { MutableInteractionSource() }
                // Padding comes after clickable, so the whole 30dp square reacts to taps while the
                // icon draws in the inner 18dp (30 - 2×6).
                Image(
                    painter = painterResource(id = AppResources.DrawableIds.ic_close_round),
                    modifier = Modifier.size(30.dp)
                        .clickable(
                            interactionSource = isScreenClose,
                            indication = null,
                            onClick = onClose
                        )
                        .padding(6.dp),
                    contentDescription = null
                )
            }
        }
        // Toolbar 和内容之间的分割线
        val dividerThicknessPx = with(LocalDensity.current){ 1.toDp() }
        // The height is one physical pixel converted to dp, so the line stays a single pixel thick
        // at any density. At density 3.0 that is about 0.33dp.
        Box(modifier = Modifier.fillMaxWidth()
            .height(dividerThicknessPx)
            .background(color = colorResource(AppResources.ColorRes.divider))
        )
        // Four fixed columns. weight(1f) gives the grid whatever height is left after the 30dp
        // header and the divider, so long lists scroll inside the grid rather than pushing the
        // panel.
        LazyVerticalGrid(
            GridCells.Fixed(4),
            modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 6.dp),
            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            items(list) { model ->
                val isScreenItemInteract = remember { MutableInteractionSource() }
                // Border and title switch to the primary color only while the key is held down. On
                // release they go back to colorOnSurface.
                val isPressed by isScreenItemInteract.collectIsPressedAsState()
                val primaryColor = attrColor(attr = androidx.appcompat.R.attr.colorPrimary)
                val onSurface = attrColor(attr = com.google.android.material.R.attr.colorOnSurface)
                val borderColor = if (isPressed) primaryColor else onSurface
                val titleColor = (if (isPressed) primaryColor else onSurface)
                // This checks the command content, not the name shown below. A name is
                // start-aligned only when its content holds a newline.
                val isMultiLine = model.content.contains("\n")
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 40.dp)
                        .background(
                            color = Color.White,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .border(
                            width = 1.dp,
                            color = borderColor,
                            shape = RoundedCornerShape(4.dp)
                        )
                        .clickable(
                            interactionSource = isScreenItemInteract,
                            indication = null,
                            onClick = {
                                onItemClick.invoke(model)
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Names longer than two lines are cut off. The 40dp minimum height lets a key
                    // grow for a second line.
                    Text(
                        text = model.name,
                        modifier = Modifier.padding(3.dp),
                        color = titleColor,
                        fontSize = 12.sp,
                        maxLines = 2,
                        textAlign = if (isMultiLine) TextAlign.Start else TextAlign.Center
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MarkerItem(marker: DeviceMarker, currentLine: Long = -1L, onEdit: () -> Unit, onDelete: () -> Unit) {
    // The vertical padding sits outside the clip, leaving a 2dp gap around the tinted, rounded
    // background.
    Row(
        modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = Dp(2f))
        .clip(RoundedCornerShape(Dp(6f)))
        .background(marker.color.copy(alpha = 0.15f))
        .padding(horizontal = Dp(8f), vertical = Dp(4f)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(Dp(6f))
    ) {
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dp(4f))
        ) {
            Box(
                modifier = Modifier.size(Dp(6f)).clip(CircleShape).background(marker.color)
            )
            // The tap does nothing. A long press copies the full marker text, even when it is cut
            // off at two lines.
            Text(
                text = marker.text,
                fontSize = 9.5.sp,
                color = colorResource(AppResources.ColorRes.textColor),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 12.sp,
                modifier = Modifier.weight(1f).combinedClickable(onClick = {}, onLongClick = {
                    copyToClipboard(marker.text)
                })
            )
            // Line numbers of zero or below are not shown.
            if (marker.lineNumber > 0L) {
                Spacer(modifier = Modifier.width(Dp(8f)))
                // With weights 1 and 0.5, the text gets two thirds of the leftover width and the
                // line number gets one third.
                Box(contentAlignment = Alignment.CenterEnd, modifier = Modifier.weight(0.5f)) {
                    Text(
                        text = "#${marker.lineNumber}",
                        fontSize = 8.sp,
                        color = colorResource(AppResources.ColorRes.subTextColor),
                        maxLines = 1
                    )
                }
            }
        }
        Box(modifier = Modifier.size(Dp(8f))) {
            Image(painter = painterResource(AppResources.DrawableIds.pencil),
            contentDescription = "edit",
            colorFilter = ColorFilter.tint(
                colorResource(AppResources.ColorRes.subTextColor).copy(alpha = 0.6f)
            ),
            modifier = Modifier.combinedClickable(onClick = onEdit))
        }
        Box(modifier = Modifier.size(Dp(8f))) {
            Image(painter = painterResource(AppResources.DrawableIds.bookmark),
            contentDescription = "delete",
            colorFilter = ColorFilter.tint(
                colorResource(AppResources.ColorRes.subTextColor).copy(alpha = 0.6f)
            ),
            modifier = Modifier.combinedClickable(onClick = onDelete))
        }
    }
}

data class MarkerEditorConfig(val colors: List<Color>, val initialText: String, val initialColor: Color, val onSave: (String, Color) -> Unit, val onDelete: (() -> Unit)? = null)

@Composable
private fun DelayInput(value: Long, enabled: Boolean, onChange: (Long) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    /**
     * Seeded once; later changes to value reach the field only through the effect below.
     */
    var localText by remember { mutableStateOf(value.toString()) }

    val glowColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val textColor = colorResource(AppResources.ColorRes.textColor)

    val actualTextColor = if (enabled) textColor else textColor.copy(alpha = 0.38f)
    val textStyle = TextStyle(color = actualTextColor, fontSize = 14.sp)

    /**
     * Keyed on value, so this runs only when the caller's number changes. Comparing numerically
     * keeps text like "007" from being rewritten to "7" when the value is still 7.
     */
    LaunchedEffect(value) {
        if (localText.toLongOrNull() != value) {
            localText = value.toString()
        }
    }

    val textMeasurer = rememberTextMeasurer()
    val density = androidx.compose.ui.platform.LocalDensity.current

    val textWidth = with(density) {
        textMeasurer.measure(AnnotatedString(localText), textStyle).size.width.toDp()
    }

    /**
     * The field grows with its text but never drops below 50dp. For example, text measuring 70dp
     * gives a 76dp field.
     */
    val inputWidth = maxOf(50.dp, textWidth + 6.dp)

    Column(modifier = Modifier.width(inputWidth)) {
        androidx.compose.foundation.text.BasicTextField(value = localText, onValueChange = {
            if (it.all { char -> char.isDigit() }) {
                localText = it
                // Empty text and digit runs too large for a Long give null. The text is still
                // shown, but onChange is not called, so the caller keeps its last value.
                val longVal = it.toLongOrNull()
                if (longVal != null) {
                    onChange(longVal)
                }
            }
        },
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = KeyboardType.Number),
        singleLine = true,
        interactionSource = interactionSource,
        cursorBrush = SolidColor(glowColor))
        // The underline thickens to 2dp and takes the accent colour while focused.
        Box(modifier = Modifier.fillMaxWidth().height(if (isFocused) 2.dp else 1.dp).background(if (isFocused) glowColor else colorResource(AppResources.ColorRes.subTextColor)))
    }
}

@Composable
private fun EncodingSelector(value: String, connected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    // The click works only while connected and shows no ripple. The 18dp end padding leaves room
    // for the 12dp icon and its 4dp inset.
    Box(modifier = modifier.clickable(interactionSource = interactionSource, indication = null, enabled = connected, onClick = onClick).border(1.dp, colorResource(AppResources.ColorRes.subTextColor)).padding(start = Dp(4f), end = Dp(18f)), contentAlignment = Alignment.CenterStart) {
        Text(text = value, color = colorResource(AppResources.ColorRes.textColor), fontSize = 11.sp, maxLines = 1)
        Image(painter = painterResource(AppResources.DrawableIds.expand), contentDescription = null, modifier = Modifier.align(Alignment.CenterEnd).padding(end = Dp(4f)).size(Dp(12f)), colorFilter = ColorFilter.tint(colorResource(AppResources.ColorRes.subTextColor)))
    }
}

/**
 * Scans left to right and returns the first 32-character window of lowercase hex that passes the
 * checks below, or null. The result is always lowercase, even if the name was not.
 */
private fun extractHexAddress(name: String): String? {
    val strippedName = name.lowercase()
    for (i in strippedName.indices) {
        // Windows that would run past the end are skipped, so a name shorter than 32 characters
        // always yields null.
        if (i + 32 <= strippedName.length) {
            val sub = strippedName.substring(i, i + 32)
            var isValid = true
            for (c in sub) {
                if (!(c.isDigit() || c in 'a'..'f')) {
                    isValid = false
                    break
                }
            }
            // A window made of one repeated character is rejected even when it is valid hex.
            if (isValid && sub.toSet().size > 1) {
                // Require a '9' at indices 12 and 16
                if (sub[12] == '9' && sub[16] == '9') {
                    return sub
                }
            }
        }
    }
    return null
}

@Composable
internal fun FastSendKeyItem(cmd: FastSendCmd, onClick: () -> Unit) {
    val shape = RoundedCornerShape(3.dp)
    // Remembered so the pressed state survives recomposition; clickable below gets this same
    // source with no indication, so the background swap is the only press feedback.
    val ms = remember { MutableInteractionSource() }
    val isPressed by ms.collectIsPressedAsState()
    val bgColor = if (isPressed) KEY_PRESSED else KEY_NORMAL
    // Rebuilt only when onClick changes, so the clickable is not handed a new lambda on each
    // press.
    val clickAction = remember(onClick) { { onClick() } }
    // Clip comes before background so the fill takes the rounded corners; padding comes after
    // clickable so the whole 30dp key stays tappable.
    val itemModifier =
        Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(shape)
            .background(bgColor)
            .clickable(ms, null, onClick = clickAction)
            .padding(horizontal = 6.dp, vertical = 0.dp)

    Box(Modifier.then(itemModifier), contentAlignment = Alignment.Center) {
        Text(
            text       = cmd.name,
            color      = colorResource(R.color.textColor),
            fontSize   = 11.sp,
            maxLines   = 1,
            overflow   = TextOverflow.Ellipsis
        )
    }
}

@Composable
private fun FilterInput(s: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    val ms = remember { MutableInteractionSource() }
    val isFocused by ms.collectIsFocusedAsState()
    val hlColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val normColor = colorResource(id = R.color.subTextColor)

    Column(modifier = modifier.fillMaxWidth().height(FILTER_ROW_HEIGHT), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Takes whatever the 50dp column leaves after the 1dp or 2dp underline below.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.weight(1f).fillMaxWidth()) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The hint is drawn under the field at the same top-start spot and only while the
                // text is empty.
                if (s.isEmpty()) { Text(text = stringResource(R.string.filter_keywords), color = colorResource(R.color.hintTextColor), fontSize = 14.sp, maxLines = 1) }
                BasicTextField(value = s, onValueChange = onValueChange, textStyle = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 14.sp), cursorBrush = SolidColor(hlColor), singleLine = true, interactionSource = ms, modifier = Modifier.fillMaxWidth())
            }
            // The clear icon shows only while focused with text; clicking it passes "" so the hint
            // returns.
            if (isFocused && s.isNotEmpty()) {
                val clearSource = remember { MutableInteractionSource() }
                val handleXClick = remember(onValueChange) { { onValueChange("") } }
                Image(painter = painterResource(id = R.drawable.ic_clear_20dp), contentDescription = null, modifier = Modifier.clickable(clearSource, null, onClick = handleXClick))
            }
        }
        // The underline thickens to 2dp in the accent colour while focused, otherwise 1dp in the
        // sub-text colour.
        Box(modifier = Modifier.fillMaxWidth().height(if (isFocused) 2.dp else 1.dp).background(if (isFocused) hlColor else normColor))
    }
}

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
    // All state arrives through parameters and every change goes out through callbacks. The screen
    // holds no state except the list scroll position.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .pageBottomInset(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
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

        // The filter bar is shown and hidden by `showStats`, not by a separate flag. The 200ms
        // timing applies to both directions.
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

        // The counters are shown exactly as passed in, with no formatting or capping.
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
            // The Box gives the list the height left between the count bar and the write panel.
            // The weight gives the list only the height the write panel leaves free, which is less
            // while the panel is shown.
            LogList(
                list = logs,
                autoScroll = autoScroll,
                selectedIndex = selectedIndex,
                onLogLongClick = onLogLongClick
            )

            // The tip is drawn over the top-left corner of the list, because the Box stacks its
            // children.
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
 * The semi-transparent grey keeps the log rows underneath visible. Dismissal is left to the caller
 * through the callback.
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
 * `selectedIndex` is compared with `item.id`, not with a position in the list. The long-click
 * callback likewise reports the id.
 */
@Composable
private fun LogList(
    list: List<RealtimeLog>,
    autoScroll: Boolean,
    selectedIndex: Int,
    onLogLongClick: (Int) -> Unit
) {
    // The list state is remembered here, so the scroll position survives recomposition but belongs
    // to this composable.
    val listState = rememberLazyListState()

    // 自动滚动到接收
    if (autoScroll) {
        // 从末尾起统计每个位置及其之后的接收条数
        val receivedCounter = remember(list.size, selectedIndex) {
            // Slot i holds the number of received entries from i to the end of the list. Example:
            // for [sent, recv, sent, recv] the array is [2, 2, 1, 1]. The array is rebuilt only
            // when the list size or the selection changes, so replacing entries without changing
            // the size keeps the old counts.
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

        // The effect is keyed on the size alone. It reruns when an entry is added or removed, not
        // when entries change in place. Relaunching it cancels a scroll that is still animating.
        LaunchedEffect(list.size) {
            // Without this guard an empty list would read index -1 of an empty array and throw.
            if (list.isNotEmpty()) {
                // The target is the value stored for the last entry. That value is 1 when the last
                // log was received and 0 when it was sent.
                listState.animateScrollToItem(
                    index = receivedCounter[list.size - 1],
                )
            }
        }
    }

    // Log rows are stacked with no gap. Only 8dp of padding is added above the first row and below
    // the last.
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 8.dp)
    ) {
        // Keys come from `item.id`, so ids must be unique within the list, because LazyColumn
        // rejects duplicate keys. The `contentType` value lets sent and received rows reuse only
        // their own kind of composition.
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
 * The action buttons are held at 32dp with 18dp icons to keep the bar short.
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
 * This is an extension on AnimatedVisibilityScope so that `animateEnterExit` is available. It can
 * only be called from inside AnimatedVisibility content.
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
        // The field slides in from the right by its own width and leaves to the left, on top of
        // the parent's vertical expand and shrink.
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

        // The icon reflects the current state: a down arrow while auto scroll is on, a forward
        // arrow while it is off.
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
 * This is an extension on RowScope, so its children are laid out in the top bar's row.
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
    // The button keeps a 70dp minimum width whether it reads "Connect" or "Disconnect".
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
    // File transfer is offered only while receiving is enabled.
    if (isReceiveEnabled) {
        IconButton(onClick = onTransferFile) {
            Icon(Icons.Default.OpenInNew, contentDescription = "Transfer File")
        }
    }
}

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
    // Both slides move by the panel's full height, so the panel enters from and leaves past the
    // bottom edge.
    AnimatedVisibility(
        visible = showWritePanel,
        enter = slideInVertically { it },
        exit = slideOutVertically { it }
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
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
                    // Text that does not parse as a Long becomes 0. That covers empty text, a lone
                    // "-" and numbers beyond the Long range. Negative values are clamped to 0, so
                    // `onDelayChange` never receives a negative delay. Because the field shows
                    // `delayMillis`, clearing it displays "0".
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

            // Any encoding whose name starts with "HEX" edits `hexContent`; every other encoding
            // edits `asciiContent`. The two buffers are kept apart, so switching encoding shows
            // the other buffer instead of converting the text.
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

                // Only sending follows `writeEnabled`. The settings button next to it is always
                // enabled.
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

            // The edit button animates in and out. The hint text below swaps without animation.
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
            // When no commands exist, a hint replaces the chip row. The close button therefore
            // appears only while commands are present.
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
                    // Each chip sends its own `FastSendCmd` object, not its position in the list.
                    fastSendCmds.forEach { pair ->
                        Surface(
                            modifier = Modifier.size(40.dp),
                            shape = CircleShape,
                            tonalElevation = 4.dp,
                            shadowElevation = 4.dp,
                            onClick = { onCusKeyClick(pair) }
                        ) {
                            Box(Modifier.fillMaxSize()) {
                                // The circle is only 40dp wide. A long name is cut from the start,
                                // so its end stays visible on one line.
                                Text(
                                    pair.name, modifier = Modifier.align(Alignment.Center),
                                    overflow = TextOverflow.StartEllipsis,
                                    maxLines = 1
                                )
                            }
                        }
                    }

                    // This button only calls `onCloseCusKeys`. What it clears is decided by the
                    // caller.
                    IconButton(onClick = onCloseCusKeys) {
                        Icon(Icons.Default.Clear, contentDescription = "Clear")
                    }
                    // Inside FlowRow the weight makes this zero-height spacer take whatever width
                    // is left on its line.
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
 * The row text is monospaced at 12sp. It is black unless the row is selected, where it uses the
 * theme's on-container colour.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun RealtimeLogItem(
    item: RealtimeLog,
    isSelected: Boolean,
    onLongClick: () -> Unit
) {
    // Selection wins over error, and error wins over direction. A selected error row therefore
    // shows the selection colour, not the error colour.
    val background = when {
        isSelected -> MaterialTheme.colorScheme.tertiaryContainer
        item.errorCode != null -> Color(240, 191, 124)
        item.isSent -> Color(152, 251, 152)
        else -> Color(135, 206, 250)
    }
    ProvideTextStyle(
        TextStyle(
            color = if (isSelected) MaterialTheme.colorScheme.onTertiaryContainer else Color.Black,
            fontSize = 12.sp,
            fontFamily = FontFamily.Monospace
        )
    ) {
        // Both tap and long press call `onLongClick`, so a plain tap selects the entry too.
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
                // 12 × 1.2 gives 14.4sp of line height for the 12sp font set above.
                Text(item.timeStr, lineHeight = (12 * 1.2f).sp)
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Only the fields that are not null take part in the weighting. With just
                    // `ascii` and `hex` present, each gets half the width. With all three present,
                    // the split is 37.5%, 37.5% and 25%.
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

// Actions of the device screen's top bar: connect toggle and overflow menu
@Composable
private fun RowScope.TopBarActions(
    connect: Boolean,
    onToggle: () -> Unit,
    onExportLog: () -> Unit,
    onShareLogs: () -> Unit,
    isGatt: Boolean,
    onTransferFile: () -> Unit,
) {
    // The label follows the connect flag directly: true shows the connect string and false the
    // disconnect string, while onToggle is the same callback in both cases.
    PixelSppTopBarAction(
        stringResource(
            if (connect) {
                AppResources.StringIds.connect
            } else {
                AppResources.StringIds.disconnect
            }
        ), onToggle
    )

    // Menu items are label-to-callback pairs shown in the order added; the file transfer entry is
    // appended last and only for GATT connections.
    PixelSppTopBarOverflow(
        buildList {
            add(stringResource(AppResources.StringIds.export_log) to onExportLog)
            add(stringResource(AppResources.StringIds.share_logs) to onShareLogs)
            if (isGatt) {
                add(stringResource(AppResources.StringIds.transfer_file) to onTransferFile)
            }
        }
    )
}

// Animated content of the device screen showing the receive settings
@Composable
private fun AnimatedVisibilityScope.ReceiveSettingContent(
    filterText: String,
    autoScroll: Boolean,
    displaySend: Boolean,
    selectedFormat: String,
    onFilterChange: (String) -> Unit,
    onAutoScroll: (Boolean) -> Unit,
    onDisplaySend: (Boolean) -> Unit,
    onEncodingClick: () -> Unit,
    onFullScreen: () -> Unit,
) {
    // Every argument is passed by position, so this parameter list must stay in the same order as
    // ReceiveSetting's, or callbacks and flags of the same type get swapped silently.
    ReceiveSetting(
        filterText,
        autoScroll,
        displaySend,
        selectedFormat,
        onFilterChange,
        onAutoScroll,
        onDisplaySend,
        onEncodingClick,
        onFullScreen,
    )
}

@Composable
@Suppress("MagicNumber", "ModifierComposed")
private fun ReceiveSetting(
    filterText: String,
    autoScroll: Boolean,
    displaySend: Boolean,
    selectedFormat: String,
    onFilterChange: (String) -> Unit,
    onAutoScroll: (Boolean) -> Unit,
    onDisplaySend: (Boolean) -> Unit,
    onEncodingClick: () -> Unit,
    onFullScreen: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth(),
        Arrangement.Top,
        Alignment.Start
    ) {

        // 正则过滤输入框
        FilterInput(filterText, onFilterChange, Modifier.padding(horizontal = 10.dp))

        // 设置项
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 10.dp),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {

            // Fixed 80 × 28 dp size keeps the selector from growing with the format text.
            EncodingSelector(
                selectedFormat,
                true,
                onEncodingClick,
                Modifier
                    .size(width = 80.dp, height = 28.dp)
            )

            // The weighted spacer takes all spare width, pushing the two check labels and the
            // full-screen button to the row's end.
            Spacer(Modifier.weight(1f))

            CheckLabel(stringResource(AppResources.StringIds.display_send), displaySend, onDisplaySend)

            Spacer(Modifier.width(8.dp))

            CheckLabel(stringResource(AppResources.StringIds.auto_scroll), autoScroll, onAutoScroll)

            Spacer(modifier = Modifier.width(8.dp))

            // Full screen button without ripple indication
            Box(
                Modifier
                    .size(34.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onFullScreen() }
                    .padding(2.dp),
                contentAlignment = Alignment.Center
            ) {
                // The 2 dp padding comes after clickable, so the whole 34 dp box takes taps while
                // the icon fills the inner 30 dp (34 − 2 × 2). The tint uses the theme's
                // colorPrimary, and the null content description leaves the icon unnamed for
                // accessibility.
                Image(
                    painterResource(AppResources.DrawableIds.full_screen),
                    null,
                    Modifier.fillMaxSize(),
                    colorFilter = ColorFilter.tint(attrColor(androidx.appcompat.R.attr.colorPrimary))
                )
            }
        }
    }
}

private const val CHANNEL_POLL_INTERVAL_MS = 5_000L

private const val PACKAGE_REFRESH_INTERVAL_MS = 250L

private const val GESTURE_USAGE_REFRESH_INTERVAL_MS = 1_000L

private const val BUDS_INFO_REFRESH_INTERVAL_MS = 20L

private const val SCROLL_PIXELS_PER_DEGREE = 10f

data class FirmwarePackageTarget(
    val displayName: String,
    val chipValue: Int,
    val scopeValue: Int,
    val hasScope: Boolean,
)

data class FirmwarePackageInfo(
    val path: String,
    val name: String,
    val chipValue: Int,
    val scopeValue: Int,
)

private data class GestureUsageUiState(
    val session: GestureUsageRenderSession = GestureUsageLoadRequested,
    val entries: List<GestureUsageEntry> = emptyList(),
)

private sealed interface GestureUsageRenderSession

private object GestureUsageLoadRequested : GestureUsageRenderSession

private object GestureUsageSchedulerFailed : GestureUsageRenderSession

private data class GestureUsageActive(
    val generation: Int,
) : GestureUsageRenderSession

private data class ButtonMappingSlotSpec(
    val buttonId: Int,
    val labelRes: Int,
)

private data class ParsedLightTimePayload(
    val value: String,
    val decodedValue: String,
    val activeValue: Int,
)

private data class ParsedEnginePayload(
    val entries: List<EngineDataItem>,
    val hasKnown: Boolean,
    val hasUnknown: Boolean,
    val unknownIds: Set<Int>,
)

private data class PackageFieldLabels(
    val chipLabel: String,
    val scopeLabel: String,
    val profilesLabel: String,
)

private data class FirmwareInstallFeeds(
    val progress: StateFlow<FirmwareInstallProgress>,
    val log: SharedFlow<String>,
    val sessionState: StateFlow<FirmwareSessionState>,
)

private data class FirmwareHydrationState(
    val hydrated: Boolean,
    val wasConnected: Boolean,
    val generation: Int,
)

fun buildFirmwarePackageTarget(
    displayName: String,
    chipValue: Int,
    scopeValue: Int,
    hasScope: Boolean,
): FirmwarePackageTarget = FirmwarePackageTarget(
    displayName = displayName,
    chipValue = chipValue,
    scopeValue = scopeValue,
    hasScope = hasScope,
)

/**
 * A null path becomes an empty string. Chip and scope always start at 0.
 */
fun buildFirmwarePackageInfo(path: String?, name: String): FirmwarePackageInfo = FirmwarePackageInfo(
    path = path ?: "",
    name = name,
    chipValue = 0,
    scopeValue = 0,
)

fun buildAudioCodecEntry(
    displayName: String,
    codec: SelectableState<Int?>,
): AudioCodecEntry? = AudioCodecEntry(
    displayName = displayName,
    codec = codec,
)

fun selectedAudioCodecIndex(
    audioCodec: List<AudioCodecEntry>,
    selectedCodec: SelectableState<Int?>,
): Int = audioCodec.indexOfFirst { entry -> entry.codec.value == selectedCodec.value }.coerceAtLeast(0)

fun findAudioCodecLabel(
    audioCodec: List<AudioCodecEntry>,
    selectedValue: Int?,
): String? = audioCodec.firstOrNull { entry -> entry.codec.value == selectedValue }?.displayName

@Composable
private fun WriteInputField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    isHex: Boolean,
) {
    val focusInteractionSource = remember { MutableInteractionSource() }
    val isFocused by focusInteractionSource.collectIsFocusedAsState()
    val accentColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val normalLineColor = colorResource(AppResources.ColorRes.subTextColor)
    // Local TextFieldValue state holds the cursor and selection, which a plain String value cannot
    // carry.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Resyncs only when the caller's value differs from the local text, for example after an
    // outside reset. The cursor then goes to the end. An echo of the user's own typing matches, so
    // it never moves the cursor.
    LaunchedEffect(value) { if (value != textFieldValue.text) textFieldValue = TextFieldValue(value, TextRange(value.length)) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The field grows with its content between 40dp and 100dp.
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = 40.dp, max = 100.dp), contentAlignment = Alignment.TopStart) {
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    // In hex mode only hex digits and spaces are accepted
                    val filtered = if (isHex) {
                        newValue.text.filter { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ' ' }
                    } else {
                        newValue.text
                    }
                    textFieldValue = if (filtered != newValue.text) TextFieldValue(filtered, TextRange(newValue.selection.end.coerceAtMost(filtered.length))) else newValue
                    if (filtered != value) onValueChange(filtered)
                },
                modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 8.dp, end = if (isFocused && textFieldValue.text.isNotEmpty()) 24.dp else 0.dp, bottom = 8.dp),
                textStyle = TextStyle(
                    color = colorResource(AppResources.ColorRes.textColor),
                    fontSize = 13.sp,
                ),
                interactionSource = focusInteractionSource,
                cursorBrush = SolidColor(accentColor),
            )
            // The hint is drawn over the field only while the local text is empty.
            if (textFieldValue.text.isEmpty()) {
                Text(
                    text = hint,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                    color = colorResource(AppResources.ColorRes.hintTextColor),
                    fontSize = 13.sp,
                )
            }
            if (isFocused && textFieldValue.text.isNotEmpty()) {
                // This is remembered inside the conditional, so a new source is created each time
                // the icon reappears.
                val iconInteractionSource = remember { MutableInteractionSource() }
                Image(
                    painter = painterResource(id = AppResources.DrawableRes.ic_clear_20dp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(
                            interactionSource = iconInteractionSource,
                            indication = null,
                            onClick = {
                                textFieldValue = TextFieldValue("", TextRange(0))
                                onValueChange("")
                            },
                        ),
                )
            }
        }
        // The underline doubles to 2dp and takes the accent color while the field is focused.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isFocused) 2.dp else 1.dp)
                .background(if (isFocused) accentColor else normalLineColor),
        )
    }
}

private fun DrawScope.drawWritePanelDivider() {
    drawRect(brush = Brush.verticalGradient(listOf(WRITE_DIVIDER_TOP, WRITE_DIVIDER_BOTTOM)))
}

@Composable
private fun WritePanel(
    state: DataState,
    device: BluetoothDevice?,
    actions: DeviceActions,
    writeUi: WriteUiState,
    modifier: Modifier = Modifier,
    onWriteClose: (() -> Unit)? = null,
) {
    // Writing is allowed only with a device present, no error and no connection in progress; the
    // settings toggle and the send button both depend on this.
    val canOperate = device != null && state.error == null && state.isConnecting.not()
    Column(
        modifier = modifier
            .background(Color.White)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .then(if (writeUi.showWriteSettings) Modifier.drawBehind { drawWritePanelDivider() } else Modifier),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        AnimatedVisibility(visible = writeUi.showWriteSettings) {
            WriteSettings(
                content = writeUi.content,
                writing = writeUi.writing,
                canOperate = canOperate,
                writeCount = writeUi.writeCount,
                onContentChange = actions.setWriteContent,
                onWrite = actions.write,
                onReset = actions.resetCount,
                previewData = actions.previewData,
                onWriteCountChange = actions.setWriteCount,
            )
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Disabling the icon does not hide settings that are already open, because
            // showWriteSettings is not tied to canOperate.
            WriteSettingIcon(R.drawable.ic_settings, enabled = canOperate, padding = 3.dp, onClick = actions.toggleWriteSettings)
            Spacer(modifier = Modifier.weight(1f))
            // Send also needs non-empty content, so an empty write is never sent from this button.
            WriteSendButton(
                canOperate = canOperate && writeUi.content.isNotEmpty(),
                onClick = { actions.readySend(writeUi.content, false) },
            )
        }
        // With the 6 dp column spacing, this leaves 8 dp below the button row.
        Spacer(modifier = Modifier.fillMaxWidth().height(2.dp))
    }
}

@Composable
private fun WriteSendButton(canOperate: Boolean, onClick: () -> Unit) {
    // The same source drives both the click and the pressed colour, so press feedback comes only
    // from the background swap.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val shape = RoundedCornerShape(2.dp)
    val base = attrColor(AppResources.ColorResources.colorBtnNormal)
    val press = attrColor(AppResources.ColorResources.colorBtnPress)
    // The disabled fill takes precedence, so a disabled button never shows the pressed colour.
    val bgColor = when {
        !canOperate -> DISABLED_FILL
        pressed -> press
        else -> base
    }
    Box(
        modifier = Modifier
            .height(WRITE_BUTTON_HEIGHT)
            .clip(shape)
            .background(bgColor)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = canOperate,
                onClick = onClick,
            )
            .padding(horizontal = 12.dp, vertical = 0.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(AppResources.StringIds.send),
            color = if (canOperate) Color.White else DISABLED_TEXT,
            fontSize = 14.sp,
            maxLines = 1,
        )
    }
}

@Composable
private fun WriteSettingIcon(res: Int, enabled: Boolean, padding: Dp, onClick: () -> Unit) {
    val bitmap = painterResource(res)
    // When disabled, the drawable is drawn with no tint in its own colours, not in a grey.
    val tintColor = if (enabled) attrColor(androidx.appcompat.R.attr.colorPrimary) else null
    Image(
        painter = bitmap,
        contentDescription = null,
        colorFilter = tintColor?.let { ColorFilter.tint(it) },
        modifier = Modifier
            .size(36.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .padding(padding),
    )
}

/**
 * Stateless: every value arrives as a parameter and every change leaves through a callback, so the
 * caller owns these settings and must recompose with new values.
 */
@Composable
private fun WriteSettings(
    encoding: String,
    encodingEnabled: Boolean,
    loopSend: Boolean,
    intervalMs: Long,
    onSelectEncoding: () -> Unit,
    onHistory: () -> Unit,
    onSendCmd: () -> Unit,
    onChangeLoopSend: (Boolean) -> Unit,
    onChangeIntervalMs: (Long) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 6.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Encoding selector & Right-side icons
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // encodingEnabled also gates both icons in this row, so one flag switches the whole
            // top row on or off together.
            EncodingSelector(
                encoding = encoding,
                enabled = encodingEnabled,
                onClick = onSelectEncoding,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .size(width = 80.dp, height = 28.dp)
            )
            Spacer(Modifier.width(8.dp))

            // History icon
            WriteSettingIcon(
                drawableId = AppResources.DrawableIds.history,
                enabled = encodingEnabled,
                innerPadding = 6.dp,
                onClick = onHistory,
            )
            Spacer(Modifier.width(4.dp))

            // Custom keys icon
            WriteSettingIcon(
                drawableId = AppResources.DrawableIds.ic_cus_key,
                enabled = encodingEnabled,
                innerPadding = 3.dp,
                onClick = onSendCmd,
            )
        }

        // Loop & delay row
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The box only mirrors loopSend; a tap reports through onChangeLoopSend and shows no
            // change until the caller passes the new value back.
            CheckLabel(
                text = stringResource(AppResources.StringIds.send_loop),
                checked = loopSend,
                onCheckedChange = onChangeLoopSend
            )
            Text(
                text = stringResource(AppResources.StringIds.delay_ms),
                modifier = Modifier.padding(start = 10.dp),
                color = colorResource(AppResources.ColorRes.textColor),
                fontSize = 14.sp
            )
            // The delay field follows encodingEnabled, but the loop checkbox above is never
            // disabled here, so loop mode can be toggled while the other write controls are
            // locked.
            DelayInput(
                intervalMs = intervalMs,
                enabled = encodingEnabled,
                onChange = onChangeIntervalMs
            )
        }
    }
}
