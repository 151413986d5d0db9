/*
 * Binds write-history records to rows and forwards row taps and swipes to listeners that the
 * activity sets. A data-binding adapter pushes new lists into it.
 */
package cn.wandersnail.spptool.ui.standard.his

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.spptool.data.entity.WriteHistory
import cn.wandersnail.spptool.databinding.WriteHistoryItemBinding
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter

class HistoryAdapter : BaseItemTouchAdapter<WriteHistory, HistoryViewHolder>() {
    var clickListener: ((WriteHistory) -> Unit)? = null
    var swipeListener: ((WriteHistory) -> Unit)? = null

    override fun onBindViewHolder(holder: HistoryViewHolder, item: WriteHistory, position: Int) {
        // The tag lets the click listener, which is attached once per view holder, find whichever
        // record the row currently shows.
        holder.binding.root.tag = item
        holder.binding.item = item
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = WriteHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        binding.root.setOnClickListener { clickListener?.invoke(it.tag as WriteHistory) }
        return HistoryViewHolder(binding)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        // Read before the base handler runs, so the listener gets the record that was at this
        // position when it was swiped.
        val item = getItems()[position]
        super.onItemSwiped(position, direction)
        swipeListener?.invoke(item)
    }
    
    companion object {
        @JvmStatic
        @BindingAdapter("writeHistories")
        fun updateHistory(recyclerView: RecyclerView, items: List<WriteHistory>?) {
            // A null list leaves the rows as they are. The RecyclerView's adapter must be a
            // HistoryAdapter, or the cast fails.
            items?.let {
                (recyclerView.adapter as HistoryAdapter).refresh(items)
            }
        }
    }
}
