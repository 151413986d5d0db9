/*
 * Draws small Compose pieces for the device screen and adds one plain text scan. The pieces are a
 * tinted marker row with edit and delete icons, a digits-only number field whose width follows its
 * text, and a bordered encoding selector. The composables keep only state they remember
 * themselves, and changes leave through the callbacks passed in (onEdit, onDelete, onChange,
 * onClick). DelayInput keeps its own text so partial edits survive, and it re-syncs from value
 * when the caller changes it. extractHexAddress is plain Kotlin and returns the first 32-character
 * window that qualifies, or null.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.attrColor

@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MarkerItem(marker: DeviceMarker, currentLine: Long = -1L, onEdit: () -> Unit, onDelete: () -> Unit) {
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
        // This inner row has weight(1f), so it takes all the width left after the two fixed 8dp
        // icon boxes, and long marker text is ellipsized instead of pushing the icons off the row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(Dp(4f))
        ) {
            Box(
                modifier = Modifier.size(Dp(6f)).clip(CircleShape).background(marker.color)
            )
            // A long press copies the marker text through copyToClipboard. The empty onClick is
            // there because combinedClickable has no default for it.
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
            // The line label shows only for positive line numbers, so 0 and negative values hide
            // it. When it shows, its weight of 0.5 next to the text's weight of 1 gives it about a
            // third of the space left after the spacer.
            if (marker.lineNumber > 0L) {
                Spacer(modifier = Modifier.width(Dp(8f)))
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

/**
 * Holds what a marker editor needs: the palette, the starting text and colour, and a save callback
 * that gets the edited text and colour. The delete callback is optional and null by default.
 */
data class MarkerEditorConfig(val colors: List<Color>, val initialText: String, val initialColor: Color, val onSave: (String, Color) -> Unit, val onDelete: (() -> Unit)? = null)

@Composable
private fun DelayInput(value: Long, enabled: Boolean, onChange: (Long) -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    /**
     * The text is remembered once from the first value, so the field keeps what the user typed
     * across recompositions. The effect below brings it back in line with value.
     */
    var localText by remember { mutableStateOf(value.toString()) }

    val glowColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val textColor = colorResource(AppResources.ColorRes.textColor)

    val actualTextColor = if (enabled) textColor else textColor.copy(alpha = 0.38f)
    val textStyle = TextStyle(color = actualTextColor, fontSize = 14.sp)

    /**
     * Runs whenever the caller's value changes. It overwrites the text only when the text does not
     * already parse to that value. For example, typing "007" reports 7, and when the caller echoes
     * 7 back the text is not reset to "7". An outside change to 12 does replace it.
     */
    LaunchedEffect(value) {
        if (localText.toLongOrNull() != value) {
            localText = value.toString()
        }
    }

    val textMeasurer = rememberTextMeasurer()
    val density = androidx.compose.ui.platform.LocalDensity.current

    /**
     * Measures the current text in the field's style to size the column. Text 30dp wide gives a
     * 36dp column, and any text narrower than 44dp falls back to the 50dp minimum.
     */
    val textWidth = with(density) {
        textMeasurer.measure(AnnotatedString(localText), textStyle).size.width.toDp()
    }

    val inputWidth = maxOf(50.dp, textWidth + 6.dp)

    Column(modifier = Modifier.width(inputWidth)) {
        // An edit that contains any non-digit, including a minus sign, is dropped whole, so the
        // text stays digits only. An empty string is kept as text but reports nothing, because
        // toLongOrNull gives null for it. A digit run too long for a Long likewise updates the
        // text without calling onChange.
        androidx.compose.foundation.text.BasicTextField(value = localText, onValueChange = {
            if (it.all { char -> char.isDigit() }) {
                localText = it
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
        // While focused, the underline grows to 2dp and takes the accent colour. Otherwise it is
        // 1dp in the sub-text colour.
        Box(modifier = Modifier.fillMaxWidth().height(if (isFocused) 2.dp else 1.dp).background(if (isFocused) glowColor else colorResource(AppResources.ColorRes.subTextColor)))
    }
}

/**
 * Shows the current encoding as a bordered label with an expand arrow. Clicks reach onClick only
 * while connected, and no ripple is drawn because indication is null. The 18dp end padding on the
 * text keeps it from running under the 12dp arrow.
 */
@Composable
private fun EncodingSelector(value: String, connected: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    Box(modifier = modifier.clickable(interactionSource = interactionSource, indication = null, enabled = connected, onClick = onClick).border(1.dp, colorResource(AppResources.ColorRes.subTextColor)).padding(start = Dp(4f)), contentAlignment = Alignment.CenterStart) {
        Text(text = value, color = colorResource(AppResources.ColorRes.textColor), fontSize = 11.sp, maxLines = 1, modifier = Modifier.padding(end = Dp(18f)))
        Image(painter = painterResource(AppResources.DrawableIds.expand), contentDescription = null, modifier = Modifier.align(Alignment.CenterEnd).padding(end = Dp(4f)).size(Dp(12f)), colorFilter = ColorFilter.tint(colorResource(AppResources.ColorRes.subTextColor)))
    }
}

/**
 * Slides a 32-character window across the lowercased name. It returns the first window that has
 * only 0-9 and a-f, is not one repeated character, and passes the check below. A name shorter than
 * 32 characters gives null.
 */
private fun extractHexAddress(name: String): String? {
    val strippedName = name.lowercase()
    for (i in strippedName.indices) {
        // A start index too close to the end cannot hold a full window, so it is skipped and not
        // treated as an error.
        if (i + 32 <= strippedName.length) {
            val sub = strippedName.substring(i, i + 32)
            var isValid = true
            for (c in sub) {
                if (!(c.isDigit() || c in 'a'..'f')) {
                    isValid = false
                    break
                }
            }
            // The set-size test rejects uniform windows; for example, 32 zeros pass the hex test
            // but fail here. Any window that is returned is lowercase, because it is cut from
            // strippedName.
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
