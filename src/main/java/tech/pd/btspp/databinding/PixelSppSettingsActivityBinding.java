/*
 * Base binding for the settings activity screen, exposing its app bar, list and toolbar as public
 * final fields. It declares no variables, so binding amounts to looking up those views. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with the settings layout, and bind
 * casts the binding made for a view already inflated from that layout. The shorter forms fill in
 * the default binding component, and the one-argument inflate uses no parent and does not attach.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import tech.pd.btspp.R;

public abstract class PixelSppSettingsActivityBinding extends ViewDataBinding {

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ListView listView;

    @NonNull
    public final Toolbar toolbar;

    /**
     * The views arrive already looked up from the layout; _localFieldCount goes unchanged to
     * ViewDataBinding as the number of observed fields.
     */
    protected PixelSppSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppBarLayout appBar, ListView listView, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.listView = listView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static PixelSppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PixelSppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PixelSppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PixelSppSettingsActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pixel_spp_settings_activity, null, false, component);
    }
    @Deprecated
    @NonNull
    public static PixelSppSettingsActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PixelSppSettingsActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pixel_spp_settings_activity, root, attachToRoot, component);
    }
    public static PixelSppSettingsActivityBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PixelSppSettingsActivityBinding bind(@NonNull View view, @Nullable Object component) {
        return (PixelSppSettingsActivityBinding)bind(component, view, R.layout.pixel_spp_settings_activity);
    }
}
