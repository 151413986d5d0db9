/*
 * Renders one day's log view: a top bar with share and export actions, a keyword filter bar, and a
 * scrolling list of log rows. The screen keeps no filter state of its own. The caller owns the
 * keyword and the list, gets each edit through onKeywordChange, and decides what onFilter does.
 * FilterBar reacts to focus through an interaction source it shares with its text field.
 */
package tech.pd.btspp.ui.standard.log

import androidx.appcompat.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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

import java.text.SimpleDateFormat
import java.util.Locale

import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.ui.compose.PixelSppLogRow
import tech.pd.btspp.ui.compose.PixelSppStrokeButton
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarIconAction
import tech.pd.btspp.ui.compose.attrColor

/**
 * Height of the field column, shared by the text row and the underline. The underline is 1 or 2 dp
 * and the text row takes the rest.
 */
private val FILTER_ROW_HEIGHT = 50.dp

@Composable
fun PixelSppDailyLogScreen(
    date: String,
    keyword: String,
    logs: List<PixelSppLogs>,
    onKeywordChange: (String) -> Unit,
    onFilter: () -> Unit,
    onBack: () -> Unit,
    onShare: () -> Unit,
    onExport: () -> Unit
) {
    // Remembered so every recomposition reuses one formatter, which all rows share. The pattern
    // prints a time such as 14:03:07.250.
    val format = remember { SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH) }
    Column(Modifier.fillMaxSize()) {
        PixelSppTopBar(stringResource(AppResources.string.log), onBack, date) {
            PixelSppTopBarIconAction(AppResources.drawable.ic_share_24dp, onShare)
            PixelSppTopBarIconAction(AppResources.drawable.ic_export_24dp, onExport)
        }
        FilterBar(keyword, onKeywordChange, onFilter)
        // weight(1f) gives the list only the height left below the top bar and filter bar, so the
        // list scrolls inside that space.
        LazyColumn(Modifier.weight(1f).fillMaxWidth()) {
            items(logs.size) { index ->
                val item = logs[index]
                // Builds a Compose Color from the entry's stored color value.
                PixelSppLogRow(item.createTime, item.content, Color(item.color), format)
            }
        }
    }
}

@Composable
private fun FilterBar(keyword: String, onKeywordChange: (String) -> Unit, onFilter: () -> Unit) {
    val textColor = colorResource(AppResources.color.textColor)
    // The text field gets this same source, so collectIsFocusedAsState below sees its focus
    // changes.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val subTextColor = colorResource(AppResources.color.subTextColor)
    // Theme accent, used for both the cursor and the focused underline.
    val accent = attrColor(R.attr.colorAccent)
    Row(Modifier.fillMaxWidth().padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f).height(FILTER_ROW_HEIGHT)) {
            Row(Modifier.weight(1f).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.weight(1f)) {
                    // The hint sits in the same Box beneath the field and shows only while the
                    // keyword is empty. Both are drawn at the top-start corner.
                    if (keyword.isEmpty()) Text(
                        stringResource(AppResources.string.filter_keywords),
                        color = colorResource(AppResources.color.hintTextColor),
                        fontSize = 14.sp
                    )
                    BasicTextField(
                        value = keyword,
                        onValueChange = onKeywordChange,
                        modifier = Modifier.fillMaxWidth(),
                        textStyle = TextStyle(color = textColor, fontSize = 14.sp),
                        singleLine = true,
                        interactionSource = interactionSource,
                        cursorBrush = SolidColor(accent)
                    )
                }
                // The clear icon appears only when there is text. A tap sends an empty keyword,
                // and the hint shows again once the caller stores it. The icon has its own source
                // and no ripple.
                if (keyword.isNotEmpty()) Icon(
                    painterResource(AppResources.drawable.ic_clear_20dp),
                    null,
                    Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onKeywordChange("") },
                    tint = Color.Unspecified
                )
            }
            // Underline that thickens and takes the accent color while the field is focused
            Box(Modifier.fillMaxWidth().height(if (focused) 2.dp else 1.dp).background(if (focused) accent else subTextColor))
        }
        // Typing only updates the keyword. Filtering runs when this button calls onFilter.
        PixelSppStrokeButton(stringResource(AppResources.string.filter), onFilter, Modifier.padding(start = 4.dp))
    }
}
