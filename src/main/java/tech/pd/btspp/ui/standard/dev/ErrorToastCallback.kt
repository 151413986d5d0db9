/*
 * Reacts to any event by showing a short error_format toast; the event's content is ignored.
 */
package tech.pd.btspp.ui.standard.dev

import cn.wandersnail.commons.util.ToastUtils
import top.valvanix.spp.entity.PixelSppEvent as Event
import tech.pd.btspp.R

private object ErrorToastCallback : Function1<Event<Unit>, Unit> {

    override fun invoke(event: Event<Unit>) {
        ToastUtils.showShort(R.string.error_format)
    }
}
