/*
 * Shows the quick-send commands as a checkable, draggable RecyclerView list whose items arrive
 * through the "fastSendCmds" data-binding attribute. Row clicks and long clicks go to
 * FastSendViewModel only when selection mode is off and it is not busy. Tapping the command text
 * sends it directly once EncodingPicker allows it. Touching the icon starts a drag, and saveSort
 * receives the items when the holder's onClear runs. Every listener finds its item through the
 * position that onBindViewHolder stores in the row root's tag.
 */
package cn.wandersnail.spptool.ui.standard.fast

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.wandersnail.commons.base.entity.CheckableItem
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.databinding.FastSendItemBinding
import cn.wandersnail.spptool.entity.Event
import cn.wandersnail.spptool.helper.EncodingPicker
import cn.wandersnail.widget.recyclerview.BaseItemTouchAdapter
import cn.wandersnail.widget.recyclerview.BaseItemTouchViewHolder

class FastSendAdapter(private val viewModel: FastSendViewModel) : BaseItemTouchAdapter<CheckableItem<FastSendCmd>, FastSendAdapter.ViewHolder>() {
    /**
     * Assigned from outside the adapter; while it is null, touching the icon starts no drag.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    companion object {
        @BindingAdapter("fastSendCmds")
        @JvmStatic
        fun updateAdapter(recyclerView: RecyclerView, list: List<CheckableItem<FastSendCmd>>?) {
            // A null list keeps the current items, and the cast requires this RecyclerView's
            // adapter to be a FastSendAdapter.
            if (list != null) {
                (recyclerView.adapter as FastSendAdapter).refresh(list)
            }
        }
    }

    inner class ViewHolder(val binding: FastSendItemBinding) : BaseItemTouchViewHolder(binding.root) {
        init {
            binding.tvCommand.setOnClickListener {
                val activity = UiUtils.getActivityByContext(it.context)
                // Without a host activity the command is sent right away
                if (activity == null || EncodingPicker.checkCanSend(activity)) {
                    // itemView is binding.root, so this tag is the position written in
                    // onBindViewHolder.
                    val cmd = items[itemView.tag as Int]
                    viewModel.sendCmd(cmd.data)
                }
            }
            binding.ivIcon.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    itemTouchHelper?.startDrag(this)
                }
                // Returning true consumes every touch on the icon, so it never acts as a click
                // target.
                true
            }
        }

        override fun onClear() {
            viewModel.saveSort(items)
        }

        override fun onDrag() {

        }

        override fun onSwipe() {

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = FastSendItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        binding.root.setOnClickListener {
            // Both LiveData values are force-unwrapped, so they must hold a value before any row
            // is clicked.
            if (!viewModel.selectionMode.value!!) {
                if (!viewModel.busy.value!!) {
                    viewModel.cmdEvent.value = Event(items[it.tag as Int].data)
                }
            }
        }
        binding.root.setOnLongClickListener {
            if (!viewModel.selectionMode.value!!) {
                if (!viewModel.busy.value!!) {
                    viewModel.fillToWriteBox(items[it.tag as Int].data)
                }
            }
            true
        }
        // The equality check matters because onBindViewHolder sets isChecked to the item's own
        // state, which fires this listener; without it, binding a row would toggle its item again.
        binding.chk.setOnCheckedChangeListener { _, isChecked ->
            if (items[binding.root.tag as Int].isChecked != isChecked) {
                viewModel.toggleItem(binding.root.tag as Int)
            }
        }
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CheckableItem<FastSendCmd>, position: Int) {
        // The root's tag holds the bound position, read back by the listeners
        holder.binding.root.tag = position
        holder.binding.cmd = item.data
        holder.binding.chk.isChecked = item.isChecked
        // Checkboxes stay disabled while the view model reports busy.
        holder.binding.chk.isEnabled = !viewModel.busy.value!!
        holder.binding.viewModel = viewModel
        // Applies the new bindings at once, so a recycled row never briefly shows the previous
        // command.
        holder.binding.executePendingBindings()
    }
}
