package tech.pd.btspp.databinding;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import tech.pd.btspp.R;
import tech.pd.btspp.entity.PixelSppScanFilter;
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel;

/**
 * Binding of pixel_spp_scan_filter_dialog: name/address text and the two options kept two-way in
 * step with the view model's filter, the RSSI seek bar and its value.
 */
public class PixelSppScanFilterDialogBinding extends PixelSppViewBinding {
    public final SeekBar sbRssi;
    public final TextView tvRssi;
    private final EditText etNameOrAddr;
    private final CheckBox chkOnlyFavor;
    private final CheckBox chkOnlyNameNonnull;
    @Nullable
    private PixelSppBaseScanViewModel mViewModel;

    public PixelSppScanFilterDialogBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        sbRssi = view(R.id.sbRssi);
        tvRssi = view(R.id.tvRssi);
        etNameOrAddr = view(R.id.etNameOrAddr);
        chkOnlyFavor = view(R.id.chkOnlyFavor);
        chkOnlyNameNonnull = view(R.id.chkOnlyNameNonnull);
        etNameOrAddr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                PixelSppScanFilter filter = filter();
                if (filter != null) filter.setNameOrAddr(s.toString());
            }
        });
        chkOnlyFavor.setOnCheckedChangeListener((v, checked) -> {
            PixelSppScanFilter filter = filter();
            if (filter != null) filter.setOnlyFavor(checked);
        });
        chkOnlyNameNonnull.setOnCheckedChangeListener((v, checked) -> {
            PixelSppScanFilter filter = filter();
            if (filter != null) filter.setOnlyNameNonnull(checked);
        });
    }

    public static PixelSppScanFilterDialogBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_scan_filter_dialog, root, attachToRoot);
    }

    @Nullable
    private PixelSppScanFilter filter() {
        return mViewModel == null ? null : mViewModel.getFilter().getValue();
    }

    /** The views show the filter as it is when the dialog's view is first attached (the view model loads it on create). */
    public void setViewModel(@Nullable PixelSppBaseScanViewModel viewModel) {
        mViewModel = viewModel;
        getRoot().post(() -> {
            PixelSppScanFilter filter = filter();
            if (filter == null) return;
            etNameOrAddr.setText(filter.getNameOrAddr());
            chkOnlyFavor.setChecked(filter.getOnlyFavor());
            chkOnlyNameNonnull.setChecked(filter.getOnlyNameNonnull());
        });
    }

    @Nullable
    public PixelSppBaseScanViewModel getViewModel() {
        return mViewModel;
    }
}
