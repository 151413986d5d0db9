/*
 * Draws a settings list screen with Compose: a white full-screen column holding a top bar and a
 * lazy list built from the caller's rows. Each row becomes either a 10dp gap or a 46dp tappable
 * item with a title, an optional value, an optional arrow and an optional animated switch. Taps
 * and switch toggles go back through callbacks that receive the row's action. No on/off state is
 * kept here, so the switch only moves once the caller passes rows with a new switchOn.
 */
package tech.pd.btspp.ui.standard.others

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.attrColor

@Composable
fun PixelSppSettingsScreen(
    rows: List<SettingsRow>,
    onBack: () -> Unit,
    onRowClick: (SettingsAction) -> Unit,
    onSwitchChange: (SettingsAction, Boolean) -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        PixelSppTopBar(stringResource(AppResources.StringIds.settings), onBack)
        LazyColumn(Modifier.fillMaxWidth()) {
            // No key is given and every item has the same null content type, so items are tracked
            // by their index alone.
            items(
                count = rows.size,
                contentType = { null }
            ) {
                val row = rows[it]
                // Spacer rows never call either callback, so their action is ignored.
                if (row.isSpace) {
                    Spacer(Modifier.fillMaxWidth().height(10.dp))
                } else {
                    val onClick = { onRowClick(row.action) }
                    // This "it" is the requested switch value, which hides the outer index.
                    val onCheckedChange: (Boolean) -> Unit = { onSwitchChange(row.action, it) }
                    SettingsRowItem(row, onClick, onCheckedChange)
                }
            }
        }
    }
}

@Composable
private fun SettingsRowItem(row: SettingsRow, onClick: () -> Unit, onCheckedChange: (Boolean) -> Unit) {
    // The remembered source supplies the press state that tints the background, because indication
    // is null and no ripple is drawn.
    val source = remember { MutableInteractionSource() }
    val isPress by source.collectIsPressedAsState()
    Column(
        modifier = Modifier.fillMaxWidth().height(46.dp)
            .background(if (isPress) Color(0x0A_00_00_00) else Color.White)
            .clickable(interactionSource = source, indication = null, onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f) gives this row the 46dp height minus the 1dp divider, which is 45dp.
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(start = 20.dp, end = 20.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The title's weight pushes the value, arrow and switch to the end of the row.
            Text(
                text = row.content,
                modifier = Modifier.weight(1f),
                color = colorResource(AppResources.ColorIds.textColor),
                fontSize = 14.sp,
            )
            // An empty value string draws no text at all.
            if (row.value.isNotEmpty())
                Text(
                    text = row.value,
                    modifier = Modifier.padding(end = if (row.showArrow) 9.dp else 0.dp),
                    color = if (row.valueColor != null) colorResource(row.valueColor) else colorResource(AppResources.ColorIds.subTextColor),
                    fontSize = 12.sp,
                )
            if (row.showArrow)
                Icon(
                    painterResource(AppResources.DrawableIds.right_arrow),
                    null,
                    Modifier.size(9.dp, 16.dp),
                    tint = Color.Unspecified
                )
            if (row.showSwitch)
                // The switch reports the inverted switchOn value through its own clickable, which
                // is separate from the row's onClick.
                SettingsSwitch(row.switchOn, onCheckedChange, Modifier.padding(start = 8.dp))

        }
        // Draws a 1dp divider under each item.
        Box(
            Modifier.fillMaxWidth().height(1.dp).background(colorResource(AppResources.ColorIds.dividerLight))
        )
    }
}

/** 自定义开关：轨道颜色与滑块位置以 200ms 动画过渡。 */
@Composable
private fun SettingsSwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    val source = remember { MutableInteractionSource() }
    val onColor = attrColor(androidx.appcompat.R.attr.colorPrimary)
    val trackWidth = 44.dp
    val trackHeight = 24.dp
    val thumbSize = 18.dp
    // (24 - 18) / 2 gives 3, a plain Float of dp that centres the thumb vertically and keeps the
    // same inset at both ends.
    val thumbPadding = (trackHeight - thumbSize).value / 2
    val trackColor by animateColorAsState(
        if (checked) onColor.copy(alpha = 0.60f) else Color(0xFF_CC_CC_CC),
        tween(200), label = "switchTrack"
    )
    // When off, the offset is 3dp. When on, it is 44 - 18 - 3 = 23dp, so the thumb's right edge
    // sits 3dp from the track's end.
    val thumbOffset by animateDpAsState(
        if (checked) (trackWidth - thumbSize - thumbPadding.dp) else thumbPadding.dp,
        tween(200), label = "switchThumb"
    )
    // RoundedCornerShape(50) means 50 percent corners, which makes a pill. A tap requests
    // !checked, but the switch animates only after the caller changes checked.
    Box(
        modifier = modifier
            .width(trackWidth).height(trackHeight)
            .clip(RoundedCornerShape(50))
            .background(trackColor)
            .clickable(interactionSource = source, indication = null) { onCheckedChange(!checked) },
        contentAlignment = Alignment.CenterStart
    ) {
        // CenterStart centres the thumb vertically, and the animated offset moves it horizontally
        // only.
        Box(
            modifier = Modifier
                .offset(thumbOffset, 0.dp)
                .size(thumbSize)
                .clip(CircleShape)
                .background(Color.White)
        )
    }
}
