package tech.pd.btspp.ui.common.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.PopupWindow
import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils

class MenuPopup(private val context: Context, width: Int, list: List<MenuItem>) {
    interface OnItemSelectListener {
        fun onSelected(item: MenuItem)
    }

    data class MenuItem(
        val icon: Int,
        val title: String,
        val hasNew: Boolean = false
    )

    /**
     * The list height grows with the item count and is capped at 60% of UiUtils.getDisplayScreenHeight(). For
     * example, a row height of 132 and a screen of 2000 gives 10 items = 1320, capped to 1200.
     */
    private val popup: PopupWindow = run {
        // 自定义样式
        val listView = ListView(context)
        listView.dividerHeight = 0
        listView.divider = ColorDrawable(Color.TRANSPARENT)
        listView.overScrollMode = View.OVER_SCROLL_NEVER
        // Height is capped at 60% of the screen
        val screenHeight = UiUtils.dp2px(44f)
        val maxHeight = UiUtils.getDisplayScreenHeight() * 0.6
        val height = screenHeight * list.size
        val heightResult = if (height > maxHeight) maxHeight.toInt() else height
        val layout = FrameLayout(context)
        val padding = UiUtils.dp2px(5f)
        layout.setPadding(0, padding, 0, padding)
        layout.addView(listView)

        /**
         * The extra dp2px(10f) makes room for the two dp2px(5f) paddings on the frame, so the capped
         * list is not clipped.
         */
        val popup = PopupWindow(layout, width, heightResult + UiUtils.dp2px(10f))
        popup.setBackgroundDrawable(
            SolidDrawableBuilder().apply {
                setNormalColor(Color.WHITE)
                round(UiUtils.dp2pxF(4f))
            }.build()
        )
        popup.setElevation(UiUtils.dp2pxF(4f))
        popup.setOutsideTouchable(true)
        popup.setFocusable(true)

        val adapter = MenuPopupAdapter(list, context)
        listView.adapter = adapter
        listView.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, position, _ ->
                popup.dismiss()
                // The listener is read at click time, so it may be assigned after construction.
                // The popup is dismissed before the callback runs.
                listener?.onSelected(list[position])
            }

        popup
    }

    var listener: OnItemSelectListener? = null

    fun show(anchor: View, xOffset: Int = 0, yOffset: Int = 0) {
        popup.showAsDropDown(anchor, xOffset, yOffset)
    }
}
