/*
 * Shows scan results, with an empty-list label and a permission prompt that onDataSetChange keeps
 * in step with each other. The host passes in the list adapter through setAdapter and a
 * pull-to-refresh callback through setRefreshListener. onPermissionUpdate stores the flag that
 * onDataSetChange reads, so the empty label appears only when the list is empty and permission is
 * held. The request button hands off to MainActivity when that is the host.
 */
package tech.pd.btspp.ui.standard.main

import android.os.Bundle
import android.view.View
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppScanFragmentBinding
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingFragment
import tech.pd.btspp.ui.common.adapter.PixelSppScanListAdapter

class PixelSppScanFragment : PixelSppBaseSimpleBindingFragment<PixelSppScanFragmentBinding>() {
    /**
     * Starts as true, so the empty label can appear before any permission update arrives.
     */
    private var hasPermission = true
    override fun getLayoutId() = R.layout.pixel_spp_scan_fragment

    fun onDataSetChange() {
        // Calls that arrive before the view exists are ignored rather than touching binding.
        if (!isBindingInflated) return
        // Reads the adapter that setAdapter installed.
        val adapter = binding.listView.adapter as PixelSppScanListAdapter
        // With an empty list and no permission, the label stays GONE because tvPermission is shown
        // in its place.
        binding.tvEmpty.visibility = if (adapter.isEmpty && hasPermission) View.VISIBLE else View.GONE
    }

    fun onPermissionUpdate(hasPermission: Boolean) {
        // This returns before the flag is stored, so an update only takes effect once the view
        // exists.
        if (!isBindingInflated) return
        this.hasPermission = hasPermission
        binding.tvPermission.visibility = if (hasPermission) View.GONE else View.VISIBLE
        // Re-evaluates the empty label against the new flag.
        onDataSetChange()
    }

    override fun onResume() {
        super.onResume()
        // Clears any refresh spinner still showing when the screen returns.
        binding.refreshLayout.isRefreshing = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnRequestPermission.setOnClickListener {
            (activity as? MainActivity)?.requestPermission()
        }
    }

    fun setAdapter(adapter: PixelSppScanListAdapter) {
        binding.listView.setAdapter(adapter)
        // Sets the empty label to match the new adapter's current contents.
        onDataSetChange()
    }

    fun setRefreshListener(listener: () -> Unit) {
        binding.refreshLayout.setOnRefreshListener {
            // Hide the refresh indicator shortly after the refresh is triggered
            binding.refreshLayout.postDelayed({
                binding.refreshLayout.isRefreshing = false
            }, 200)
            // The listener runs right after the 200 ms hide is scheduled, so the spinner does not
            // wait for it to finish.
            listener.invoke()
        }
    }
}
