/*
 * Renders a feedback form: a top bar with back and a my-feedback action, then a scrollable area
 * holding a multi-line input and a submit button. The screen keeps no text state of its own; the
 * caller owns the content string and receives every edit, the clear action and the submit tap
 * through callbacks, so the field only changes when the caller passes a new value back.
 */
package tech.pd.btspp.ui.standard.feedback

import androidx.appcompat.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppRoundButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction
import tech.pd.btspp.ui.compose.attrColor

/**
 * Hardcoded labels for the top-bar action and the submit button, used directly instead of string
 * resources.
 */
private const val MY_FEEDBACK = "我的反馈"
private const val SUBMIT = "提交"

private val CONTENT_BACKGROUND = Color(0xFFF7F8F8)
private val CLEAR_ICON_SIZE = 20.dp
private val SUBMIT_BUTTON_HEIGHT = 44.dp

/**
 * Text field with a placeholder and a clear icon; focus is read from an interaction source shared
 * with the field.
 */
@Composable
private fun FeedbackInput(
    content: String,
    onContentChanged: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val textColor = colorResource(AppResources.ColorIds.textColor)
    val focusTintColor = attrColor(R.attr.colorPrimary)
    // Remembered so the same source stays attached to the field across recompositions, keeping the
    // focus state it reports.
    val interactionSource = remember { MutableInteractionSource() }
    val focused = interactionSource.collectIsFocusedAsState().value
    // The icon needs both conditions, so an unfocused field with text or a focused empty field
    // shows no icon.
    val showClear = focused && content.isNotEmpty()
    Box(modifier = modifier) {
        // The second end padding adds to the first, so with the icon shown the text stops 6 + 20 =
        // 26dp from the right edge, leaving a strip for the icon.
        BasicTextField(
            value = content,
            onValueChange = onContentChanged,
            textStyle = TextStyle(color = textColor, fontSize = 14.sp),
            interactionSource = interactionSource,
            cursorBrush = SolidColor(focusTintColor),
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp)
                .background(colorResource(AppResources.ColorIds.white))
                .padding(start = 16.dp, top = 8.dp, end = 6.dp, bottom = 8.dp)
                .padding(end = if (showClear) CLEAR_ICON_SIZE else 0.dp),
            decorationBox = { inner ->
                Box {
                    // The placeholder is drawn only for empty content, and before inner() so the
                    // cursor and typed text paint over it.
                    if (content.isEmpty()) {
                        Text(
                            stringResource(AppResources.StringIds.input_feedback),
                            color = colorResource(AppResources.ColorIds.subTextColor),
                            fontSize = 14.sp
                        )
                    }
                    inner()
                }
            }
        )
        // Trailing clear icon, shown while the field is focused and not empty.
        if (showClear) {
            // Top 8dp and end 6dp match the field's own padding, so the 20dp icon sits inside the
            // reserved strip. Clicking sends an empty string up; once the caller applies it,
            // showClear turns false and the extra padding collapses.
            Image(
                painter = painterResource(AppResources.DrawableIds.ic_clear_20dp),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 6.dp)
                    .size(CLEAR_ICON_SIZE)
                    .clickable { onContentChanged("") }
            )
        }
    }
}

/**
 * Stateless screen: content comes from the caller and every change, back, my-feedback and submit
 * event is passed straight out.
 */
@Composable
fun PixelSppFeedbackScreen(
    content: String,
    onContentChanged: (String) -> Unit,
    onBack: () -> Unit,
    onMyFeedback: () -> Unit,
    onSubmit: () -> Unit
) {
    // Outer column fills the screen; weight(1f) below gives the scroll area all height left after
    // the top bar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(AppResources.ColorIds.white))
    ) {
        PixelSppTopBar(
            title = stringResource(AppResources.StringIds.feedback),
            onBack = onBack,
            actions = {
                PixelSppTopBarAction(MY_FEEDBACK) { onMyFeedback() }
            }
        )
        // Scrollable content takes up the remaining height below the top bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .background(CONTENT_BACKGROUND)
                .verticalScroll(rememberScrollState())
                .padding(bottom = 40.dp)
        ) {
            // The horizontal 8dp inset lets the grey content background show around the white
            // field.
            FeedbackInput(
                content = content,
                onContentChanged = onContentChanged,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp, top = 20.dp, end = 8.dp)
            )
            // cornerRadius is half the 44dp height, 22dp, giving fully rounded ends; the pressed
            // color is the theme's darker primary.
            PixelSppRoundButton(
                text = SUBMIT,
                onClick = onSubmit,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                height = SUBMIT_BUTTON_HEIGHT,
                cornerRadius = SUBMIT_BUTTON_HEIGHT / 2,
                backgroundColor = attrColor(R.attr.colorPrimary),
                pressedBackgroundColor = attrColor(R.attr.colorPrimaryDark)
            )
        }
    }
}
