// Stand-in for the maker's widget library (cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter): a RecyclerView adapter whose rows can be moved and swiped away.
package cn.wandersnail.widget.recyclerview

import androidx.recyclerview.widget.RecyclerView
import java.util.Collections

abstract class BaseItemTouchAdapter<T, VH : BaseItemTouchViewHolder> : RecyclerView.Adapter<VH>() {
    @JvmField
    protected val items = ArrayList<T>()

    fun getItems(): MutableList<T> = items

    /** Replaces the rows with [list] (none when null). */
    open fun refresh(list: List<T>?) {
        items.clear()
        if (list != null) items.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun onBindViewHolder(holder: VH, item: T, position: Int)

    override fun onBindViewHolder(holder: VH, position: Int) = onBindViewHolder(holder, items[position], position)

    override fun getItemCount(): Int = items.size

    /** Moves the row at [from] to [to]. */
    open fun onItemMove(from: Int, to: Int) {
        if (from !in items.indices || to !in items.indices) return
        if (from < to) for (i in from until to) Collections.swap(items, i, i + 1)
        else for (i in from downTo to + 1) Collections.swap(items, i, i - 1)
        notifyItemMoved(from, to)
    }

    /** Removes the swiped row. */
    open fun onItemSwiped(position: Int, direction: Int) {
        if (position !in items.indices) return
        items.removeAt(position)
        notifyItemRemoved(position)
    }
}
