/*
 * Turns a per-command content-type function into an index-based one by looking up items[index].
 */
package tech.pd.btspp.ui.standard.dev

import tech.pd.btspp.data.entity.FastSendCmd

/**
 * 内容节点 content type。
 */
private class ItemContentTypeLambda(
    private val contentType: (FastSendCmd) -> Any?,
    private val items: List<FastSendCmd>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
