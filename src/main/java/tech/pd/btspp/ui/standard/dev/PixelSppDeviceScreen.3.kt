/*
 * Draws a white panel of custom keys: a 30dp header row with a title, an edit link and a close
 * icon, then a one-pixel divider, then a four-column grid holding one tile per FastSendCmd. The
 * panel keeps no state of its own; edit, close and tile taps are all passed up through the
 * callbacks. Each clickable element has its own MutableInteractionSource with indication set to
 * null, so taps show no ripple. The tiles instead react to a press by changing their border and
 * text colour.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.ui.compose.attrColor

/**
 * The caller supplies the list of commands and owns whatever the edit, close and item callbacks
 * do; modifier is applied to the outer Column before fillMaxSize.
 */
@Composable
private fun CustomKeysPanel(
    list: List<FastSendCmd>,
    onEdit: () -> Unit,
    onClose: () -> Unit,
    onItemClick: (FastSendCmd) -> Unit,
    modifier: Modifier = Modifier
) {
    // The empty onClick on the whole panel makes taps on blank areas count as handled, so they do
    // not reach content drawn beneath the panel. Because indication is null, this shows no
    // feedback.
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
        // Only the title uses this inset; the action row on the other side uses a separate 6dp end
        // padding.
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
                // The edit link is tinted with the theme's colorPrimary through attrColor, so it
                // follows the host theme rather than a fixed colour.
                val attColorPrimary = attrColor(attr = androidx.appcompat.R.attr.colorPrimary)
                val isScreenEditor = remember { MutableInteractionSource() }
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
                // Padding is applied after size and clickable, so the whole 30dp box responds to
                // taps while the drawn icon gets 30 - 2*6 = 18dp.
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
        // The divider's thickness is one physical pixel converted to dp, so it stays one pixel
        // wide at any density. For example, at density 3 it is about 0.33dp.
        Box(modifier = Modifier.fillMaxWidth()
            .height(dividerThicknessPx)
            .background(color = colorResource(AppResources.ColorRes.divider))
        )
        // weight(1f) gives the grid whatever height the Column has left after the header and
        // divider, so the grid scrolls within that space. GridCells.Fixed(4) splits the width,
        // minus 16dp of side padding and 3 x 4dp gaps, into four equal columns.
        LazyVerticalGrid(
            GridCells.Fixed(4),
            modifier = Modifier.fillMaxWidth().weight(1f).padding(top = 6.dp),
            contentPadding = PaddingValues(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // No key is given, so each tile's remembered interaction source belongs to its
            // position in the list rather than to a particular command.
            items(list) { model ->
                val isScreenItemInteract = remember { MutableInteractionSource() }
                // While a finger is down on a tile, isPressed is true and both the border and the
                // title switch from colorOnSurface to colorPrimary. They switch back on release.
                val isPressed by isScreenItemInteract.collectIsPressedAsState()
                val primaryColor = attrColor(attr = androidx.appcompat.R.attr.colorPrimary)
                val onSurface = attrColor(attr = com.google.android.material.R.attr.colorOnSurface)
                val borderColor = if (isPressed) primaryColor else onSurface
                val titleColor = (if (isPressed) primaryColor else onSurface)
                // The newline check reads model.content, but the result only sets the alignment of
                // model.name below: when content contains a newline, the name is left-aligned
                // instead of centred.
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
                    // The name shows at most two lines, and any extra text is cut off under Text's
                    // default overflow. The tile is at least 40dp tall and grows with the text.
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
