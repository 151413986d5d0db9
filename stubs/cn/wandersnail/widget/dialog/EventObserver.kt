// Stand-in for the maker's widget library (cn.wandersnail.widget.dialog.EventObserver): hears a dialog's show, dismiss and cancel.
package cn.wandersnail.widget.dialog

interface EventObserver {
    fun onShow() {}
    fun onDismiss() {}
    fun onCancel() {}
}
