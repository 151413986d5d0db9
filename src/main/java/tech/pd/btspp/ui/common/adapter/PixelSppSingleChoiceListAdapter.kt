package tech.pd.btspp.ui.common.adapter

import android.content.Context
import android.view.View
import android.widget.RadioButton
import android.widget.TextView

import c.d_2

import cn.wandersnail.commons.base.entity.b_2
import cn.wandersnail.widget.listview.a_2

import tech.pd.btspp.R

/**
 * Each entry carries its own checked flag; this adapter keeps no selection, so callers update
 * isChecked and refresh.
 */
class PixelSppSingleChoiceListAdapter<T : d_2>(context: Context, list: MutableList<b_2<T>>) : a_2<b_2<T>>(context, list) {

    override fun createViewHolder(viewType: Int): cn.wandersnail.widget.listview.b_2<b_2<T>> {
        return object : cn.wandersnail.widget.listview.b_2<b_2<T>>() {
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

            override fun onBind(data: b_2<T>, position: Int) {
                // A null entry value or text leaves the label empty.
                tvValue?.text = data.e()?.getText()
                rbSelect?.isChecked = data.isChecked
                //最后一项不显示divider
                divider?.visibility = if (position == count - 1) View.INVISIBLE else View.VISIBLE
            }
        }
    }
}
