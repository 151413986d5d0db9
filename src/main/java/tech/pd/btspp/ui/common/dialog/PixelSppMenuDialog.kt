/*
 * Shows a popup menu as a borderless ListView of icon-and-text rows, placed at the top end of the
 * screen. The companion's createView builds the bare list before the base dialog is constructed,
 * so the init block can cast the dialog's view back to ListView. The init block then sizes the
 * list from the item count, places the dialog and fills the list through an adapter. The final
 * width is set only after the first layout pass, and clicks reach the caller through
 * setOnItemClickListener.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import kotlin.math.max

import tech.pd.btspp.R

class PixelSppMenuDialog(
    activity: Activity,
    private val items: List<Item>
) : cn.wandersnail.widget.dialog.BaseDialog<PixelSppMenuDialog>(activity, createView(activity)) {
    init {
        val lv = view as ListView
        val lp = lv.layoutParams
        val paddingTop = UiUtils.dp2px(10f)
        val paddingBottom = UiUtils.dp2px(6f)
        val itemH = UiUtils.dp2px(50f)
        // Height is fixed at 50dp per row plus 16dp of vertical padding, so 3 items give 166dp;
        // the list never needs to scroll.
        lp.height = items.size * itemH + paddingBottom + paddingTop
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lv.layoutParams = lp
        lv.setPadding(0, paddingTop, 0, paddingBottom)
        // A spec of 0 is MeasureSpec.UNSPECIFIED, so this measures the list at its natural size.
        lv.measure(0, 0)
        lv.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself first so the width is computed once; otherwise each
                // later layout pass would call setSize again.
                lv.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // width is at least 40% of the screen, or the content width plus a margin
                val maxW = (UiUtils.getDisplayScreenWidth() * 0.4).toInt()
                lv.measure(0, 0)
                val measuredW = lv.measuredWidth
                // For example, on a 1080px-wide screen at density 3, maxW is 432; a measured width
                // of 300 plus 42px of margin gives 342, so 432 is used.
                setSize(max(maxW, measuredW + UiUtils.dp2px(14f)), ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })
        setGravity(Gravity.TOP or Gravity.END)
        // The vertical offset equals the action bar height, and the horizontal offset is 6dp from
        // the end edge.
        setOffset(UiUtils.dp2px(6f), UiUtils.getActionBarSize(activity).toInt())
        // The adapter gets a new mutable list built from items, so adding to or removing from the
        // caller's list later does not change the rows.
        lv.adapter = object : BaseListAdapter<Item>(activity, items.toMutableList()) {
            override fun createViewHolder(p: Int): BaseViewHolder<Item> {
                return object : BaseViewHolder<Item>() {
                    private lateinit var iv: ImageView
                    private lateinit var tv: TextView
                    override fun createView(): View {
                        val view = View.inflate(context, R.layout.pixel_spp_menu_item_view, null)
                        iv = view.findViewById(R.id.iv)!!
                        tv = view.findViewById(R.id.tv)!!
                        // Every icon is tinted with the text color, so icon drawables only need
                        // their shape.
                        iv.setColorFilter(ContextCompat.getColor(context, R.color.textColor))
                        return view
                    }

                    override fun onBind(data: Item, position: Int) {
                        // An iconResId of 0 means the item has no icon, and the image view is
                        // removed from layout.
                        if (data.iconResId == 0) {
                            iv.visibility = View.GONE
                        } else {
                            iv.setImageResource(data.iconResId)
                        }
                        tv.setText(data.textResId)
                    }
                }
            }
        }
    }

    /**
     * Replaces any listener set before and returns this dialog so calls can be chained.
     */
    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener): PixelSppMenuDialog {
        (view as ListView).onItemClickListener = listener
        return this
    }

    companion object {
        private fun createView(activity: Activity): View {
            val lv = ListView(activity)
            lv.setBackgroundResource(R.drawable.popmenu_shadow_bg)
            lv.divider = ColorDrawable(Color.TRANSPARENT)
            lv.dividerHeight = 0
            lv.selector = ColorDrawable(Color.TRANSPARENT)
            lv.overScrollMode = View.OVER_SCROLL_NEVER
            lv.isVerticalScrollBarEnabled = false
            lv.isHorizontalScrollBarEnabled = false
            return lv
        }
    }

    /**
     * iconResId may be 0 for a text-only row, and textResId must be a valid string resource
     * because onBind passes it to setText.
     */
    data class Item(
        @DrawableRes val iconResId: Int,
        @StringRes val textResId: Int
    )
}
