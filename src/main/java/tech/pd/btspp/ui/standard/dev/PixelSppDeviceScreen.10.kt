/*
 * Draws the write panel of a device screen: a text or hex input, a send button and an arrow that
 * expands a row of auto-send controls (interval, checkbox, start, stop and clear). WritePanel
 * holds no state of its own. Mode, the field values, the interval, the expanded and showKeys flags
 * and the auto-send flag all come in as parameters, and every user action goes out through a
 * callback. The caller must therefore keep these values and recompose with new ones. When showKeys
 * is true, a custom keys panel is laid over the whole content box.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.core.tween
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.ui.compose.attrColor

/**
 * Shared by the arrow box and the three buttons in the expanded row, so those controls all get the
 * same height.
 */
private val WRITE_BUTTON_HEIGHT = 32.dp

/**
 * Stateless composable. Tapping the arrow or editing a field changes nothing until the caller
 * feeds the new value back in, so a caller that ignores a callback leaves the panel unchanged.
 */
@Composable
private fun WritePanel(
    expanded: Boolean,
    mode: String,
    hexValue: String,
    textValue: String,
    sendEnabled: Boolean,
    autoSend: Boolean,
    interval: Long,
    fastSendCmds: List<FastSendCmd>,
    showKeys: Boolean,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onClear: () -> Unit,
    onAutoChanged: (Boolean) -> Unit,
    onIntervalChanged: (Long) -> Unit,
    onHexChanged: (String) -> Unit,
    onTextChanged: (String) -> Unit,
    onSend: () -> Unit,
    onSendClick: () -> Unit,
    onAddKey: () -> Unit,
    onFastSend: (FastSendCmd) -> Unit,
    onClose: () -> Unit
) {
    val density = LocalDensity.current
    // Converts one pixel to dp, so the top border is one physical pixel at any density. For
    // example, at density 3 this gives about 0.333dp.
    val borderWidth = with(density) { 1.toDp() }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Top border
        Box(
            modifier = Modifier.fillMaxWidth().height(borderWidth).drawBehind {
                // The line is drawn at y = 0.5 so it sits in the middle of the one-pixel-high box.
                drawLine(Color(0xFFDDDDDD), Offset(0f, 0.5f), Offset(size.width, 0.5f))
            }
        )

        // This Box exists so the keys panel below can use matchParentSize. That modifier takes the
        // size the Box gets from the column without changing it, so the overlay covers exactly the
        // input row plus any expanded controls.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // Input Area
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 10.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The exact string "hex" selects the hex field. Any other mode, including
                        // an empty string, shows the text field. Each field writes back through
                        // its own callback, so the hex and text values are kept apart, and
                        // switching mode shows the other value without clearing either.
                        if (mode == "hex") {
                            WriteInputField(hexValue, onHexChanged, stringResource(R.string.input_demo), true)
                        } else {
                            WriteInputField(textValue, onTextChanged, stringResource(R.string.any_characters), false)
                        }
                    }

                    // Buttons Area
                    WriteSendButton(sendEnabled, onSend)

                    // A 40dp tap area with no ripple (indication is null). Its interaction source
                    // is remembered so the same one is kept across recompositions. It calls
                    // onSendClick, not onSend. The arrow is rotated 180 degrees while collapsed
                    // and 0 while expanded, but only the caller can flip expanded.
                    Box(
                        modifier = Modifier
                            .width(40.dp)
                            .height(WRITE_BUTTON_HEIGHT)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onSendClick
                            ).padding(4.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(R.drawable.expand_double),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize().rotate(if (expanded) 0f else 180f),
                            colorFilter = ColorFilter.tint(
                                attrColor(androidx.appcompat.R.attr.colorPrimary)
                            )
                        )
                    }
                }

                // The menu content below the row
                AnimatedVisibility(
                    visible = expanded,
                    enter = expandVertically(animationSpec = tween(200)),
                    exit = shrinkVertically(animationSpec = tween(200)),
                ) {
                    // Lives inside AnimatedVisibility, which slides it open or shut over 200ms.
                    // While hidden, it adds no height to the panel.
                    Column(Modifier.wrapContentWidth()) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Text(stringResource(R.string.interval_label), fontSize = 10.sp, color = Color.Gray)
                            // The field shows interval.toString(), and each edit goes through
                            // toLongOrNull, which falls back to 0. Blank or non-numeric text such
                            // as "" or "12a" therefore becomes 0. A number too large for a Long
                            // also becomes 0, since toLongOrNull returns null for it. Because the
                            // shown text always comes from the Long, a cleared field shows "0".
                            // Typing "5" after that gives "05", which parses to 5 and is shown as
                            // "5". The decorationBox draws only the bare field, with no
                            // placeholder.
                            BasicTextField(
                                value = interval.toString(),
                                onValueChange = { onIntervalChanged(it.toLongOrNull() ?: 0L) },
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .width(60.dp)
                                    .background(
                                        Color.LightGray.copy(alpha = 0.2f),
                                        RoundedCornerShape(4.dp)
                                    )
                                    .padding(4.dp),
                                textStyle = TextStyle(fontSize = 12.sp),
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                decorationBox = { inner ->
                                    inner()
                                }
                            )
                            // Sends the new checked state out through onAutoChanged. The panel
                            // only shows the state again once the caller passes the new autoSend
                            // back in.
                            Checkbox(
                                checked = autoSend,
                                onCheckedChange = onAutoChanged,
                                modifier = Modifier.scale(0.8f)
                            )
                            // The label follows autoSend: it reads as the stop string while
                            // auto-send is on, and as the auto_calling string while it is off.
                            Text(
                                if (autoSend) stringResource(R.string.stop) else stringResource(R.string.auto_calling),
                                fontSize = 12.sp,
                                color = Color.DarkGray,
                                modifier = Modifier.fillMaxWidth(),
                                maxLines = 1,
                                textAlign = TextAlign.Start
                            )
                            // Start, stop and clear each call their callback directly, with no
                            // check against autoSend here, so any ordering or guarding of these
                            // actions is up to the caller.
                            Button(
                                onClick = onStart,
                                modifier = Modifier.height(WRITE_BUTTON_HEIGHT),
                                shape = RoundedCornerShape(4.dp),
                                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
                            ) {
                                Text(stringResource(R.string.start), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            // Same size and shape as the start button, but with a red container
                            // colour.
                            Button(
                                onClick = onStop,
                                modifier = Modifier.height(WRITE_BUTTON_HEIGHT),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF44336)),
                                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
                            ) {
                                Text(stringResource(R.string.stop), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                            // Same shape again, with a grey container colour.
                            Button(
                                onClick = onClear,
                                modifier = Modifier.height(WRITE_BUTTON_HEIGHT),
                                shape = RoundedCornerShape(4.dp),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF9E9E9E)),
                                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
                            ) {
                                Text(stringResource(R.string.empty), fontSize = 10.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            }
                        }
                    }
                }
            }
            // Drawn after the column in the same Box, so it paints on top and covers both the
            // input row and any expanded controls. Because showKeys belongs to the caller, hiding
            // the panel depends on the caller reacting to onClose.
            if (showKeys) {
                CustomKeysPanel(fastSendCmds, onAddKey, onClose, onFastSend, Modifier.matchParentSize())
            }
        }
    }
}
