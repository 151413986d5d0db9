/*
 * Fills one row of the fast-send list from a FastSendCmd and a PixelSppFastSendViewModel. setItem
 * writes the name and a value line that prefixes the command with its encoding. setViewModel reads
 * sortMode once to choose between the drag handle and the send button. Neither method observes
 * anything, so the row changes only when they are called again.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import tech.pd.btspp.R;
import tech.pd.btspp.data.entity.FastSendCmd;
import tech.pd.btspp.ui.standard.fast.PixelSppFastSendViewModel;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_fast_send_item: one command (name, encoding and value); the drag handle
 * shows in sort mode, the send button otherwise.
 */
public class PixelSppFastSendItemBinding extends PixelSppDataBinding {
    /**
     * Looked up here but never set by this class; its checked state is left to the caller.
     */
    public final CheckBox checkBox;
    public final View ivDrag;
    public final View btnSend;
    public final TextView tvName;
    public final TextView tvValue;
    @Nullable
    private FastSendCmd mItem;
    @Nullable
    private PixelSppFastSendViewModel mViewModel;

    public PixelSppFastSendItemBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        checkBox = view(R.id.checkBox);
        ivDrag = view(R.id.ivDrag);
        btnSend = view(R.id.btnSend);
        tvName = view(R.id.tvName);
        tvValue = view(R.id.tvValue);
    }

    public static PixelSppFastSendItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return DataBindingUtil.inflate(inflater, R.layout.pixel_spp_fast_send_item, parent, attachToParent);
    }

    public void setItem(@Nullable FastSendCmd item) {
        mItem = item;
        tvName.setText(item == null ? null : item.getName());
        // For encoding HEX and cmd "01 02" the line reads "[HEX] 01 02"; a null item clears both
        // texts.
        tvValue.setText(item == null ? null : "[" + item.getEncoding() + "] " + item.getCmd());
    }

    public void setViewModel(@Nullable PixelSppFastSendViewModel viewModel) {
        mViewModel = viewModel;
        // A null model, or a sortMode that is null or false, counts as normal mode.
        boolean sort = viewModel != null && Boolean.TRUE.equals(viewModel.getSortMode().getValue());
        // Exactly one of the two views is visible at a time, and GONE instead of INVISIBLE means
        // the hidden one takes no space.
        ivDrag.setVisibility(sort ? View.VISIBLE : View.GONE);
        btnSend.setVisibility(sort ? View.GONE : View.VISIBLE);
    }

    @Nullable
    public FastSendCmd getItem() {
        return mItem;
    }

    @Nullable
    public PixelSppFastSendViewModel getViewModel() {
        return mViewModel;
    }
}
