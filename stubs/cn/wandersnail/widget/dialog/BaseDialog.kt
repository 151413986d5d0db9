// Stand-in for the maker's widget library (cn.wandersnail.widget.dialog.BaseDialog): a window around a content view.
package cn.wandersnail.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.Window
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes

/** A dialog showing [view] in [activity]; setters return the dialog itself (type [T]) for chaining. */
open class BaseDialog<T>(val activity: Activity, val view: View) {
    constructor(activity: Activity, @LayoutRes layoutId: Int) : this(activity, View.inflate(activity, layoutId, null))

    protected val dialog: Dialog = Dialog(activity)
    private val observers = ArrayList<EventObserver>()

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setOnShowListener { ArrayList(observers).forEach { it.onShow() } }
        dialog.setOnDismissListener { ArrayList(observers).forEach { it.onDismiss() } }
        dialog.setOnCancelListener { ArrayList(observers).forEach { it.onCancel() } }
    }

    @Suppress("UNCHECKED_CAST")
    protected fun self(): T = this as T

    /** Window width and height in pixels or ViewGroup.LayoutParams constants. */
    fun setSize(width: Int, height: Int): T {
        dialog.window?.setLayout(width, height)
        return self()
    }

    fun setGravity(gravity: Int): T {
        dialog.window?.setGravity(gravity)
        return self()
    }

    /** Shift of the window from its gravity position, in pixels. */
    fun setOffset(x: Int, y: Int): T {
        dialog.window?.let { w -> w.attributes = w.attributes.also { it.x = x; it.y = y } }
        return self()
    }

    fun setAnimation(@StyleRes style: Int): T {
        dialog.window?.setWindowAnimations(style)
        return self()
    }

    fun setDimAmount(amount: Float): T {
        dialog.window?.setDimAmount(amount)
        return self()
    }

    fun setCancelable(cancelable: Boolean): T {
        dialog.setCancelable(cancelable)
        return self()
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): T {
        dialog.setCanceledOnTouchOutside(cancel)
        return self()
    }

    val isShowing: Boolean
        get() = dialog.isShowing

    /** Shows the dialog unless its activity is closing. */
    open fun show(): T {
        if (!activity.isFinishing && !activity.isDestroyed) dialog.show()
        return self()
    }

    open fun dismiss() {
        if (dialog.isShowing) dialog.dismiss()
    }

    fun registerEventObserver(observer: EventObserver) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregisterEventObserver(observer: EventObserver) {
        observers.remove(observer)
    }
}
