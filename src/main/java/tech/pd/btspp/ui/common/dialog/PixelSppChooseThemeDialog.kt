package tech.pd.btspp.ui.common.dialog

import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import cn.wandersnail.commons.util.UiUtils
import org.greenrobot.eventbus.EventBus
import tech.pd.btspp.PixelSppApplication
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.composeDialogView
import tech.pd.btspp.util.Utils

/**
 * Grid of theme color swatches, five per row; tapping a swatch reports its
 * index in [ChooseThemeState.themes] to [ChooseThemeState.onItemClick].
 */
@Composable
private fun ThemeGridView(state: ChooseThemeState) {
    val themes = state.themes
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty themes list yields no rows, so the card shows only its padding.
        themes.chunked(5).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // position = rowIndex * 5 + colIndex gives back the index in themes, e.g. row 2,
                // column 3 gives 13. This holds because chunked(5) makes every row except the last
                // exactly five long.
                rowItems.forEachIndexed { colIndex, themeColorId ->
                    val position = rowIndex * 5 + colIndex
                    // Each cell takes an equal fifth of the row width. The 50dp height leaves 1dp
                    // above and below the 48dp swatch.
                    Box(
                        modifier = Modifier.weight(1f).height(50.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the 48dp square takes taps, not the cell's margin. Taps do nothing
                        // while onItemClick is null.
                        Box(
                            modifier = Modifier
                                .size(48.dp)
                                .background(colorResource(Utils.getAppThemeColorRes(themeColorId)))
                                .clickable { state.onItemClick?.invoke(position) },
                        )
                    }
                }
                // Fill remaining cells if row has fewer than 5 items
                repeat(5 - rowItems.size) {
                    // Spacers with the same weight keep a short last row's swatches at column
                    // width instead of stretching.
                    Spacer(modifier = Modifier.weight(1f).height(50.dp))
                }
            }
        }
    }
}

/** Wraps the theme grid in a white rounded card and tags the view with [state]. */
internal fun chooseThemeView(activity: ComponentActivity, state: ChooseThemeState): ComposeView =
    composeDialogView(activity) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(8.dp))
                .padding(14.dp),
            contentAlignment = Alignment.TopStart
        ) {
            ThemeGridView(state)
        }
    }.also { it.tag = state }

/**
 * Lets the user pick one of the app themes (Utils' theme table). The pick is stored where the base
 * activity reads its theme, the main screen is told that it is being recreated, and [activity] is
 * recreated in the new theme; the screens below it follow when they come back to the front.
 */
class PixelSppChooseThemeDialog(private val activity: ComponentActivity) {
    private val state = ChooseThemeState().apply { themes = Utils.getAppThemeIndexs() }
    private val dialog = Dialog(activity).apply {
        setContentView(chooseThemeView(activity, state))
        window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        window?.setLayout((UiUtils.getDisplayScreenWidth() * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    init {
        state.onItemClick = { position ->
            dialog.dismiss()
            PixelSppApplication.mmkv().encode(PixelSppBaseActivity.THEME_INDEX_KEY, state.themes[position])
            EventBus.getDefault().post("top.valvanix.spptool.ACTION_RECREATE_ACTIVITY")
            activity.recreate()
        }
    }

    fun show() {
        dialog.show()
    }
}
