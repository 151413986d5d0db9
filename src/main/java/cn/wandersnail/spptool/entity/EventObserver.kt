/*
 * Passes each LiveData Event's content to the lambda only while getContentIfNotHandled still
 * returns it; null events are skipped.
 */
package cn.wandersnail.spptool.entity

import androidx.lifecycle.Observer

class EventObserver<T : Any>(private val onEventUnhandledContent: (T) -> Unit) : Observer<Event<T>> {
    override fun onChanged(event: Event<T>?) {
        event?.getContentIfNotHandled()?.let {
            onEventUnhandledContent(it)
        }
    }
}
