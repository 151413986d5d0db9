/*
 * Gives each of the seven AdListener events an empty body, so a subclass overrides only the events
 * it needs and ignores the rest.
 */
package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * AdListener whose events do nothing until overridden.
 */
abstract class SimpleAdListener : AdListener {
    override fun onCreate(ad: IAd) {}

    override fun onShow(ad: IAd) {}

    override fun onClose(ad: IAd) {}

    override fun onLoadFail(ad: IAd?) {}

    override fun onRenderSuccess(ad: IAd) {}

    override fun onRenderFail(ad: IAd) {}

    override fun onDislike(ad: IAd, reason: String?) {}
}
