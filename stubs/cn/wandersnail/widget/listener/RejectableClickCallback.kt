// Stand-in for the maker's widget library (view-click callback of RejectFastClickListener, named RejectableClickCallback here): told whether a click was taken or refused.
package cn.wandersnail.widget.listener

import android.view.View

interface RejectableClickCallback {
    fun onAccept(v: View?)
    fun onReject(v: View?)
}
