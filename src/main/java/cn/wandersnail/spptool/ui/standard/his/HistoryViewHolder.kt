/*
 * Holds a history row's binding. Its swipe, drag and clear callbacks are empty, so rows show no
 * extra visual change on those events.
 */
package cn.wandersnail.spptool.ui.standard.his

import cn.wandersnail.spptool.databinding.WriteHistoryItemBinding
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

class HistoryViewHolder(val binding: WriteHistoryItemBinding) : BaseItemTouchViewHolder(binding.root) {
    override fun onSwipe() {
        
    }

    override fun onDrag() {
        
    }

    override fun onClear() {
        
    }
}
