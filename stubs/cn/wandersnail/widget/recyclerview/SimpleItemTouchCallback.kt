// Stand-in for the maker's widget library (cn.wandersnail.widget.recyclerview.SimpleItemTouchCallback): drag to reorder and swipe to remove for a BaseItemTouchAdapter.
package cn.wandersnail.widget.recyclerview

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SimpleItemTouchCallback(private val adapter: BaseItemTouchAdapter<*, *>) : ItemTouchHelper.Callback() {
    private var swipeEnabled = true
    private var dragEnabled = true

    fun setItemViewSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun setLongPressDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    override fun isItemViewSwipeEnabled(): Boolean = swipeEnabled

    override fun isLongPressDragEnabled(): Boolean = dragEnabled

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        adapter.onItemMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapter.onItemSwiped(viewHolder.bindingAdapterPosition, direction)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        val holder = viewHolder as? BaseItemTouchViewHolder
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> holder?.onDrag()
            ItemTouchHelper.ACTION_STATE_SWIPE -> holder?.onSwipe()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        (viewHolder as? BaseItemTouchViewHolder)?.onClear()
    }
}
