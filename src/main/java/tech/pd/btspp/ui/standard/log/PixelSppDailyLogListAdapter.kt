/*
 * Fills the log list for one day: each row shows an entry's creation time as HH:mm:ss.SSS followed
 * by '>', and its content in the entry's own color. The dailyLogs data binding attribute passes
 * each new list to refresh on the adapter already set on the ListView.
 */
package tech.pd.btspp.ui.standard.log

import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic
import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppLogs

class PixelSppDailyLogListAdapter(context: Context) : BaseListAdapter<PixelSppLogs>(context) {

    /**
     * Each holder looks up its two text views once in createView, so onBind only sets text and
     * color.
     */
    override fun createViewHolder(pos: Int): BaseViewHolder<PixelSppLogs> {
        return object : BaseViewHolder<PixelSppLogs>() {
            private var tvTime: TextView? = null
            private var tvContent: TextView? = null
            override fun createView(): View {
                val root = View.inflate(context, R.layout.pixel_spp_item_log_detail, null)
                tvTime = root.findViewById(R.id.tvTime)
                tvContent = root.findViewById(R.id.tvContent)
                return root
            }

            override fun onBind(item: PixelSppLogs, pos: Int) {
                // English locale keeps the digits Latin; an entry created at 14:03:07.250 shows as
                // "14:03:07.250>".
                tvTime?.text = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH).format(item.createTime) + ">"
                tvContent?.setTextColor(item.color)
                tvContent?.text = item.content
            }
        }
    }

    companion object {
        /**
         * The cast requires listView to already hold a PixelSppDailyLogListAdapter; any other
         * adapter, or none, throws.
         */
        @BindingAdapter("dailyLogs")
        @JvmStatic
        fun updateAdapter(listView: ListView, list: List<PixelSppLogs>) {
            (listView.adapter as PixelSppDailyLogListAdapter).refresh(list)
        }
    }
}
