// Stand-in for the maker's widget library (cn.wandersnail.widget.listview.BaseListAdapter): a ListView adapter over a list and row holders.
package cn.wandersnail.widget.listview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/** Rows come from [list]; an ArrayList is used as it is (so the caller's changes show after notifyDataSetChanged), any other list is copied. */
abstract class BaseListAdapter<T> @JvmOverloads constructor(
    val context: Context,
    list: List<T> = ArrayList()
) : BaseAdapter() {
    val items: MutableList<T> = if (list is ArrayList<T>) list else ArrayList(list)

    /** A holder for the row at [position] (its view type is getItemViewType(position)). */
    abstract fun createViewHolder(position: Int): BaseViewHolder<T>

    /** Replaces the rows with [list] (none when null) and redraws. */
    open fun refresh(list: List<T>?) {
        if (list !== items) {
            items.clear()
            if (list != null) items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun getCount(): Int = items.size

    override fun getItem(position: Int): T = items[position]

    override fun getItemId(position: Int): Long = position.toLong()

    @Suppress("UNCHECKED_CAST")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: BaseViewHolder<T>
        val view: View
        val tag = convertView?.getTag(TAG_KEY)
        if (convertView != null && tag is BaseViewHolder<*>) {
            holder = tag as BaseViewHolder<T>
            view = convertView
        } else {
            holder = createViewHolder(position)
            view = holder.createView()
            view.setTag(TAG_KEY, holder)
        }
        holder.onBind(items[position], position)
        return view
    }

    private companion object {
        val TAG_KEY = View.generateViewId() or 0x7f000000
    }
}
