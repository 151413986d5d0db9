// Stand-in for the maker's widget library (cn.wandersnail.widget.listener.ThrottleClickListener): ignores list item clicks that come too soon after the last one.
package cn.wandersnail.widget.listener

import android.os.SystemClock
import android.view.View
import android.widget.AdapterView

class ThrottleClickListener(private val minInterval: Long, private val listener: AdapterView.OnItemClickListener) :
    AdapterView.OnItemClickListener {
    private var last = 0L

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < minInterval) return
        last = now
        listener.onItemClick(parent, view, position, id)
    }
}
