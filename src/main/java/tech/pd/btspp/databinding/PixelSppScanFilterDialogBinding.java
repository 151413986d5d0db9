package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel;

/**
 * Binding of pixel_spp_scan_filter_dialog: the RSSI seek bar and its value.
 */
public class PixelSppScanFilterDialogBinding extends PixelSppViewBinding {
    public final SeekBar sbRssi;
    public final TextView tvRssi;
    @Nullable
    private PixelSppBaseScanViewModel mViewModel;

    public PixelSppScanFilterDialogBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        sbRssi = view(R.id.sbRssi);
        tvRssi = view(R.id.tvRssi);
    }

    public static PixelSppScanFilterDialogBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_scan_filter_dialog, root, attachToRoot);
    }

    public void setViewModel(@Nullable PixelSppBaseScanViewModel viewModel) {
        mViewModel = viewModel;
    }

    @Nullable
    public PixelSppBaseScanViewModel getViewModel() {
        return mViewModel;
    }
}
