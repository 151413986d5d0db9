/*
 * Shows timestamped, colored log lines in a list view. addAll and clear change the inherited items
 * list while holding the adapter's lock. Each row's holder looks up its two text views once, then
 * formats the time and applies the item's color on every bind.
 */
package tech.pd.btspp.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import tech.pd.btspp.R

class PixelSppRealtimeLogListAdapter(context: Context) : BaseListAdapter<PixelSppRealtimeLogListAdapter.Item>(context) {
    /**
     * The view is notified after the lock is released, and this happens even when the collection
     * is empty.
     */
    fun addAll(collection: Collection<Item>) {
        synchronized(this) {
            items.addAll(collection)
        }
        notifyDataSetChanged()
    }

    /**
     * Passing false lets a caller clear and then refill with addAll, so the view is notified only
     * once.
     */
    fun clear(notifyChanged: Boolean) {
        synchronized(this) {
            items.clear()
        }
        if (notifyChanged) {
            notifyDataSetChanged()
        }
    }

    override fun createViewHolder(position: Int): BaseViewHolder<Item> {
        return object : BaseViewHolder<Item>() {

            private var tvTime: TextView? = null
            private var tvContent: TextView? = null

            override fun createView(): View {
                val itemView = View.inflate(context, R.layout.pixel_spp_item_log_detail, null)
                tvTime = itemView.findViewById(R.id.tvTime)
                tvContent = itemView.findViewById(R.id.tvContent)
                return itemView
            }

            override fun onBind(item: Item, position: Int) {
                // A time such as 09:05:03.042 shows as "09:05:03.042>". A new formatter is created
                // on every bind.
                tvTime?.text = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.time) + ">"
                tvContent?.setTextColor(item.color)
                tvContent?.text = item.content
            }
        }
    }

    data class Item(val time: Long, val content: String, val color: Int)
}
