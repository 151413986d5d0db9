/*
 * Defines two small composables for the device screen. One is a fast-send key that shows a
 * command's name and calls back on tap. The other is a single-line filter field with a hint, a
 * clear button and an underline. Each keeps a remembered MutableInteractionSource and reads its
 * pressed or focused state to pick colors and sizes, passing a null indication so no default
 * ripple is drawn. The filter field holds no text of its own: the caller owns the string and gets
 * every edit, including clearing, through onValueChange.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.ui.compose.attrColor

// Background colors of a fast-send key, idle and while pressed
private val KEY_NORMAL = Color(0xFFE0E0E0)
private val KEY_PRESSED = Color(0xFFD0D0D0)

@Composable
internal fun FastSendKeyItem(cmd: FastSendCmd, onClick: () -> Unit) {
    val shape = RoundedCornerShape(3.dp)
    // Remembered so the same source survives recomposition; clickable reports presses into it, and
    // the collected pressed state chooses between KEY_PRESSED and KEY_NORMAL.
    val ms = remember { MutableInteractionSource() }
    val isPressed by ms.collectIsPressedAsState()
    val bgColor = if (isPressed) KEY_PRESSED else KEY_NORMAL
    // Keyed on onClick, so a new lambda is built only when the caller passes a different callback.
    val clickAction = remember(onClick) { { onClick() } }
    // clip comes before background so the color fills only the rounded shape, and the padding
    // comes last so it sits inside the clickable area.
    val itemModifier =
        Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(shape)
            .background(bgColor)
            .clickable(ms, null, onClick = clickAction)
            .padding(horizontal = 6.dp, vertical = 0.dp)

    Box(Modifier.then(itemModifier), contentAlignment = Alignment.Center) {
        // The name is cut to one line with an ellipsis so it fits the 30dp key height.
        Text(
            text       = cmd.name,
            color      = colorResource(R.color.textColor),
            fontSize   = 11.sp,
            maxLines   = 1,
            overflow   = TextOverflow.Ellipsis
        )
    }
}

/**
 * Covers the whole filter column, text row and underline together.
 */
private val FILTER_ROW_HEIGHT = 50.dp

@Composable
private fun FilterInput(s: String, onValueChange: (String) -> Unit, modifier: Modifier = Modifier) {
    val ms = remember { MutableInteractionSource() }
    val isFocused by ms.collectIsFocusedAsState()
    val hlColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val normColor = colorResource(id = R.color.subTextColor)

    Column(modifier = modifier.fillMaxWidth().height(FILTER_ROW_HEIGHT), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The weight lets this row take whatever height the underline leaves.
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start, modifier = Modifier.weight(1f).fillMaxWidth()) {
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                // The hint is drawn only while the text is empty, stacked at top-start under the
                // field in the same Box.
                if (s.isEmpty()) { Text(text = stringResource(R.string.filter_keywords), color = colorResource(R.color.hintTextColor), fontSize = 14.sp, maxLines = 1) }
                BasicTextField(value = s, onValueChange = onValueChange, textStyle = TextStyle(color = colorResource(id = R.color.textColor), fontSize = 14.sp), cursorBrush = SolidColor(hlColor), singleLine = true, interactionSource = ms, modifier = Modifier.fillMaxWidth())
            }
            // The clear icon appears only when the field is focused and holds text; tapping it
            // sends "" through onValueChange, which shows the hint again and hides the icon.
            if (isFocused && s.isNotEmpty()) {
                val clearSource = remember { MutableInteractionSource() }
                val handleXClick = remember(onValueChange) { { onValueChange("") } }
                Image(painter = painterResource(id = R.drawable.ic_clear_20dp), contentDescription = null, modifier = Modifier.clickable(clearSource, null, onClick = handleXClick))
            }
        }
        // The underline is 2dp in the accent color while focused and 1dp in the sub-text color
        // otherwise.
        Box(modifier = Modifier.fillMaxWidth().height(if (isFocused) 2.dp else 1.dp).background(if (isFocused) hlColor else normColor))
    }
}
