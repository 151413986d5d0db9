/*
 * Builds two pieces of a device screen in Compose: the top bar actions and the receive-settings
 * panel. TopBarActions turns state flags into labelled callbacks for the bar.
 * ReceiveSettingContent passes its arguments unchanged to ReceiveSetting, which puts a filter
 * input above a row of controls. Nothing here holds screen state. Values arrive as parameters and
 * user changes leave through callbacks, so the caller must supply new values for the UI to change.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.PixelSppTopBarOverflow
import tech.pd.btspp.ui.compose.attrColor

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
    // When connect is true the button shows the connect string, otherwise the disconnect string.
    // Tapping calls onToggle in both cases, so the caller decides what the tap does.
    PixelSppTopBarAction(
        stringResource(
            if (connect) {
                AppResources.StringIds.connect
            } else {
                AppResources.StringIds.disconnect
            }
        ), onToggle
    )

    // Each menu entry is a pair of a resolved label and its callback. Entries appear in the order
    // they are added: export, share, then transfer.
    PixelSppTopBarOverflow(
        buildList {
            add(stringResource(AppResources.StringIds.export_log) to onExportLog)
            add(stringResource(AppResources.StringIds.share_logs) to onShareLogs)
            if (isGatt) {
                // The transfer entry is added only when isGatt is true, so in other cases the menu
                // has two entries.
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
    // The arguments go through in the same order. Because ReceiveSetting takes them by position,
    // swapping two callbacks of the same type here would compile but wire the wrong controls.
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

/**
 * Lays out the regex filter field and, below it, one settings row. The Suppress covers the literal
 * dp sizes used for spacing and sizing.
 */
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

            // The selector has a fixed size of 80 by 28 dp, so long format names must fit that
            // box.
            EncodingSelector(
                selectedFormat,
                true,
                onEncodingClick,
                Modifier
                    .size(width = 80.dp, height = 28.dp)
            )

            // The weighted spacer takes all leftover width. This keeps the selector at the start
            // and pushes the check labels and the button to the end of the row.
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
                // There is no content description, and the icon is tinted with the theme's
                // colorPrimary. The clickable is applied before the 2 dp padding, so the whole 34
                // dp box takes taps while the icon fills 30 dp.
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
