/*
 * Unwraps LiveData events, calling the callback only when both the event and its
 * contentIfNotHandled are non-null.
 */
package top.valvanix.spp.entity

import androidx.lifecycle.Observer

internal class PixelSppEventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) :
    Observer<PixelSppEvent<T>?> {
    override fun onChanged(event: PixelSppEvent<T>?) {
        event?.contentIfNotHandled?.let {
            onEventUnhandledContent(it)
        }
    }
}
