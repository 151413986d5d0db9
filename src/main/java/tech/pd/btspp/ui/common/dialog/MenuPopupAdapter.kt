/*
 * Supplies the rows of the popup menu list. Each view holder inflates its own row binding once and
 * returns its root as the row view. On bind, it hands the row the menu item and sets the icon from
 * the item's resource id.
 */
package tech.pd.btspp.ui.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import tech.pd.btspp.databinding.MenuPopupItemBinding
import tech.pd.btspp.ui.common.dialog.MenuPopup.MenuItem

class MenuPopupAdapter(list: List<MenuItem>, context: Context) :
    BaseListAdapter<MenuItem>(context, list) {
    override fun createViewHolder(i: Int): BaseViewHolder<MenuItem> {
        return object : BaseViewHolder<MenuItem>() {
            private val binding = MenuPopupItemBinding.inflate(LayoutInflater.from(context))
            override fun createView(): View {
                return binding.root
            }

            override fun onBind(item: MenuItem, position: Int) {
                binding.item = item
                // The icon is set by hand from the item's resource id, next to the data-bound
                // item.
                binding.iconImage.setImageResource(item.icon)
                // Applies the pending binding right away, so a reused row shows the new item
                // during this bind instead of on a later frame.
                binding.executePendingBindings()
            }

        }
    }

}
