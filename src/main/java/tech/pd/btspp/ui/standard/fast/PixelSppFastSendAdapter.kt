/*
 * Fills a RecyclerView with fast-send commands wrapped as checkable entries, and routes row
 * gestures to the shared view model. Each bound row stores its position in the root view's tag,
 * and every listener reads that tag to find its item through getItems(). Taps, long presses, the
 * send button, the checkbox and the drag handle each call a different view-model action. Taps and
 * long presses are blocked in manage or sort mode.
 */
package tech.pd.btspp.ui.standard.fast

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.ContextUtils
import top.valvanix.spp.entity.PixelSppEvent as Event
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

import kotlin.jvm.JvmStatic

import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.databinding.PixelSppFastSendItemBinding
import tech.pd.btspp.util.Utils

internal class PixelSppFastSendAdapter(val viewModel: PixelSppFastSendViewModel) :
    BaseItemTouchAdapter<CheckableEntity<FastSendCmd>, PixelSppFastSendAdapter.ViewHolder>() {
    companion object {
        @BindingAdapter("fastSendCmds")
        @JvmStatic
        fun updateAdapter(recyclerView: RecyclerView, cmds: List<CheckableEntity<FastSendCmd>>?) {
            if (cmds != null) {
                // The RecyclerView's adapter must already be this class, or the cast throws. A
                // null list is ignored.
                val adapter = recyclerView.adapter as PixelSppFastSendAdapter
                adapter.refresh(cmds)
            }
        }
    }

    /**
     * This must be set by the owner for dragging to work. While it is null, touching the handle
     * does nothing.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    internal inner class ViewHolder(val binding: PixelSppFastSendItemBinding) :
        BaseItemTouchViewHolder(binding.root) {

        init {
            binding.btnSend.setOnClickListener {
                ContextUtils.getActivity(it.context)?.let { act ->
                    Utils.checkNetAndWarn(act) {
                        // The write runs inside the callback passed to Utils.checkNetAndWarn,
                        // using the position stored in the row tag.
                        val cmd = getItems()[itemView.tag as Int].data
                        viewModel.write(cmd)
                    }
                }
            }
            binding.ivDrag.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(this)
                }
                // Consuming every touch on the handle stops it from also acting as a row tap.
                true
            }
        }

        override fun onClear() {
            // Saves the current order of the whole list through saveSort.
            viewModel.saveSort(getItems())
        }

        override fun onDrag() {

        }

        override fun onSwipe() {

        }
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: CheckableEntity<FastSendCmd>,
        position: Int
    ) {
        // The listeners set up in onCreateViewHolder read this tag to find their item.
        holder.binding.root.tag = position
        holder.binding.item = item.data
        holder.binding.checkBox.isChecked = item.isChecked
        // Checkboxes are disabled in sort mode. The !! requires sortMode to hold a value.
        holder.binding.checkBox.isEnabled = !viewModel.sortMode.value!!
        holder.binding.viewModel = viewModel
        // Applies the binding now, so a recycled row does not briefly show its previous command.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = PixelSppFastSendItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        binding.root.setOnClickListener {
            //管理模式下无法更新
            if (!viewModel.manageMode.value!!) {
                //不在排序模式下才允许更新
                if (!viewModel.sortMode.value!!) {
                    val cmd = getItems()[it.tag as Int].data
                    // Wraps the command in an Event and posts it so an observer can open the
                    // update dialog.
                    viewModel.showUpdateFastSendCmdEvent.value = Event(cmd)
                }
            }
        }
        binding.root.setOnLongClickListener {
            //管理模式下无法更新
            if (!viewModel.manageMode.value!!) {
                //不在排序模式下才允许更新
                if (!viewModel.sortMode.value!!) {
                    val cmd = getItems()[it.tag as Int].data
                    viewModel.fillDataToWriteInput(cmd)
                }
            }
            // The long press is always consumed, even when manage or sort mode blocks it.
            true
        }
        // Setting isChecked in onBindViewHolder also fires this listener. The comparison then sees
        // the item already matches, so selectOrNot runs only on a real user toggle.
        binding.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (getItems()[binding.root.tag as Int].isChecked != isChecked) {
                viewModel.selectOrNot(binding.root.tag as Int)
            }
        }
        return ViewHolder(binding)
    }
}
