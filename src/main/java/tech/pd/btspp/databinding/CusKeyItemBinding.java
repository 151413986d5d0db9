/*
 * Declares the fields of a custom-key cell: the name label and a bindable FastSendCmd. setItem is
 * left to CusKeyItemBindingImpl, which turns the item into label text, and inflate resolves the
 * concrete binding class through DataBindingUtil for R.layout.cus_key_item.
 */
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
import tech.pd.btspp.data.entity.FastSendCmd;

/**
 * Binding of cus_key_item: one key of the terminal's custom-key panel, labelled with the command name.
 */
public abstract class CusKeyItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView tvName;

    /**
     * Written by the subclass's setItem and read back by getItem and by executeBindings when the
     * label is refreshed.
     */
    @Bindable
    protected FastSendCmd mItem;

    protected CusKeyItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatTextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.tvName = tvName;
    }

    /**
     * Implementations must store the item and schedule a rebind so the label follows it.
     */
    public abstract void setItem(@Nullable FastSendCmd item);

    @Nullable
    public FastSendCmd getItem() {
        return mItem;
    }

    @NonNull
    public static CusKeyItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.cus_key_item, root, attachToRoot);
    }
}
