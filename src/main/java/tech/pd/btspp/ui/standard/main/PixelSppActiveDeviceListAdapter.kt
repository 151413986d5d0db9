/*
 * Builds the rows for active devices. Each row binds its device through data binding, is dimmed
 * when the device is not connected, and passes taps on the row or its destroy button to listener.
 * Every holder keeps its own binding. onBind stores the item as deviceView's tag, and the click
 * listeners set once in createView read that tag.
 */
package tech.pd.btspp.ui.standard.main

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import cn.wandersnail.widget.listview.BaseListAdapter
import cn.wandersnail.widget.listview.BaseViewHolder
import tech.pd.btspp.databinding.ActiveDeviceItemBinding
import tech.pd.btspp.entity.PixelSppBTDevice

class PixelSppActiveDeviceListAdapter(context: Context) : BaseListAdapter<PixelSppBTDevice>(context) {
    /**
     * When this is null, clicks are ignored.
     */
    var listener: Listener? = null

    override fun createViewHolder(position: Int): BaseViewHolder<PixelSppBTDevice> {
        return object : BaseViewHolder<PixelSppBTDevice>(){
            private var binding: ActiveDeviceItemBinding? = null
            override fun createView(): View {
                binding = ActiveDeviceItemBinding.inflate(LayoutInflater.from(context))
                binding!!.deviceView.setOnClickListener {
                    // The tag is read at click time, so a reused row reports the device it is
                    // currently bound to.
                    listener?.onItemClick(binding!!.deviceView.tag as PixelSppBTDevice)
                }
                binding!!.destroyButton.setOnClickListener {
                    listener?.onDestroyClick(binding!!.deviceView.tag as PixelSppBTDevice)
                }
                return binding!!.root
            }
            override fun onBind(item: PixelSppBTDevice, position: Int) {
                binding?.device = item
                binding?.deviceView?.tag = item
                // Status, name and address are fully opaque when connected and at half alpha
                // otherwise.
                binding?.statusView?.alpha = if (item.isConnected) 1f else 0.5f
                binding?.nameView?.alpha = if (item.isConnected) 1f else 0.5f
                binding?.addressView?.alpha = if (item.isConnected) 1f else 0.5f
            }
        }
    }

    interface Listener {
        fun onItemClick(device: PixelSppBTDevice)
        fun onDestroyClick(device: PixelSppBTDevice)
    }
}
