/*
 * Exposes the scan screen's views: a pull-to-refresh layout around the device list, an empty-list
 * text, and a permission hint with its request button. All five are found by id through view() in
 * the constructor, and none is bound to data here. Showing, hiding and filling them is left to the
 * code that holds the binding.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.wandersnail.widget.listview.PullRefreshLayout;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_scan_fragment: the pull-to-scan list with its empty and permission hints.
 */
public class PixelSppScanFragmentBinding extends PixelSppDataBinding {
    public final PullRefreshLayout refreshLayout;
    public final ListView listView;
    public final TextView tvEmpty;
    public final View tvPermission;
    public final View btnRequestPermission;

    public PixelSppScanFragmentBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        refreshLayout = view(R.id.refreshLayout);
        listView = view(R.id.listView);
        tvEmpty = view(R.id.tvEmpty);
        tvPermission = view(R.id.tvPermission);
        btnRequestPermission = view(R.id.btnRequestPermission);
    }
}
