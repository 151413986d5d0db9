/*
 * Shows a single-choice list in which each row displays the text of the wrapped IText value and a
 * radio button set from the entry's isChecked flag. The shown adapter only reflects that flag and
 * never changes it.
 */
package tech.pd.btspp.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import cn.wandersnail.commons.base.interfaces.IText

import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.widget.listview.BaseListAdapter

import tech.pd.btspp.R

class PixelSppSingleChoiceListAdapter<T : IText>(context: Context, list: MutableList<CheckableEntity<T>>) : BaseListAdapter<CheckableEntity<T>>(context, list) {

    override fun createViewHolder(viewType: Int): cn.wandersnail.widget.listview.BaseViewHolder<CheckableEntity<T>> {
        return object : cn.wandersnail.widget.listview.BaseViewHolder<CheckableEntity<T>>() {
            private var tvValue: TextView? = null
            private var rbSelect: RadioButton? = null
            private var divider: View? = null
            override fun createView(): View {
                val view = View.inflate(context, R.layout.pixel_spp_item_choice, null)
                tvValue = view.findViewById(R.id.tvValue)
                rbSelect = view.findViewById(R.id.rbSelect)
                divider = view.findViewById(R.id.divider)
                return view
            }

            override fun onBind(data: CheckableEntity<T>, position: Int) {
                tvValue?.text = data.data?.getText()
                rbSelect?.isChecked = data.isChecked
                //最后一项不显示divider
                divider?.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
