/*
 * Shows the list of active Bluetooth connections from its layout. The owner installs an
 * ActiveDeviceListAdapter, and an image is shown only while that adapter is empty.
 * setDeviceAdapter must be called after the view exists, while updateEmptyView checks isViewReady
 * first and does nothing before then.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView

import cn.wandersnail.spptool.ui.BaseFragment

import top.valvanix.spptool.R

class ActiveConnectionFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.active_connection_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Expects the list to already hold an ActiveDeviceListAdapter set through setDeviceAdapter,
     * because the adapter is cast directly.
     */
    fun updateEmptyView() {
        if (isViewReady()) {
            val listView = requireView().findViewById<ListView>(R.id.lv)
            val adapter = listView.adapter as ActiveDeviceListAdapter
            requireView().findViewById<ImageView>(R.id.ivNoRecord).visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
        }
    }

    /**
     * Must run after onCreateView, since requireView is used without the isViewReady check. It
     * refreshes the empty image at once so it matches the new adapter.
     */
    fun setDeviceAdapter(adapter: ActiveDeviceListAdapter) {
        val listView = requireView().findViewById<ListView>(R.id.lv)
        listView.adapter = adapter
        updateEmptyView()
    }
}
