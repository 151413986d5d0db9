/*
 * Looks up the four views of the active-connections fragment once, in the constructor, and exposes
 * them as final fields. It holds no variables or binding logic of its own, which leaves the ad
 * slot, the device list, the empty view and the scan button to its caller.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_active_connection_fragment: the connected devices, their empty view and the
 * feed ad slot.
 */
public class PixelSppActiveConnectionFragmentBinding extends PixelSppDataBinding {
    public final FrameLayout adContainer;
    public final View emptyView;
    public final ListView deviceList;
    public final View scanButton;

    public PixelSppActiveConnectionFragmentBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        adContainer = view(R.id.adContainer);
        emptyView = view(R.id.emptyView);
        deviceList = view(R.id.deviceList);
        scanButton = view(R.id.scanButton);
    }
}
