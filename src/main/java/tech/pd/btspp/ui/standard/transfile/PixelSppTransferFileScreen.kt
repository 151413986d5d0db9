/*
 * Draws a stateless file-transfer page in Compose: a top bar, the chosen path, a digits-only delay
 * field, select and send buttons, a progress bar with two labels, a status line and an embedded
 * Android view at the bottom. Every shown value arrives as a parameter and every user action
 * leaves through a callback, so the caller owns all state and must pass new values back before
 * anything changes on screen. While busy is true, the delay field and both buttons are disabled.
 * DelayField keeps only its own focus state, which it uses to draw its underline.
 */
package tech.pd.btspp.ui.standard.transfile

import android.view.View
import androidx.appcompat.R
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor
import tech.pd.btspp.ui.compose.pageBottomInset

/**
 * Text field with a hand-drawn underline; it holds no text of its own, so typed input appears only
 * after the caller feeds the filtered value back through value.
 */
@Composable
private fun DelayField(
    value: String,
    enabled: Boolean,
    onValueChange: (String) -> Unit
) {
    // Remembered so the same source survives recomposition; the text field reports focus into it,
    // and isFocused reads that focus back out.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val accent = attrColor(R.attr.colorAccent)
    val subTextColor = colorResource(AppResources.ColorRes.subTextColor)

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(
            modifier = Modifier
                .width(80.dp)
                .heightIn(min = 32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            BasicTextField(
                value = value,
                onValueChange = { text ->
                    onValueChange(text.filter { ch -> ch.isDigit() })
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 8.dp),
                enabled = enabled,
                textStyle = TextStyle(
                    color = colorResource(
                        if (enabled) AppResources.ColorRes.textColor
                        else AppResources.ColorRes.subTextColor
                    ),
                    fontSize = 14.sp
                ),
                singleLine = true,
                interactionSource = interactionSource,
                cursorBrush = SolidColor(accent)
            )
        }
        // Underline below the field: 2 dp in the accent color while focused, otherwise 1 dp in the
        // sub-text color.
        Box(
            modifier = Modifier
                .width(80.dp)
                .height(if (isFocused) 2.dp else 1.dp)
                .background(if (isFocused) accent else subTextColor)
        )
    }
}

/**
 * progress and max are raw counts, while percent and progressLabel are already-formatted strings
 * shown as given; adContainer is a View supplied by the caller and inserted as is.
 */
@Composable
fun PixelSppTransferFileScreen(
    title: String,
    path: String,
    delay: String,
    busy: Boolean,
    canSend: Boolean,
    progress: Int,
    max: Int,
    percent: String,
    progressLabel: String,
    state: String,
    adContainer: View,
    onBack: () -> Unit,
    onDelayChange: (String) -> Unit,
    onSelectFile: () -> Unit,
    onSend: () -> Unit
) {
    // Read once here and reused for the progress bar and its track.
    val accent = attrColor(R.attr.colorAccent)
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorRes.white))
            .pageBottomInset(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PixelSppTopBar(title = title, onBack = onBack)
        // weight(1f) lets this column take all height left after the top bar, which keeps the
        // embedded view pinned to the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
                Text(stringResource(AppResources.StringIds.file_colon), color = colorResource(AppResources.ColorRes.textColor), fontSize = 12.sp)
                Text(path, modifier = Modifier.padding(start = 10.dp), color = attrColor(R.attr.colorAccent), fontSize = 10.sp)
            }
            Row(
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Text(stringResource(AppResources.StringIds.delay_ms), color = colorResource(AppResources.ColorRes.textColor), fontSize = 14.sp)
                // The delay can only be edited while no transfer is busy.
                DelayField(
                    value = delay,
                    enabled = !busy,
                    onValueChange = onDelayChange
                )
            }
            Row(
                modifier = Modifier.padding(top = 10.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                PixelSppStrokeButton(stringResource(AppResources.StringIds.select_file), onSelectFile, enabled = !busy)
                // Send needs two conditions: not busy and canSend, so a file must be sendable by
                // the caller's rules and no transfer may be running.
                PixelSppStrokeButton(stringResource(AppResources.StringIds.send), onSend, modifier = Modifier.padding(start = 20.dp), enabled = !busy && canSend)
            }
            LinearProgressIndicator(
                progress = if (max > 0) (progress.toFloat() / max).coerceIn(0f, 1f) else 0f,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 20.dp)
                    .height(4.dp),
                color = accent,
                trackColor = accent.copy(alpha = 0.3f)
            )
            // The weighted spacer pushes progressLabel to the right edge, opposite percent.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                Text(percent, color = colorResource(AppResources.ColorRes.textColor), fontSize = 12.sp)
                Spacer(Modifier.weight(1f))
                Text(progressLabel, color = colorResource(AppResources.ColorRes.textColor), fontSize = 12.sp)
            }
            Text(state, modifier = Modifier.padding(top = 20.dp), color = colorResource(AppResources.ColorRes.textColor), fontSize = 14.sp)
        }
        // The factory returns the caller's existing view instead of creating one, so adContainer
        // must not already have a parent when it is inserted, or Android throws.
        AndroidView(
            factory = { adContainer },
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        )
    }
}
