package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.R;
import tech.pd.btspp.data.entity.PixelSppWriteHistory;

/**
 * Binding of pixel_spp_write_history_item: one write-history row (encoding and value).
 */
public abstract class PixelSppWriteHistoryItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView tvEncoding;
    @NonNull
    public final AppCompatTextView tvValue;

    @Bindable
    protected PixelSppWriteHistory mHistory;

    protected PixelSppWriteHistoryItemBinding(Object bindingComponent, View root, int localFieldCount,
                                              AppCompatTextView tvEncoding, AppCompatTextView tvValue) {
        super(bindingComponent, root, localFieldCount);
        this.tvEncoding = tvEncoding;
        this.tvValue = tvValue;
    }

    public abstract void setHistory(@Nullable PixelSppWriteHistory history);

    @Nullable
    public PixelSppWriteHistory getHistory() {
        return mHistory;
    }

    @NonNull
    public static PixelSppWriteHistoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_write_history_item, root, attachToRoot);
    }
}
