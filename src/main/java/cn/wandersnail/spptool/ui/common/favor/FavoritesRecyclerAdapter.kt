/*
 * Renders favourite devices in a RecyclerView and lets the user edit or remove them. Data comes in
 * through the "favorites" binding adapter, which refreshes the list. Each bound row stores its
 * FavorDevice in the alias view's tag. Tapping a row reads that tag back and opens a dialog for
 * editing the alias and the prompt-when-scanned flag. Confirmed edits and swipe deletions are both
 * sent to the view model rather than changing the displayed list directly.
 */
package cn.wandersnail.spptool.ui.common.favor

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.helper.SolidDrawableBuilder
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.util.EncodingPicker
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

import top.valvanix.spptool.R

class FavoritesRecyclerAdapter(private val viewModel: FavoritesViewModel) : BaseItemTouchAdapter<FavorDevice, FavoritesRecyclerAdapter.ItemViewHolder>(){
    companion object {
        @BindingAdapter("favorites")
        @JvmStatic
        fun refreshData(recyclerView: RecyclerView, list: List<FavorDevice>?) {
            list?.run { (recyclerView.adapter as FavoritesRecyclerAdapter).refresh(this) }
        }
    }

    inner class ItemViewHolder(itemView: View) : BaseItemTouchViewHolder(itemView) {
        private val layoutContent: View = itemView.findViewById(R.id.layoutContent)
        private val layoutPrompt: View = itemView.findViewById(R.id.layoutPrompt)
        private val aliasView: TextView = itemView.findViewById(R.id.tvAlias)
        private val nameView: TextView = itemView.findViewById(R.id.tvName)
        private val addressView: TextView = itemView.findViewById(R.id.tvAddr)
        private val promptIcon: ImageView = itemView.findViewById(R.id.ivPrompt)

        /**
         * The drag, swipe and clear hooks do nothing, so touch interactions add no extra visual
         * feedback to the row.
         */
        override fun onDrag() {
        }

        override fun onSwipe() {
        }

        override fun onClear() {
        }

        init {
            promptIcon.setColorFilter(EncodingPicker.getColorByAttr(itemView.context, R.attr.colorPrimary))
            // A rounded white background of 4dp radius is built in code for the content area.
            layoutContent.background = SolidDrawableBuilder().run {
                setNormalColor(Color.WHITE)
                round(UiUtils.dp2pxF(4f))
                build()
            }
            layoutContent.setOnClickListener {
                // The dialog needs an Activity, so nothing happens if the view's context does not
                // resolve to one.
                UiUtils.getActivityByContext(itemView.context)?.let {activity ->
                    val item = aliasView.tag as FavorDevice
                    DefaultAlertDialog(activity).apply {
                        val content = LayoutInflater.from(activity).inflate(R.layout.layout_favor, null)
                        val etAlias = content.findViewById<EditText>(R.id.etAlias)
                        val chk = content.findViewById<CheckBox>(R.id.chkPromptScanned)
                        etAlias.setText(item.alias)
                        etAlias.setSelection(etAlias.length())
                        chk.isChecked = item.promptScanned
                        setTitle(R.string.modify_favor_device)
                        setContentViewPadding(0, 0, 0, 0)
                        setContentView(content)
                        setNegativeButton(R.string.cancel, null)
                        // The device object is changed in place, with the alias trimmed, and then
                        // passed to the view model. Cancelling leaves it untouched.
                        setPositiveButton(R.string.ok) {
                            item.promptScanned = chk.isChecked
                            item.alias = etAlias.text.toString().trim()
                            viewModel.updateDevice(item)
                        }
                        show()
                    }
                }
            }
        }

        fun getPromptLayout(): View {
            return layoutPrompt
        }

        fun getAddressView(): TextView {
            return addressView
        }

        fun getAliasView(): TextView {
            return aliasView
        }

        fun getNameView(): TextView {
            return nameView
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: FavorDevice, position: Int) {
        // This tag must be set on every bind, because the click handler reads the device back from
        // it.
        holder.getAliasView().tag = item
        holder.getAliasView().text = item.alias
        holder.getNameView().text = item.name
        holder.getAddressView().text = item.address
        // The prompt layout is shown only for devices flagged to prompt when scanned.
        holder.getPromptLayout().visibility = if (item.promptScanned) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_favor_device, parent, false)
        return ItemViewHolder(itemView)
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        // The address is read from the current list before the superclass handles the swipe, and
        // the deletion is keyed by that address.
        viewModel.deleteDevice(getItems()[position].address)
        super.onItemSwiped(position, direction)
    }
}
