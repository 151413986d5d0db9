/*
 * Holds the fixed colours and heights for the device screen, plus a small checkbox-and-label row.
 * Colours are packed ARGB values, all opaque but one translucent background. CheckLabel keeps no
 * checked state of its own and hands every toggle back to its caller.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.PixelSppCheckBox
import tech.pd.btspp.ui.compose.attrColor

//------------------------ 常量 ------------------------
private val LOG_BACKGROUND = Color(0xFFF9F9F9)
/**
 * The leading 0xFF byte is the alpha channel, so each of these colours is fully opaque.
 */
private val RECEIVE_INDICATOR = Color(0xFF088C32)
private val SEND_INDICATOR = Color(0xFF2D78E7)
private val SUCCESS_TEXT = Color(0xFF008C00)
private val FAIL_TEXT = Color(0xFFCC0000)
private val COUNT_DIVIDER = Color(0xFFCCCCCC)
private val BOTTOM_DIVIDER = Color(0xFFDDDDDD)
/**
 * Alpha byte 0x66 is 102 of 255, about 40% opacity, so content behind this black layer stays
 * visible.
 */
private val TIP_BACKGROUND = Color(0x66000000)
private val WRITE_DIVIDER_TOP = Color(0xFFF7F7F7)
private val WRITE_DIVIDER_BOTTOM = Color(0xFFD0D0D0)
private val KEY_NORMAL = Color(0xFFE0E0E0)
private val KEY_PRESSED = Color(0xFFD0D0D0)
private val DISABLED_FILL = Color(0xFFEEEEEE)
private val DISABLED_TEXT = Color(0xFFCCCCCC)

private val FILTER_ROW_HEIGHT = 50.dp
private val COUNT_BAR_HEIGHT = 54.dp
private val WRITE_BUTTON_HEIGHT = 32.dp

//------------------------ 小型共享 Composable ------------------------
@Composable
private fun CheckLabel(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
  // Remembered so the same interaction source survives recomposition; it is passed only with
  // indication = null, which removes the click ripple from the row.
  val interaction = remember { MutableInteractionSource() }
  Row(
    modifier =
      Modifier.clickable(interactionSource = interaction, indication = null) {
        // The row and the checkbox both report the inverted state, so the caller must write it
        // back into checked or the box never changes.
        onCheckedChange(!checked)
      },
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.Start,
  ) {
    PixelSppCheckBox(
      checked = checked,
      onCheckedChange = onCheckedChange,
      colors = CheckboxDefaults.colors(
        checkedColor = attrColor(androidx.appcompat.R.attr.colorAccent),
        uncheckedColor = colorResource(AppResources.ColorRes.subTextColor),
        checkmarkColor = Color.White,
      ),
    )
    // maxLines = 1 stops a long label from wrapping onto more lines.
    Text(text = text, color = colorResource(AppResources.ColorRes.textColor), fontSize = 14.sp, maxLines = 1)
  }
}
