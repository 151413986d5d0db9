/*
 * Holds one history row's binding, and leaves the drag, swipe and clear hooks of the item touch
 * base class empty.
 */
package tech.pd.btspp.ui.standard.his

import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

import tech.pd.btspp.databinding.PixelSppWriteHistoryItemBinding

class PixelSppHistoryViewHolder(val binding: PixelSppWriteHistoryItemBinding) : BaseItemTouchViewHolder(binding.root) {
    override fun onClear() {
        // do nothing
    }

    override fun onDrag() {
        // do nothing
    }

    override fun onSwipe() {
        // do nothing
    }
}
