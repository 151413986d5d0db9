/*
 * Looks up the command at a grid index and hands it, with a click callback, to FastSendKeyItem.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import tech.pd.btspp.data.entity.FastSendCmd

/**
 * 显示一个自定义键位，点击时回调 onCmdClick。
 */
@Composable
private fun LazyGridItemScope.CustomKeyItem(
    index: Int,
    items: List<FastSendCmd>,
    onCmdClick: (FastSendCmd) -> Unit
) {
    // Index must lie within items.
    val cmd = items[index]
    FastSendKeyItem(cmd, { onCmdClick(cmd) })
}
