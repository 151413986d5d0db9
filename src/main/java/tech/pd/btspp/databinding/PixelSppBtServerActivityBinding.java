/*
 * Binds the Bluetooth server screen to PixelSppBtServerViewModel. The constructor captures the
 * toolbar, ripple, log list and tip views. setViewModel then wires the tip in both directions: a
 * tap calls dismissLogSelectionTip, and the showLogSelectionTip LiveData toggles its visibility.
 */
package tech.pd.btspp.databinding;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.server.PixelSppBtServerViewModel;
import tech.pd.btspp.widget.RippleLayout;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_bt_server_activity: toolbar, ripple while no client is connected, the log
 * list, and the log-selection tip that shows while the view model says so and hides when tapped.
 */
public class PixelSppBtServerActivityBinding extends PixelSppDataBinding {
    public final Toolbar toolbar;
    public final RippleLayout rippleLayout;
    public final ListView listView;
    public final TextView tvLogSelectionTip;
    @Nullable
    private PixelSppBtServerViewModel mViewModel;

    public PixelSppBtServerActivityBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        toolbar = view(R.id.toolbar);
        rippleLayout = view(R.id.rippleLayout);
        listView = view(R.id.listView);
        tvLogSelectionTip = view(R.id.tvLogSelectionTip);
    }

    /**
     * A lifecycle owner must be set first, because the observer is registered against
     * getLifecycleOwner(). Observers are added on every call, and none are removed here.
     */
    public void setViewModel(@Nullable PixelSppBtServerViewModel viewModel) {
        mViewModel = viewModel;
        if (viewModel == null) return;
        tvLogSelectionTip.setOnClickListener(v -> viewModel.dismissLogSelectionTip());
        // A null or false value hides the tip with GONE.
        viewModel.getShowLogSelectionTip().observe(getLifecycleOwner(),
                show -> tvLogSelectionTip.setVisibility(Boolean.TRUE.equals(show) ? View.VISIBLE : View.GONE));
    }

    @Nullable
    public PixelSppBtServerViewModel getViewModel() {
        return mViewModel;
    }
}
