/*
 * Abstract binding for the fast-send screen. It holds the layout's views as public final fields
 * plus the bindable view model, while setViewModel and the binding logic are left to a subclass.
 * Static inflate and bind methods create or attach a binding for R.layout.fast_send_activity,
 * using either DataBindingUtil's default component or a supplied one.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.spptool.ui.standard.fast.FastSendViewModel;

import top.valvanix.spptool.R;

public abstract class FastSendActivityBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout bannerAdContainer;
    @NonNull
    public final ImageView ivDelete;
    @NonNull
    public final ImageView ivMore;
    @NonNull
    public final ImageView ivSend;
    @NonNull
    public final ImageView ivToggle;
    @NonNull
    public final ConstraintLayout layoutEdit;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    @Bindable
    protected FastSendViewModel viewModel;

    /**
     * The parameters put ivToggle before ivSend, unlike the field order, and the subclass passes
     * views by position, so both sides must change together.
     */
    protected FastSendActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FrameLayout bannerAdContainer, ImageView ivDelete, ImageView ivMore, ImageView ivToggle,
            ImageView ivSend, ConstraintLayout layoutEdit, RecyclerView recyclerView,
            Toolbar toolbar) {
        // _localFieldCount is the number of LiveData fields the subclass observes.
        super(_bindingComponent, _root, _localFieldCount);
        this.bannerAdContainer = bannerAdContainer;
        this.ivDelete = ivDelete;
        this.ivMore = ivMore;
        this.ivToggle = ivToggle;
        this.ivSend = ivSend;
        this.layoutEdit = layoutEdit;
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
    }

    /**
     * Implemented by the subclass, which stores the model and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable FastSendViewModel viewModel);

    @Nullable
    public FastSendViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // The overloads without a component delegate to the component overloads with
        // DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static FastSendActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FastSendActivityBinding>inflateInternal(inflater, R.layout.fast_send_activity, root, attachToRoot, component);
    }

    @NonNull
    @Deprecated
    public static FastSendActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return ViewDataBinding.<FastSendActivityBinding>inflateInternal(inflater, R.layout.fast_send_activity, null, false, component);
    }

    public static FastSendActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FastSendActivityBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts whatever binding the library returns for this layout, so the view is expected to
        // come from fast_send_activity.
        return (FastSendActivityBinding)bind(component, view, R.layout.fast_send_activity);
    }
}
