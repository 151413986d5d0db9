/*
 * Lazy-list content-type function; reading items[index] makes an out-of-range index throw before
 * null is returned.
 */
package tech.pd.btspp.ui.standard.fast

import cn.wandersnail.commons.base.entity.CheckableEntity
import tech.pd.btspp.data.entity.FastSendCmd

// Items get no content type.
class FastSendItemContentType(private val items: List<CheckableEntity<FastSendCmd>>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
