/*
 * Turns a per-command key function into an index-based one; the index must be within items.
 */
package tech.pd.btspp.ui.standard.dev

import tech.pd.btspp.data.entity.FastSendCmd

/**
 * 按索引取项并生成 key。
 */
private class ItemKeyLambda(
    private val key: (FastSendCmd) -> Any,
    private val items: List<FastSendCmd>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
