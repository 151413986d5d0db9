/*
 * Builds a bottom choice sheet. bottomChoiceView draws one 44dp centred row per string, with
 * dividers, and stores its BottomChoiceState in the view's tag. A row tap calls that state's
 * onItemClick with the row index. PixelSppBottomChoiceDialog puts the view in a full-width Dialog
 * anchored to the bottom of the screen. Its init block reads the state back from the tag and
 * installs a callback that closes the dialog and passes the index to an
 * AdapterView.OnItemClickListener.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import tech.pd.btspp.AppResources
import tech.pd.btspp.ui.compose.LIST_ITEM_PRESSED
import tech.pd.btspp.ui.compose.composeDialogView
import tech.pd.btspp.ui.compose.pageBottomInset

/**
 * Taps do nothing until a caller assigns state.onItemClick. The returned view's tag must remain
 * that state, because PixelSppBottomChoiceDialog casts it back.
 */
internal fun bottomChoiceView(activity: Activity, list: List<String>): ComposeView {
    val state = BottomChoiceState(list)
    val view = composeDialogView(activity) {
        Column(
            modifier = Modifier.fillMaxSize().background(Color.White, RoundedCornerShape(topStart = 6.dp, topEnd = 6.dp)).pageBottomInset(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // One pixel is converted to dp, so each divider is exactly one physical pixel thick at
            // any screen density.
            val dividerHeight = with(LocalDensity.current) { 1.toDp() }
            state.items.forEachIndexed { index, item ->
                val src = remember { MutableInteractionSource() }
                val pressed by src.collectIsPressedAsState()
                Box(
                    Modifier.fillMaxWidth().height(44.dp).background(if (pressed) LIST_ITEM_PRESSED else Color.Transparent).clickable(interactionSource = src, indication = null) {
                        // The safe call ignores taps made before a callback is set.
                        state.onItemClick?.invoke(index)
                    }, Alignment.Center
                ) { Text(text = item, color = colorResource(AppResources.ColorRes.textColor), fontSize = 14.sp, textAlign = TextAlign.Center, maxLines = 1) }
                // Dividers go only between rows: three items give two dividers, and a single item
                // gives none.
                if (index != state.items.size - 1) {
                    Box(Modifier.fillMaxWidth().height(dividerHeight).background(
                        colorResource(AppResources.ColorRes.divider)))
                }
            }
        }
    }
    // The state travels with the view as its tag.
    view.tag = state
    return view
}

/**
 * A bottom sheet of [items]; a tap reports the item's position to [listener] and closes the sheet.
 */
class PixelSppBottomChoiceDialog(activity: Activity, items: MutableList<String>, listener: AdapterView.OnItemClickListener) {
    private val view = bottomChoiceView(activity, items)
    private val dialog = Dialog(activity).apply {
        setContentView(view)
        window?.setGravity(Gravity.BOTTOM)
        // Matching the parent's width and wrapping the content's height makes the sheet span the
        // window and only as tall as its rows.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * This block runs after view and dialog are initialized, so the callback can use both.
     */
    init {
        (view.tag as BottomChoiceState).onItemClick = { position ->
            dialog.dismiss()
            listener.onItemClick(null, view, position, position.toLong())
        }
    }

    /**
     * The sheet is invisible until this is called, and it is dismissed after each tap.
     */
    fun show() {
        dialog.show()
    }
}
