/*
 * Adapts write history entries to rows, keeping each entry in its row's root view tag so the one
 * click listener set when the row is created can pass the current entry to onItemClickCallback.
 * Swiped entries go to onItemDeleteCallback, and the writeHistories binding adapter refreshes
 * whichever RecyclerView already holds this adapter.
 */
package tech.pd.btspp.ui.standard.his

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter

import tech.pd.btspp.data.entity.PixelSppWriteHistory
import tech.pd.btspp.databinding.PixelSppWriteHistoryItemBinding

class PixelSppHistoryAdapter : BaseItemTouchAdapter<PixelSppWriteHistory, PixelSppHistoryViewHolder>() {

    var onItemClickCallback: ((PixelSppWriteHistory) -> Unit)? = null
    var onItemDeleteCallback: ((PixelSppWriteHistory) -> Unit)? = null

    override fun onBindViewHolder(
        holder: PixelSppHistoryViewHolder,
        data: PixelSppWriteHistory,
        position: Int
    ) {
        val b = holder.binding
        // The tag is reset on every bind, so a click on a recycled row reports the entry it now
        // shows.
        b.root.tag = data
        b.history = data
        b.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PixelSppHistoryViewHolder {
        val b: PixelSppWriteHistoryItemBinding = PixelSppWriteHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        b.root.setOnClickListener {
            onItemClickCallback?.invoke(it.tag as PixelSppWriteHistory)
        }
        return PixelSppHistoryViewHolder(b)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        // Read before the base class handles the swipe, so the callback gets the entry that was at
        // this position.
        val item = items!![position]
        super.onItemSwiped(position, direction)
        onItemDeleteCallback?.invoke(item)
    }

    companion object {

        @BindingAdapter("writeHistories")
        @JvmStatic
        fun updateHistory(recyclerView: RecyclerView, data: List<PixelSppWriteHistory>?) {
            // A null list is ignored and the current rows stay; the cast relies on the activity
            // having set this adapter.
            if (data != null) {
                val adapter = recyclerView.adapter as PixelSppHistoryAdapter
                adapter.refresh(data)
            }
        }
    }
}
