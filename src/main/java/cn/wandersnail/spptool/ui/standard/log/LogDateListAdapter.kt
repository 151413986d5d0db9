/*
 * Adapts a list of checkable date strings for a ListView, binding each row through data binding to
 * the date text and the shared LogMgrViewModel. A row's select icon is tinted with the theme's
 * primary colour when checked and light gray otherwise. The "logDates" binding adapter lets a
 * layout push a new list into a ListView whose adapter is already a LogDateListAdapter.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import androidx.databinding.BindingAdapter
import android.widget.ListView
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.http.R
import cn.wandersnail.spptool.databinding.LogDateItemBinding
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

class LogDateListAdapter(context: Context, private val viewModel: LogMgrViewModel) : BaseListAdapter<CheckableItem<String>>(context) {
    override fun createViewHolder(viewType: Int) = object : BaseViewHolder<CheckableItem<String>>() {
        // Each view holder inflates its own binding without a parent, and its root becomes the row
        // view.
        private val binding = LogDateItemBinding.inflate(LayoutInflater.from(context))
        override fun onBind(data: CheckableItem<String>, position: Int) {
            // The view model is set on every bind so that the layout's expressions can reach it.
            binding.viewModel = viewModel
            binding.dateText = data.data
            binding.ivSelect.isSelected = data.isChecked
            binding.ivSelect.setColorFilter(
                    if (data.isChecked) {
                        EncodingPicker.getAttrColor(context, R.attr.colorPrimary)
                    } else {
                        Color.LTGRAY
                    }
            )
            // Applies the bound values right away instead of on the next frame, so a reused row
            // does not briefly show the previous date.
            binding.executePendingBindings()
        }

        override fun createView() = binding.root
    }

    companion object {
        @BindingAdapter("logDates")
        @JvmStatic
        fun updateAdapter(listView: ListView, list: List<CheckableItem<String>>) {
            (listView.adapter as LogDateListAdapter).refresh(list)
        }
    }
}
