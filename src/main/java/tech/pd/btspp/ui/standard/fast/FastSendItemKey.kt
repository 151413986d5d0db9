/*
 * Turns a key function of index and item into an index-only key lambda by looking up items[index].
 */
package tech.pd.btspp.ui.standard.fast

import cn.wandersnail.commons.base.entity.CheckableEntity
import tech.pd.btspp.data.entity.FastSendCmd

class FastSendItemKey(
    private val key: (Int, CheckableEntity<FastSendCmd>) -> Any,
    private val items: List<CheckableEntity<FastSendCmd>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
