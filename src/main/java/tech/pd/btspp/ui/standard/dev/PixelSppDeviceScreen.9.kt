/*
 * Defines the data shapes and small helpers a device screen uses: firmware package targets and
 * info, gesture-usage UI state with a sealed session type, and holders for parsed payloads and
 * firmware install feeds. Builder functions fill in defaults, such as a non-null path and zero
 * chip and scope values, and two lookups match audio codec entries by their selectable value.
 * WriteInputField is an underlined text input that keeps its own cursor state in sync with the
 * caller's string. It can restrict input to hex characters and shows a hint when empty and a clear
 * icon while focused with text.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.attrColor

private const val CHANNEL_POLL_INTERVAL_MS = 5_000L

private const val PACKAGE_REFRESH_INTERVAL_MS = 250L

private const val GESTURE_USAGE_REFRESH_INTERVAL_MS = 1_000L

private const val BUDS_INFO_REFRESH_INTERVAL_MS = 20L

private const val SCROLL_PIXELS_PER_DEGREE = 10f





data class FirmwarePackageTarget(
    val displayName: String,
    val chipValue: Int,
    val scopeValue: Int,
    val hasScope: Boolean,
)

data class FirmwarePackageInfo(
    val path: String,
    val name: String,
    val chipValue: Int,
    val scopeValue: Int,
)

/**
 * Starts in the load-requested session with no entries, so a fresh state shows nothing until a
 * session produces entries.
 */
private data class GestureUsageUiState(
    val session: GestureUsageRenderSession = GestureUsageLoadRequested,
    val entries: List<GestureUsageEntry> = emptyList(),
)

/**
 * The session is in exactly one of three states: load requested, scheduler failed, or active with
 * a generation number.
 */
private sealed interface GestureUsageRenderSession

private object GestureUsageLoadRequested : GestureUsageRenderSession

private object GestureUsageSchedulerFailed : GestureUsageRenderSession

private data class GestureUsageActive(
    val generation: Int,
) : GestureUsageRenderSession

private data class ButtonMappingSlotSpec(
    val buttonId: Int,
    val labelRes: Int,
)

private data class ParsedLightTimePayload(
    val value: String,
    val decodedValue: String,
    val activeValue: Int,
)

private data class ParsedEnginePayload(
    val entries: List<EngineDataItem>,
    val hasKnown: Boolean,
    val hasUnknown: Boolean,
    val unknownIds: Set<Int>,
)

private data class PackageFieldLabels(
    val chipLabel: String,
    val scopeLabel: String,
    val profilesLabel: String,
)

private data class FirmwareInstallFeeds(
    val progress: StateFlow<FirmwareInstallProgress>,
    val log: SharedFlow<String>,
    val sessionState: StateFlow<FirmwareSessionState>,
)

private data class FirmwareHydrationState(
    val hydrated: Boolean,
    val wasConnected: Boolean,
    val generation: Int,
)

fun buildFirmwarePackageTarget(
    displayName: String,
    chipValue: Int,
    scopeValue: Int,
    hasScope: Boolean,
): FirmwarePackageTarget = FirmwarePackageTarget(
    displayName = displayName,
    chipValue = chipValue,
    scopeValue = scopeValue,
    hasScope = hasScope,
)

/**
 * A null path is stored as an empty string so the field stays non-null; chip and scope start at 0
 * whatever the name.
 */
fun buildFirmwarePackageInfo(path: String?, name: String): FirmwarePackageInfo = FirmwarePackageInfo(
    path = path ?: "",
    name = name,
    chipValue = 0,
    scopeValue = 0,
)

fun buildAudioCodecEntry(
    displayName: String,
    codec: SelectableState<Int?>,
): AudioCodecEntry? = AudioCodecEntry(
    displayName = displayName,
    codec = codec,
)

/**
 * indexOfFirst returns -1 when nothing matches, and coerceAtLeast maps that to 0, so the first
 * entry is chosen. For codec values [null, 1, 2], selecting 2 gives 2, selecting 5 gives 0, and
 * selecting null matches the null entry at 0.
 */
fun selectedAudioCodecIndex(
    audioCodec: List<AudioCodecEntry>,
    selectedCodec: SelectableState<Int?>,
): Int = audioCodec.indexOfFirst { entry -> entry.codec.value == selectedCodec.value }.coerceAtLeast(0)

/**
 * Returns null when no entry matches; with duplicate values the first entry's name wins.
 */
fun findAudioCodecLabel(
    audioCodec: List<AudioCodecEntry>,
    selectedValue: Int?,
): String? = audioCodec.firstOrNull { entry -> entry.codec.value == selectedValue }?.displayName

@Composable
private fun WriteInputField(
    value: String,
    onValueChange: (String) -> Unit,
    hint: String,
    isHex: Boolean,
) {
    // This source is shared with the text field, so its focus state drives the end padding, the
    // clear icon and the underline together.
    val focusInteractionSource = remember { MutableInteractionSource() }
    val isFocused by focusInteractionSource.collectIsFocusedAsState()
    val accentColor = attrColor(androidx.appcompat.R.attr.colorAccent)
    val normalLineColor = colorResource(AppResources.ColorRes.subTextColor)
    // Holds a TextFieldValue rather than the plain string so the cursor and selection survive
    // recomposition; the cursor starts at the end of the initial text.
    var textFieldValue by remember { mutableStateOf(TextFieldValue(value, TextRange(value.length))) }
    // Resyncs only when the caller's value differs from what is shown, such as after an external
    // reset, so echoes of the field's own edits do not move the cursor back to the end.
    LaunchedEffect(value) { if (value != textFieldValue.text) textFieldValue = TextFieldValue(value, TextRange(value.length)) }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The box lets the hint and the clear icon overlay the field, while the field stays
        // between 40 and 100 dp tall.
        Box(modifier = Modifier.fillMaxWidth().heightIn(min = 40.dp, max = 100.dp), contentAlignment = Alignment.TopStart) {
            BasicTextField(
                value = textFieldValue,
                onValueChange = { newValue ->
                    // In hex mode only hex digits and spaces are accepted
                    val filtered = if (isHex) {
                        // When characters are dropped, the cursor moves to the old selection end
                        // clamped to the filtered length. For example, typing "zz" after "ab"
                        // gives "abzz" with the cursor at 4, which filters to "ab" with the cursor
                        // at 2. The caller is notified only when the filtered text differs from
                        // its value, so a rejected keystroke fires no callback.
                        newValue.text.filter { it.isDigit() || it in 'a'..'f' || it in 'A'..'F' || it == ' ' }
                    } else {
                        // Text is passed through unchanged here, so the new value is kept as is,
                        // selection included.
                        newValue.text
                    }
                    textFieldValue = if (filtered != newValue.text) TextFieldValue(filtered, TextRange(newValue.selection.end.coerceAtMost(filtered.length))) else newValue
                    if (filtered != value) onValueChange(filtered)
                },
                modifier = Modifier.fillMaxWidth().padding(start = 0.dp, top = 8.dp, end = if (isFocused && textFieldValue.text.isNotEmpty()) 24.dp else 0.dp, bottom = 8.dp),
                textStyle = TextStyle(
                    color = colorResource(AppResources.ColorRes.textColor),
                    fontSize = 13.sp,
                ),
                interactionSource = focusInteractionSource,
                cursorBrush = SolidColor(accentColor),
            )
            // The hint is drawn over the empty field rather than in place of it.
            if (textFieldValue.text.isEmpty()) {
                Text(
                    text = hint,
                    modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
                    color = colorResource(AppResources.ColorRes.hintTextColor),
                    fontSize = 13.sp,
                )
            }
            // The 24 dp end padding applied to the field under this same condition keeps typed
            // text from running under the icon.
            if (isFocused && textFieldValue.text.isNotEmpty()) {
                val iconInteractionSource = remember { MutableInteractionSource() }
                Image(
                    painter = painterResource(id = AppResources.DrawableRes.ic_clear_20dp),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .clickable(
                            interactionSource = iconInteractionSource,
                            indication = null,
                            onClick = {
                                textFieldValue = TextFieldValue("", TextRange(0))
                                onValueChange("")
                            },
                        ),
                )
            }
        }
        // The underline grows to 2 dp and takes the accent color while focused; otherwise it is 1
        // dp in the sub-text color.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(if (isFocused) 2.dp else 1.dp)
                .background(if (isFocused) accentColor else normalLineColor),
        )
    }
}
