/*
 * Lists date strings wrapped in CheckableEntity, binding each row through a data-binding item
 * layout that also receives the shared PixelSppLogMgrViewModel. The companion's "logDates" binding
 * adapter pushes a new list into a ListView. That ListView must already have a
 * PixelSppLogDateListAdapter set, or the cast throws.
 */
package tech.pd.btspp.ui.standard.log

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import androidx.databinding.BindingAdapter
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.widget.listview.BaseListAdapter
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppLogDateItemBinding
import tech.pd.btspp.util.Utils

class PixelSppLogDateListAdapter(context: Context, private val viewModel: PixelSppLogMgrViewModel) :
    BaseListAdapter<CheckableEntity<String>>(context) {
    override fun createViewHolder(viewType: Int): cn.wandersnail.widget.listview.BaseViewHolder<CheckableEntity<String>> {
        return object : cn.wandersnail.widget.listview.BaseViewHolder<CheckableEntity<String>>() {
            /**
             * One binding is inflated per view holder with no parent and reused on every bind.
             */
            private val binding = PixelSppLogDateItemBinding.inflate(
                LayoutInflater.from(context)
            )

            override fun createView(): View {
                return binding.root
            }

            override fun onBind(item: CheckableEntity<String>, position: Int) {
                binding.viewModel = viewModel
                binding.date = item.data
                // Selection and tint follow isChecked. Checked rows use the theme's colorPrimary,
                // resolved on every bind, and unchecked rows use a fixed color value.
                binding.a.isSelected = item.isChecked
                if (item.isChecked) {
                    binding.a.setColorFilter(Utils.getColorByAttrId(context, R.attr.colorPrimary))
                } else {
                    binding.a.setColorFilter(-0x333334)
                }
                // Applies the viewModel and date immediately, so a reused row does not briefly
                // show the previous item's date.
                binding.executePendingBindings()
            }
        }
    }

    companion object {
        /**
         * Called by data binding whenever the bound logDates list changes, and hands the list to
         * refresh on the adapter already attached to the ListView.
         */
        @BindingAdapter("logDates")
        @JvmStatic
        fun updateAdapter(listView: ListView, list: List<CheckableEntity<String>>) {
            (listView.adapter as PixelSppLogDateListAdapter).refresh(list)
        }
    }
}
