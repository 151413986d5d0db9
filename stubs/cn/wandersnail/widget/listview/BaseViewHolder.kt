// Stand-in for the maker's widget library (cn.wandersnail.widget.listview.BaseViewHolder): builds and binds one list row.
package cn.wandersnail.widget.listview

import android.view.View

abstract class BaseViewHolder<T> {
    /** Creates the row's view once; it is reused for later items. */
    abstract fun createView(): View

    abstract fun onBind(data: T, position: Int)
}
