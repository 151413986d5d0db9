/*
 * Declares the view references and the view model slot for the privacy screen layout. It also
 * provides static helpers that inflate or bind that layout through ViewDataBinding, using the
 * default binding component from DataBindingUtil. The concrete subclass supplies the views from
 * its bindings array and implements setViewModel. Callers read the public final view fields after
 * inflating.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.widget.textview.SwitchButton;

import top.valvanix.spp.privacy.PixelSppPrivacyViewModel;

public abstract class PixelSppPrivacyFragmentBinding extends ViewDataBinding {

    // bindable
    @Bindable
    protected PixelSppPrivacyViewModel viewModel;
    // views
    @NonNull
    public final ConstraintLayout layoutAgreement;
    @NonNull
    public final ConstraintLayout layoutPolicy;
    @NonNull
    public final RecyclerView permissionList;
    @NonNull
    public final SwitchButton switchPersonalAds;
    @NonNull
    public final SwitchButton switchProgrammaticAds;
    @NonNull
    public final AppCompatTextView textPersonalAds;
    @NonNull
    public final AppCompatTextView textProgrammaticAds;
    // getters and abstract setters
    public abstract void setViewModel(@Nullable PixelSppPrivacyViewModel Vm);
    @Nullable
    public top.valvanix.spp.privacy.PixelSppPrivacyViewModel getViewModel() {
        return viewModel;
    }

    // static methods
    @androidx.annotation.NonNull
    public static PixelSppPrivacyFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Routes to the deprecated overload so that inflation passes the layout id together with
        // the default component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @androidx.annotation.NonNull
    public static PixelSppPrivacyFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates without a parent: root is null and attachToRoot is false, so no parent layout
        // params are applied to the new root view.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static PixelSppPrivacyFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PixelSppPrivacyFragmentBinding>inflateInternal(inflater, top.valvanix.spp.AppResources.Layout.pixel_spp_privacy_fragment, null, false, component);
    }
    @Deprecated
    @androidx.annotation.NonNull
    public static PixelSppPrivacyFragmentBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and builds the binding class mapped to that layout
        // id. When attachToRoot is true, the new tree is added to root.
        return ViewDataBinding.<PixelSppPrivacyFragmentBinding>inflateInternal(inflater, top.valvanix.spp.AppResources.Layout.pixel_spp_privacy_fragment, root, attachToRoot, component);
    }
    public static PixelSppPrivacyFragmentBinding bind(@androidx.annotation.NonNull View view) {
        // Binds an existing view tree. The layout id selects which binding class is created, so
        // the view must have been built from this layout.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PixelSppPrivacyFragmentBinding bind(@androidx.annotation.NonNull View view, @Nullable Object component) {
        return (PixelSppPrivacyFragmentBinding)bind(component, view, top.valvanix.spp.AppResources.Layout.pixel_spp_privacy_fragment);
    }
    // constructor
    protected PixelSppPrivacyFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
         androidx.constraintlayout.widget.ConstraintLayout layoutAgreement
        , androidx.constraintlayout.widget.ConstraintLayout layoutPolicy
        , androidx.recyclerview.widget.RecyclerView permissionList
        , cn.wandersnail.widget.textview.SwitchButton switchPersonalAds
        , cn.wandersnail.widget.textview.SwitchButton switchProgrammaticAds
        , androidx.appcompat.widget.AppCompatTextView textPersonalAds
        , androidx.appcompat.widget.AppCompatTextView textProgrammaticAds
        ) {
        // _localFieldCount sets how many observable slots the base class tracks; the subclass
        // passes 3, one for each LiveData it watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAgreement = layoutAgreement;
        this.layoutPolicy = layoutPolicy;
        this.permissionList = permissionList;
        this.switchPersonalAds = switchPersonalAds;
        this.switchProgrammaticAds = switchProgrammaticAds;
        this.textPersonalAds = textPersonalAds;
        this.textProgrammaticAds = textProgrammaticAds;
    }
}
