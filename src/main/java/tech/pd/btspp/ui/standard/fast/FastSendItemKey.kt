package tech.pd.btspp.ui.standard.fast

import cn.wandersnail.commons.base.entity.wav
import tech.pd.btspp.data.entity.FastSendCmd

class FastSendItemKey(
    private val key: (Int, wav<FastSendCmd>) -> Any,
    private val items: List<wav<FastSendCmd>>
) : (Int) -> Any {
    /**
     * Each key comes from the index and the item at that index. An index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
