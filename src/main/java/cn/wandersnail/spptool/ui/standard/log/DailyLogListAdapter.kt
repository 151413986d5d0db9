/*
 * Feeds log entries to a ListView, one row per entry, each showing a time prefix and the content
 * in the entry's colour. Data binding passes each new list to the static dailyLogs adapter, which
 * refreshes the adapter already on the ListView. That cast needs a DailyLogListAdapter to be set
 * on the ListView before any list arrives.
 */
package cn.wandersnail.spptool.ui.standard.log

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import cn.wandersnail.spptool.data.entity.Logs
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Locale
import top.valvanix.spptool.R

class DailyLogListAdapter(context: Context) : BaseListAdapter<Logs>(context) {

    companion object {
        @JvmStatic
        @BindingAdapter("dailyLogs")
        fun updateAdapter(listView: ListView, list: List<Logs>) {
            (listView.adapter as DailyLogListAdapter).refresh(list)
        }
    }

    override fun createViewHolder(position: Int): BaseViewHolder<Logs> {
        return object : BaseViewHolder<Logs>() {
            private var tvTime: TextView? = null
            private var tvContent: TextView? = null

            @SuppressLint("SetTextI18n")
            override fun onBind(item: Logs, position: Int) {
                // Formats time of day down to milliseconds, e.g. 14:05:09.042>, with English
                // digits whatever the device locale. A new formatter is built on each bind.
                val format = SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH)
                tvTime?.text = format.format(item.createTime) + ">"
                tvContent?.setTextColor(item.color)
                tvContent?.text = item.content
            }

            override fun createView(): View {
                // The row is inflated without a parent, and its TextViews are kept in the holder
                // so onBind does not look them up again.
                return View.inflate(context, R.layout.item_log_detail, null).apply {
                    tvTime = findViewById(R.id.tvTime)
                    tvContent = findViewById(R.id.tvContent)
                }
            }
        }
    }
}
