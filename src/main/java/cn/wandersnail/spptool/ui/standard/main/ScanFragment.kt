/*
 * Hosts the scan result list with pull-to-refresh. The owner installs a ScanListAdapter and a
 * refresh callback, and an empty layout shows whenever the adapter is empty. Every public method
 * uses requireView, so each must be called only after onCreateView has built the view.
 * updateEmptyView also needs setScanAdapter to have run first, because it casts the list's
 * adapter.
 */
package cn.wandersnail.spptool.ui.standard.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView

import cn.wandersnail.spptool.ui.BaseFragment
import cn.wandersnail.spptool.ui.common.adapter.ScanListAdapter
import cn.wandersnail.widget.listview.PullRefreshLayout

import top.valvanix.spptool.R

class ScanFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.scan_fragment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Clears any refresh spinner left running when the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        requireView().findViewById<PullRefreshLayout>(R.id.refreshLayout).isRefreshing = false
    }

    fun updateEmptyView() {
        val listView = requireView().findViewById<ListView>(R.id.lv)
        val adapter = listView.adapter as ScanListAdapter
        requireView().findViewById<LinearLayout>(R.id.layoutEmpty).visibility = if (adapter.isEmpty) View.VISIBLE else View.GONE
    }

    fun setScanAdapter(adapter: ScanListAdapter) {
        val listView = requireView().findViewById<ListView>(R.id.lv)
        listView.adapter = adapter
        updateEmptyView()
    }

    /**
     * On each pull, the spinner is scheduled to stop after 200 ms before the listener runs, so it
     * hides on a fixed timer rather than being ended by the listener.
     */
    fun setRefreshListener(listener: () -> Unit) {
        requireView().findViewById<PullRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                postDelayed({
                    isRefreshing = false
                }, 200)
                listener.invoke()
            }
        }
    }
}
