/*
 * Shows one date row of the log manager list. setDate stores the date and writes it to tvDate.
 * setViewModel reads managerMode once and shows the check image only while it is true. Both write
 * immediately, so they must be called again when the date or the mode changes.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.log.PixelSppLogMgrViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_log_date_item: the date and its check image (field a, the name the date
 * list adapter reads), shown only in manager mode.
 */
public class PixelSppLogDateItemBinding extends PixelSppDataBinding {
    /**
     * Looked up from R.id.ivCheck; only its visibility is set here.
     */
    public final ImageView a;
    public final TextView tvDate;
    @Nullable
    private PixelSppLogMgrViewModel mViewModel;
    @Nullable
    private String mDate;

    public PixelSppLogDateItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        a = view(R.id.ivCheck);
        tvDate = view(R.id.tvDate);
    }

    @NonNull
    public static PixelSppLogDateItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached to one.
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_log_date_item, null, false);
    }

    public void setViewModel(@Nullable PixelSppLogMgrViewModel viewModel) {
        mViewModel = viewModel;
        boolean manager = viewModel != null && Boolean.TRUE.equals(viewModel.getManagerMode().getValue());
        // INVISIBLE keeps the image's space, so dates stay aligned whether or not manager mode is
        // on; a null model or a null mode hides the image.
        a.setVisibility(manager ? View.VISIBLE : View.INVISIBLE);
    }

    @Nullable
    public PixelSppLogMgrViewModel getViewModel() {
        return mViewModel;
    }

    public void setDate(@Nullable String date) {
        mDate = date;
        tvDate.setText(date);
    }

    @Nullable
    public String getDate() {
        return mDate;
    }
}
