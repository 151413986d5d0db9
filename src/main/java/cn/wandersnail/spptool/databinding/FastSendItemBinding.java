/*
 * Abstract binding for one fast-send list item. It keeps the check box, icon and command text view
 * as public final fields, plus two bindable variables: the command and the screen's view model,
 * whose setters a subclass implements. Static inflate and bind methods create or attach it for
 * R.layout.fast_send_item, using DataBindingUtil's default component or a supplied one.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.data.entity.FastSendCmd;
import cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel;
import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.spptool.R;

public abstract class FastSendItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final ImageView ivIcon;
    @NonNull
    public final RoundTextView tvCommand;
    @Bindable
    protected FastSendCmd mCmd;
    @Bindable
    protected FastSendViewModel mViewModel;

    /**
     * A subclass passes the three views in exactly this order, so reordering the parameters means
     * changing the caller too.
     */
    protected FastSendItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatCheckBox checkBox, ImageView ivIcon, RoundTextView tvCommand) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.ivIcon = ivIcon;
        this.tvCommand = tvCommand;
    }

    /**
     * Left to a subclass; getCmd only returns the field that setter writes.
     */
    public abstract void setCmd(@Nullable FastSendCmd cmd);

    @Nullable
    public FastSendCmd getCmd() {
        return mCmd;
    }

    public abstract void setViewModel(@Nullable FastSendViewModel viewModel);

    @Nullable
    public FastSendViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static FastSendItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FastSendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FastSendItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FastSendItemBinding>inflateInternal(inflater, R.layout.fast_send_item, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FastSendItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // With no parent, LayoutInflater cannot resolve the root's layout params against one, so
        // the overload taking root suits inflating into a list.
        return ViewDataBinding.<FastSendItemBinding>inflateInternal(inflater, R.layout.fast_send_item, null, false, component);
    }

    public static FastSendItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FastSendItemBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the binding the library returns for this layout, so the view is expected to come
        // from fast_send_item.
        return (FastSendItemBinding)bind(component, view, R.layout.fast_send_item);
    }
}
