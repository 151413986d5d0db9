// Stand-in for the maker's widget library (cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder): a row told when it is dragged, swiped or let go.
package cn.wandersnail.widget.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class BaseItemTouchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onDrag() {}
    open fun onSwipe() {}
    open fun onClear() {}
}
