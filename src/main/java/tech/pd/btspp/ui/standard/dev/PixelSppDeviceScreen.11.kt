/*
 * Builds the write panel of a device screen in Compose: a collapsible settings area sits above a
 * row that holds a settings toggle icon and a send button. WritePanel reads everything from
 * DataState and WriteUiState and sends every user action to the matching DeviceActions callback,
 * so the panel keeps no state of its own beyond press tracking. It works out a single canOperate
 * flag and hands it to the settings area, the icon and the send button. The send button also
 * requires non-empty content.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.R
import tech.pd.btspp.ui.compose.attrColor

private val WRITE_DIVIDER_TOP = Color(0xFFF7F7F7)
private val WRITE_DIVIDER_BOTTOM = Color(0xFFD0D0D0)
private val DISABLED_FILL = Color(0xFFEEEEEE)
private val DISABLED_TEXT = Color(0xFFCCCCCC)
private val WRITE_BUTTON_HEIGHT = 32.dp

/**
 * Paints a strip one dp tall across the width of the draw area, fading from the light to the dark
 * divider color. endY equals the thickness, so the whole fade fits inside the strip. At a density
 * of 2 the strip is 2 px tall.
 */
private fun DrawScope.drawWritePanelDivider() {
    val thickness = 1.dp.toPx()
    drawRect(
        brush = Brush.verticalGradient(listOf(WRITE_DIVIDER_TOP, WRITE_DIVIDER_BOTTOM), startY = 0f, endY = thickness),
        size = Size(size.width, thickness),
    )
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
    // True only when a device is present, no error is recorded and no connection is in progress.
    // For example, a present device with isConnecting true gives false.
    val canOperate = device != null && state.error == null && state.isConnecting.not()
    // drawBehind comes after padding in the chain, so the divider lines up with the top of the
    // padded content and not the panel edge. It is added only while settings are expanded.
    Column(
        modifier = modifier
            .background(Color.White)
            .padding(horizontal = 8.dp, vertical = 4.dp)
            .then(if (writeUi.showWriteSettings) Modifier.drawBehind { drawWritePanelDivider() } else Modifier),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Expanding and collapsing is animated whenever showWriteSettings flips, which happens
        // through toggleWriteSettings.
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
            WriteSettingIcon(R.drawable.ic_settings, enabled = canOperate, padding = 3.dp, onClick = actions.toggleWriteSettings)
            Spacer(modifier = Modifier.weight(1f))
            // With canOperate true but empty content, the button stays disabled. A click sends the
            // current content with false as the second argument.
            WriteSendButton(
                canOperate = canOperate && writeUi.content.isNotEmpty(),
                onClick = { actions.readySend(writeUi.content, false) },
            )
        }
        // Together with the column's 6 dp spacing, this adds an 8 dp gap below the button row.
        Spacer(modifier = Modifier.fillMaxWidth().height(2.dp))
    }
}

@Composable
private fun WriteSendButton(canOperate: Boolean, onClick: () -> Unit) {
    // A dedicated interaction source with indication null removes the ripple. The pressed state
    // read from it picks the background color instead.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val shape = RoundedCornerShape(2.dp)
    val base = attrColor(AppResources.ColorResources.colorBtnNormal)
    val press = attrColor(AppResources.ColorResources.colorBtnPress)
    // The disabled fill is checked first, so it wins over the pressed color.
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
    // The icon is tinted with the theme's colorPrimary only when enabled. When disabled, no filter
    // is applied and the drawable keeps its own colors.
    val tintColor = if (enabled) attrColor(androidx.appcompat.R.attr.colorPrimary) else null
    // The 36 dp touch target is set before the padding, so the padding shrinks the drawn image but
    // not the clickable area.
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
