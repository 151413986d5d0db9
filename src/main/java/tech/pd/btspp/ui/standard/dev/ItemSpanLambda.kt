/*
 * Turns a per-command span function into the index-based form a lazy grid span callback takes,
 * looking up items[index] and passing the span scope through unchanged.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

import tech.pd.btspp.data.entity.FastSendCmd

/**
 * 按索引取项并计算跨列。
 */
private class ItemSpanLambda(
    private val span: (LazyGridItemSpanScope, FastSendCmd) -> GridItemSpan,
    private val items: List<FastSendCmd>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan =
        span(scope, items[index])
}
