/*
 * Displays a list of CheckableEntity items in a BaseDialog, with a title row and divider that
 * appear only when the title is non-empty. Each setTitle overload updates that visibility and then
 * resizes the dialog from the item count, so the height fits the rows plus any title, up to a cap.
 * The adapter gets a new list holding the same entity objects, so isChecked changes made by check
 * also show on the caller's entities.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.base.interfaces.IText
import cn.wandersnail.commons.util.ContextUtils
import cn.wandersnail.widget.dialog.BaseDialog
import tech.pd.btspp.R
import tech.pd.btspp.ui.common.adapter.PixelSppSingleChoiceListAdapter

class PixelSppSingleChoiceDialog<T : IText>(activity: Activity, list: MutableList<CheckableEntity<T>>) :
    BaseDialog<PixelSppSingleChoiceDialog<T>>(activity, R.layout.pixel_spp_dialog_single_choice) {

    private var adapter: PixelSppSingleChoiceListAdapter<T>? = null
    private var lv: ListView? = null
    private var tvTitle: TextView? = null
    private var divider: View? = null

    init {
        adapter = PixelSppSingleChoiceListAdapter(activity, list.toMutableList())
        lv = view.findViewById(R.id.lv)
        tvTitle = view.findViewById(R.id.tvTitle)
        divider = view.findViewById(R.id.divider)
        lv!!.adapter = adapter
        // An empty title hides the title and divider and also runs the first sizing.
        setTitle("")
    }

    /**
     * Sets every item's flag, so at most one is checked; a position outside the list leaves none
     * checked.
     */
    fun check(position: Int) {
        adapter?.items?.forEachIndexed { index, checkableEntity ->
            checkableEntity.isChecked = position == index
        }
        adapter?.notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: AdapterView.OnItemClickListener) {
        lv!!.onItemClickListener = listener
    }

    /**
     * Takes a string resource id; the visibility is judged on the text the resource put into
     * tvTitle.
     */
    fun setTitle(title: Int) {
        tvTitle?.setText(title)
        val visible = tvTitle?.text?.isNullOrEmpty() == false
        if (visible) {
            divider?.visibility = View.VISIBLE
            tvTitle?.visibility = View.VISIBLE
        } else {
            divider?.visibility = View.GONE
            tvTitle?.visibility = View.GONE
        }
        updateSize()
    }

    fun setTitle(title: CharSequence) {
        tvTitle?.text = title
        val visible = tvTitle?.text?.isNullOrEmpty() == false
        if (visible) {
            divider?.visibility = View.VISIBLE
            tvTitle?.visibility = View.VISIBLE
        } else {
            divider?.visibility = View.GONE
            tvTitle?.visibility = View.GONE
        }
        updateSize()
    }

    /**
     * The item count is read at call time, so the size only follows list changes when this is
     * called again.
     */
    fun updateSize() {
        val height = ContextUtils.dp2px(44f)
        val visible = tvTitle?.text?.isNullOrEmpty() == false
        // Each row counts as 44dp and a shown title adds 50dp, so five items with a title give
        // 5*44+50 = 270dp.
        var realHeight = if (visible) height * adapter!!.count + ContextUtils.dp2px(50f) else height * adapter!!.count
        // Height is capped at 70% of the screen height whatever the item count.
        val maxHeight = (ContextUtils.getDisplayScreenHeight() * 0.7f).toInt()
        if (realHeight > maxHeight) {
            realHeight = maxHeight
        }
        // Width is always 80% of the screen width.
        setSize((ContextUtils.getDisplayScreenWidth() * 0.8).toInt(), realHeight)
    }
}
