/*
 * Shows a popup menu anchored to the top end of the screen, built on a ListView with no dividers,
 * selector or scrollbars. Each Item pairs an optional icon with a text resource, and a private
 * adapter renders one row per Item. The init block sizes the list: its height comes from the item
 * count, and its width is settled after the first layout pass. Clicks go to whatever listener
 * setItemClickListener installs. Showing and dismissing the dialog report a paired analytics page
 * start and end.
 */
package cn.wandersnail.spptool.ui.common.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder

import com.umeng.analytics.MobclickAgent

import top.valvanix.spptool.R

/**
 * The ListView is created in the companion before the superclass constructor runs, so BaseDialog
 * receives it as its view; the init block later reads that view back with a ListView cast.
 */
class MenuDialog(activity: Activity, items: List<Item>) : BaseDialog<MenuDialog>(activity, createListView(activity)) {
    private val items = items

    data class Item(@DrawableRes val iconResId: Int, @StringRes val textResId: Int) {
        override fun toString(): String {
            return "Item(iconResId=$iconResId, textResId=$textResId)"
        }
    }

    /**
     * The listener sits directly on the ListView, so its position argument indexes into the items
     * list that was passed in. The method returns this so it can be chained after construction.
     */
    fun setItemClickListener(listener: AdapterView.OnItemClickListener): MenuDialog{
        (view as ListView).onItemClickListener = listener
        return this
    }

    private class MenuAdapter(private val dialog: MenuDialog, private val activity: Activity, context: Context, items: List<Item>) : BaseListAdapter<Item>(context, items){
        override fun createViewHolder(position: Int): BaseViewHolder<Item> {
            return MenuItemViewHolder()
        }

        inner class MenuItemViewHolder : BaseViewHolder<Item>{
            private lateinit var icon: ImageView
            private lateinit var text: TextView

            override fun onBind(item: Item, position: Int) {
                // An iconResId of 0 means no icon, and the ImageView is removed from the layout
                // instead of being left as an empty gap.
                if (item.iconResId == 0) {
                    icon.visibility = View.GONE
                } else {
                    icon.setImageResource(item.iconResId)
                }
                text.setText(item.textResId)
            }

            override fun createView(): View {
                val view = View.inflate(context, R.layout.menu_item_view, null)
                icon = view.findViewById(R.id.iv)
                text = view.findViewById(R.id.tv)
                // Every icon gets the same text colour as a tint, so icons match the label no
                // matter what colour their drawables have.
                icon.setColorFilter(ContextCompat.getColor(context, R.color.textColor))
                return view
            }
        }
    }

    override fun onShow() {
        // This uses the same page name as onDismiss so the analytics start and end calls form a
        // pair.
        MobclickAgent.onPageStart("MenuDialog")
    }

    override fun onDismiss() {
        MobclickAgent.onPageEnd("MenuDialog")
    }

    init {
        //高度按菜单项数量计算，宽度不小于屏幕宽度的40%
        (view as ListView).run {
            val lp = layoutParams
            val top = UiUtils.dp2px(10f)
            val bottom = UiUtils.dp2px(6f)
            // Each row is counted as 50dp, plus the top and bottom padding. For example, 3 items
            // give 150dp + 6dp + 10dp = 166dp, converted to pixels.
            lp.height = UiUtils.dp2px(50f) * items.size + bottom + top
            // -1 is MATCH_PARENT. This is only a provisional width until the layout listener
            // replaces it.
            lp.width = -1
            layoutParams = lp
            setPadding(0, top, 0, bottom)
            // MeasureSpec 0 is UNSPECIFIED, so the list measures to the natural size of its
            // content.
            measure(0, 0)
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener{
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the size is computed once and the
                    // resize cannot trigger it again.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val maxWidth = (UiUtils.getDisplayScreenWidth() * 0.4).toInt()
                    measure(0, 0)
                    // The width is the larger of 40% of the screen and the measured content width
                    // plus 14dp. On a 1080px screen at 3x density, a measured width of 300px gives
                    // max(432, 342) = 432px. The height is -2, which is WRAP_CONTENT.
                    setSize(maxWidth.coerceAtLeast(measuredWidth + UiUtils.dp2px(14f)), -2)
                }
            })
        }
        setGravity(Gravity.TOP or Gravity.END)
        // The offsets are 6dp horizontally and the action bar height vertically, so the menu sits
        // just below the toolbar.
        setOffset(UiUtils.dp2px(6f), UiUtils.getActionBarSize(activity).toInt())
        (view as ListView).adapter = MenuAdapter(this, activity, activity, items)
    }

    companion object {
        private fun createListView(activity: Activity): View {
            return ListView(activity).apply {
                setBackgroundResource(R.drawable.popmenu_shadow_bg)
                setDivider(ColorDrawable(Color.TRANSPARENT))
                dividerHeight = 0
                selector = ColorDrawable(Color.TRANSPARENT)
                overScrollMode = View.OVER_SCROLL_NEVER
                isVerticalScrollBarEnabled = false
                isHorizontalScrollBarEnabled = false
            }
        }
    }
}
