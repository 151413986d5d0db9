/*
 * Draws the send settings for a device screen as a Compose column of two rows: an encoding
 * selector with history and custom-key icons, then a loop checkbox with a delay field. It keeps no
 * state of its own. Every value arrives as a parameter and every user action goes out through a
 * callback. A change shows only after the caller passes the new value back in.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources

/**
 * The single encodingEnabled flag gates the encoding selector, both icons and the delay field
 * together, so the caller cannot disable just one of them.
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
            // The fixed 80 by 28 dp box, after the 10 dp start padding and the 8 dp spacer, puts
            // the history icon at 98 dp from the row start, whatever the encoding text is.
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
            // Unlike the other controls, the checkbox gets no enabled argument, and its new value
            // goes straight to onChangeLoopSend.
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
            // The delay value comes from the caller, and edits go out as Long values through
            // onChangeIntervalMs.
            DelayInput(
                intervalMs = intervalMs,
                enabled = encodingEnabled,
                onChange = onChangeIntervalMs
            )
        }
    }
}
