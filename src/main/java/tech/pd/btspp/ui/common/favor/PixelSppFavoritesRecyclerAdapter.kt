/*
 * Shows the saved favorite devices in a swipeable list and lets the user edit or remove them. Data
 * binding pushes the "favorites" list into the adapter through refreshData. onBindViewHolder fills
 * each row and stores its device in the tag of tvAlias, and the row's click handler reads that tag
 * to open an edit dialog. Confirming the dialog writes the alias and prompt flag back onto that
 * same device object and passes it to the view model's update. Swiping a row passes the row's
 * address to the view model's delete.
 */
package tech.pd.btspp.ui.common.favor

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
import cn.wandersnail.widget.dialog.DefaultAlertDialog
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

import kotlin.jvm.JvmStatic

import tech.pd.btspp.R
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.util.Utils

class PixelSppFavoritesRecyclerAdapter(private val viewModel: PixelSppFavoritesViewModel) : BaseItemTouchAdapter<PixelSppFavorDevice, PixelSppFavoritesRecyclerAdapter.ItemViewHolder>() {

    companion object {

        @JvmStatic
        @BindingAdapter("favorites")
        fun refreshData(recyclerView: RecyclerView, list: List<PixelSppFavorDevice>?) {
            // A null list is ignored and the current rows stay. The cast assumes this adapter is
            // already attached to the RecyclerView.
            list?.let {
                (recyclerView.adapter as PixelSppFavoritesRecyclerAdapter).refresh(it)
            }
        }
    }

    inner class ItemViewHolder(itemView: View) : BaseItemTouchViewHolder(itemView) {

        private val layoutContent: View = itemView.findViewById(R.id.layoutContent)

        /**
         * Shown only for devices whose promptScanned flag is set.
         */
        val layoutPrompt: View = itemView.findViewById(R.id.layoutPrompt)

        val tvAlias: TextView = itemView.findViewById(R.id.tvAlias)

        val tvName: TextView = itemView.findViewById(R.id.tvName)

        val tvAddr: TextView = itemView.findViewById(R.id.tvAddr)

        private val ivPrompt: ImageView = itemView.findViewById(R.id.ivPrompt)

        override fun onSwipe() {

        }

        override fun onDrag() {

        }

        override fun onClear() {

        }

        init {
            ivPrompt.setColorFilter(Utils.getColorByAttrId(itemView.context, R.attr.colorPrimary))
            // White background with rounded corners
            val backgroundBuilder = SolidDrawableBuilder()
            backgroundBuilder.setNormalColor(-1)
            backgroundBuilder.round(UiUtils.dp2pxF(4f))
            layoutContent.background = backgroundBuilder.build()
            // One listener per holder serves every item recycled into it, because the device is
            // read from the tag at click time rather than captured here.
            layoutContent.setOnClickListener {
                // Returns without a dialog when the context cannot be resolved to an activity.
                val activity = UiUtils.getActivityByContext(itemView.context) ?: return@setOnClickListener
                val device = tvAlias.tag as PixelSppFavorDevice
                val dialog = DefaultAlertDialog(activity)
                val view = LayoutInflater.from(activity).inflate(R.layout.layout_favor, null)
                val etAlias = view.findViewById<EditText>(R.id.etAlias)
                val chkPromptScanned = view.findViewById<CheckBox>(R.id.chkPromptScanned)
                etAlias.setText(device.alias)
                // Places the cursor after the existing alias text.
                etAlias.setSelection(etAlias.length())
                chkPromptScanned.isChecked = device.promptScanned
                dialog.setTitle(R.string.modify_favor_device)
                dialog.setViewPadding(0, 0, 0, 0)
                dialog.setView(view)
                dialog.setNegativeButton(R.string.cancel, null)
                dialog.setPositiveButton(R.string.ok) {
                    // Mutates the bound item in place before saving, so the adapter's own list
                    // holds the edited values even before any refresh.
                    device.promptScanned = chkPromptScanned.isChecked
                    // Surrounding whitespace is trimmed, so an alias of only spaces is saved as
                    // empty.
                    device.alias = etAlias.text.toString().trim()
                    viewModel.update(device)
                }
                dialog.show()
            }
        }
    }

    override fun onBindViewHolder(holder: ItemViewHolder, item: PixelSppFavorDevice, position: Int) {
        // The click handler in ItemViewHolder reads this tag to find the device to edit.
        holder.tvAlias.tag = item
        holder.tvAlias.text = item.alias
        holder.tvName.text = item.name
        holder.tvAddr.text = item.address
        holder.layoutPrompt.visibility = if (item.promptScanned) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pixel_spp_item_favor_device, parent, false))
    }

    override fun onItemSwiped(pos: Int, direction: Int) {
        // Reads the address at pos before delegating to the base class.
        viewModel.delete(getItems()[pos].address)
        super.onItemSwiped(pos, direction)
    }
}
