// Stand-in for the maker's widget library (view-click form of RejectFastItemClickListener, named RejectFastClickListener here): refuses clicks that come too soon after the last taken one.
package cn.wandersnail.widget.listener

import android.os.SystemClock
import android.view.View

class RejectFastClickListener(private val minInterval: Long, private val callback: RejectableClickCallback) : View.OnClickListener {
    private var last = 0L

    override fun onClick(v: View?) {
        val now = SystemClock.elapsedRealtime()
        if (last != 0L && now - last < minInterval) {
            callback.onReject(v)
        } else {
            last = now
            callback.onAccept(v)
        }
    }
}
