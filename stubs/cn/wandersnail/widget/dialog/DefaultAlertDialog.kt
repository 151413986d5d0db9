// Stand-in for the maker's widget library (cn.wandersnail.widget.dialog.DefaultAlertDialog, also named MessageDialog and CommonDialog by callers): an alert with title, message, optional view and two buttons.
package cn.wandersnail.widget.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes

typealias MessageDialog = DefaultAlertDialog
typealias CommonDialog = DefaultAlertDialog

open class DefaultAlertDialog(activity: Activity) : BaseDialog<DefaultAlertDialog>(activity, LinearLayout(activity)) {
    private val root = view as LinearLayout
    private val tvTitle = TextView(activity)
    private val tvMessage = TextView(activity)
    private val tvDetail = TextView(activity)
    private val viewContainer = FrameLayout(activity)
    private val btnNegative = TextView(activity)
    private val btnPositive = TextView(activity)
    private var autoDismiss = true

    private fun dp(v: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, activity.resources.displayMetrics).toInt()

    init {
        root.orientation = LinearLayout.VERTICAL
        root.background = GradientDrawable().apply { setColor(Color.WHITE); cornerRadius = dp(8f).toFloat() }
        val pad = dp(20f)
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        tvTitle.setTypeface(tvTitle.typeface, Typeface.BOLD)
        tvTitle.setTextColor(Color.BLACK)
        tvTitle.gravity = Gravity.CENTER
        tvTitle.setPadding(pad, pad, pad, 0)
        tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        tvMessage.setTextColor(0xFF333333.toInt())
        tvMessage.gravity = Gravity.CENTER
        tvMessage.setPadding(pad, pad, pad, 0)
        tvDetail.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        tvDetail.setTextColor(0xFF666666.toInt())
        tvDetail.setPadding(pad, dp(8f), pad, 0)
        val buttons = LinearLayout(activity)
        buttons.setPadding(0, pad, 0, 0)
        listOf(btnNegative, btnPositive).forEach {
            it.gravity = Gravity.CENTER
            it.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            it.setPadding(0, dp(12f), 0, dp(12f))
            buttons.addView(it, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        btnNegative.setTextColor(0xFF666666.toInt())
        btnPositive.setTextColor(0xFF1E88E5.toInt())
        listOf(tvTitle, tvMessage, tvDetail, viewContainer, btnNegative, btnPositive).forEach { it.visibility = View.GONE }
        val match = LinearLayout.LayoutParams.MATCH_PARENT
        val wrap = LinearLayout.LayoutParams.WRAP_CONTENT
        root.addView(tvTitle, LinearLayout.LayoutParams(match, wrap))
        root.addView(tvMessage, LinearLayout.LayoutParams(match, wrap))
        root.addView(tvDetail, LinearLayout.LayoutParams(match, wrap))
        root.addView(viewContainer, LinearLayout.LayoutParams(match, wrap))
        root.addView(buttons, LinearLayout.LayoutParams(match, wrap))
        setSize((activity.resources.displayMetrics.widthPixels * 0.85).toInt(), wrap)
    }

    private fun setText(tv: TextView, text: CharSequence?): DefaultAlertDialog {
        tv.text = text
        tv.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        return this
    }

    fun setTitle(title: CharSequence?) = setText(tvTitle, title)
    fun setTitle(@StringRes title: Int) = setTitle(activity.getText(title))
    fun title(title: CharSequence?) = setTitle(title)

    fun setMessage(message: CharSequence?) = setText(tvMessage, message)
    fun setMessage(@StringRes message: Int) = setMessage(activity.getText(message))
    fun message(message: CharSequence?) = setMessage(message)

    /** Smaller text below the message, left aligned. */
    fun detail(detail: CharSequence?) = setText(tvDetail, detail)

    fun setMessageGravity(gravity: Int): DefaultAlertDialog {
        tvMessage.gravity = gravity
        return this
    }

    /** Puts [v] between the message and the buttons. */
    fun setView(v: View): DefaultAlertDialog {
        viewContainer.removeAllViews()
        viewContainer.addView(v)
        viewContainer.visibility = View.VISIBLE
        return this
    }

    fun setViewPadding(left: Int, top: Int, right: Int, bottom: Int): DefaultAlertDialog {
        viewContainer.setPadding(left, top, right, bottom)
        return this
    }

    /** Padding around the whole content (title, message and view). */
    fun setContentPadding(left: Int, top: Int, right: Int, bottom: Int): DefaultAlertDialog {
        listOf(tvTitle, tvMessage, tvDetail).forEach { it.setPadding(left, top, right, bottom) }
        return setViewPadding(left, top, right, bottom)
    }

    /** Whether a button click closes the dialog (true by default). */
    fun setAutoDismiss(autoDismiss: Boolean): DefaultAlertDialog {
        this.autoDismiss = autoDismiss
        return this
    }

    private fun setButton(btn: TextView, text: CharSequence?, listener: View.OnClickListener?): DefaultAlertDialog {
        btn.text = text
        btn.visibility = View.VISIBLE
        btn.setOnClickListener {
            if (autoDismiss) dismiss()
            listener?.onClick(it)
        }
        return this
    }

    @JvmOverloads
    fun setPositiveButton(text: CharSequence?, listener: View.OnClickListener? = null) = setButton(btnPositive, text, listener)

    @JvmOverloads
    fun setPositiveButton(@StringRes text: Int, listener: View.OnClickListener? = null) = setPositiveButton(activity.getText(text), listener)

    @JvmOverloads
    fun setNegativeButton(text: CharSequence?, listener: View.OnClickListener? = null) = setButton(btnNegative, text, listener)

    @JvmOverloads
    fun setNegativeButton(@StringRes text: Int, listener: View.OnClickListener? = null) = setNegativeButton(activity.getText(text), listener)

    @JvmOverloads
    fun positiveButton(text: CharSequence?, listener: View.OnClickListener? = null) = setPositiveButton(text, listener)

    @JvmOverloads
    fun positiveButton(@StringRes text: Int, listener: View.OnClickListener? = null) = setPositiveButton(text, listener)

    @JvmOverloads
    fun negativeButton(text: CharSequence?, listener: View.OnClickListener? = null) = setNegativeButton(text, listener)

    @JvmOverloads
    fun negativeButton(@StringRes text: Int, listener: View.OnClickListener? = null) = setNegativeButton(text, listener)
}
