/*
 * Renders a fixed-height white status bar that shows a receive count and send success and fail
 * counts, with an action zone on the left and a chevron on the right. CountBar keeps no screen
 * state of its own. The expanded flag and all counts come in as parameters, and taps are reported
 * only through onBarClick and onArrowClick, so the caller owns the state and must recompose the
 * bar with new values. An outer Box stacks the content Row under two hairline dividers drawn on
 * top of it.
 */
package tech.pd.btspp.ui.standard.dev

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.attrColor

// Colour and size constants and the CountBar composable,
// which draws the counts bar with its two tap targets.
private val RECEIVE_INDICATOR = Color(0xFF088C32)

private val SEND_INDICATOR = Color(0xFF2D78E7)

private val SUCCESS_TEXT = Color(0xFF008C00)

private val FAIL_TEXT = Color(0xFFCC0000)

private val COUNT_DIVIDER = Color(0xFFCCCCCC)

private val BOTTOM_DIVIDER = Color(0xFFDDDDDD)

/**
 * Fixed bar height that the action zone fills, so the icon area inside the 48dp-wide zone is 24 by
 * 30dp once the image's 12dp padding is removed.
 */
private val COUNT_BAR_HEIGHT = 54.dp

@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
private fun CountBar(
    expanded: Boolean,
    receiveCount: Int,
    successCount: Int,
    failCount: Int,
    onBarClick: () -> Unit,
    onArrowClick: () -> Unit,
) {
    // Fill of the rounded accent, read from the current theme's colorPrimary attribute at
    // composition time.
    val primaryColor = attrColor(androidx.appcompat.R.attr.colorPrimary)
    val density = LocalDensity.current
    // Converts one physical pixel to dp so both dividers stay a single pixel thick on any screen;
    // at density 3 this gives about 0.33dp. It is keyed on density so it is recomputed if the
    // density changes.
    val divider = remember(density) { with(density) { 1.toDp() } }

    // Both sources are remembered so they survive recomposition, and because each clickable passes
    // indication null, no ripple is drawn on either target.
    val barSource = remember { MutableInteractionSource() }
    val arrowSource = remember { MutableInteractionSource() }

    Box(modifier = Modifier
        .fillMaxWidth()
        .height(COUNT_BAR_HEIGHT)
        .background(Color.White)
        .clickable(interactionSource = barSource, indication = null, onClick = onBarClick)) {
        Row(modifier = Modifier
            .fillMaxSize()
            .padding(end = 10.dp),
            verticalAlignment = Alignment.CenterVertically) {

            Box(modifier = Modifier
                .width(48.dp)
                .fillMaxHeight()
                .clickable(interactionSource = arrowSource, indication = null, onClick = onArrowClick),
                contentAlignment = Alignment.Center) {
                // Rounded accent behind the action icon
                Box(modifier = Modifier
                    .size(32.dp)
                    .background(primaryColor, RoundedCornerShape(8.dp)))
                // Drawn after the accent Box so it sits on top of it; the padding leaves the icon
                // an area centred over the 32dp square.
                Image(painter = painterResource(AppResources.DrawableIds.ic_action),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize().padding(12.dp))
            }

            Spacer(Modifier.width(3.dp))

            // Receive and send counts
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(12.dp).background(RECEIVE_INDICATOR))
                    Text(text = stringResource(AppResources.StringIds.receive_colon),
                        modifier = Modifier.padding(start = 2.dp),
                        fontSize = 12.sp,
                        color = Color.Black)
                    // Printed as a plain integer with no locale formatting, unlike the send
                    // counts, which go through format string resources.
                    Text(text = "$receiveCount",
                        modifier = Modifier.padding(start = 2.dp),
                        fontSize = 12.sp,
                        color = Color.Black)
                }
                Row(modifier = Modifier.padding(top = 2.dp),
                    verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.size(12.dp).background(SEND_INDICATOR))
                    Text(text = stringResource(AppResources.StringIds.send_colon),
                        modifier = Modifier.padding(start = 2.dp),
                        fontSize = 12.sp,
                        color = Color.Black)
                    // The count is passed as a format argument to the string resource, so the
                    // resource text decides where the number appears and what surrounds it.
                    Text(text = stringResource(AppResources.StringIds.success_count_pattern, successCount),
                        modifier = Modifier.padding(start = 2.dp),
                        fontSize = 12.sp,
                        color = SUCCESS_TEXT)
                    Text(text = stringResource(AppResources.StringIds.failed_count_pattern, failCount),
                        modifier = Modifier.padding(start = 4.dp),
                        fontSize = 12.sp,
                        color = FAIL_TEXT)
                }
            }

            // Takes all leftover width, pushing the chevron to the end of the row, 10dp from the
            // edge because of the row's end padding.
            Spacer(Modifier.weight(1f))

            // Expand chevron (rotates 180° when expanded)
            val rotation = if (expanded) 180f else 0f
            // The rotation switches straight between 0 and 180 degrees on recomposition, with no
            // animation between the two states.
            Image(painter = painterResource(AppResources.DrawableIds.expand),
                contentDescription = null,
                modifier = Modifier
                    .size(18.dp)
                    .rotate(rotation))
        }

        // Mid-height vertical divider after the ic_action zone
        Box(modifier = Modifier
            .align(Alignment.CenterStart)
            .offset(x = 42.dp)
            .width(divider)
            .height(20.dp)
            .background(COUNT_DIVIDER))

        // Full-width bottom hairline
        Box(modifier = Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .height(divider)
            .background(BOTTOM_DIVIDER))
    }
}
