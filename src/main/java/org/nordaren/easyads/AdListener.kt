package org.nordaren.easyads

import org.nordaren.easyads.base.IAd

/**
 * Events of a splash, interstitial, full-screen video or feed ad. onLoadFail gets null when no
 * ad object was created.
 */
interface AdListener {
    fun onCreate(ad: IAd)

    fun onShow(ad: IAd)

    fun onClose(ad: IAd)

    fun onLoadFail(ad: IAd?)

    fun onRenderSuccess(ad: IAd)

    fun onRenderFail(ad: IAd)

    fun onDislike(ad: IAd, reason: String?)
}
