/*
 * Declares the base binding for the server-mode settings dialog. Public final fields expose its
 * three buttons, three check boxes and encoding label, and the bindable view model is left for a
 * subclass to store and apply through setViewModel. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the dialog layout, and bind attaches to a view already
 * inflated from that layout. The shorter overloads only fill in the default binding component; the
 * one-argument inflate also uses a null parent and does not attach.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import tech.pd.btspp.R;
import tech.pd.btspp.ui.standard.server.PixelSppBtServerViewModel;

public abstract class PixelSppServerModeSettingsDialogBinding extends ViewDataBinding {

    /**
     * Written only by a subclass's setViewModel, and read back through getViewModel and by that
     * subclass's bindings and click handlers.
     */
    @Bindable
    protected PixelSppBtServerViewModel mViewModel;

    @NonNull
    public final RoundButton clearButton;

    @NonNull
    public final RoundButton pauseButton;

    @NonNull
    public final RoundButton requestDiscoverableButton;

    @NonNull
    public final CheckBox autoScrollCheck;

    @NonNull
    public final CheckBox responseCheck;

    @NonNull
    public final CheckBox simplifyCheck;

    @NonNull
    public final RoundTextView encodingText;

    /**
     * _localFieldCount is the number of observable fields the subclass tracks and is passed
     * unchanged to ViewDataBinding; the view arguments arrive already looked up from the layout.
     */
    protected PixelSppServerModeSettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        RoundButton clearButton, RoundButton pauseButton, RoundButton requestDiscoverableButton,
        CheckBox autoScrollCheck, CheckBox responseCheck, CheckBox simplifyCheck,
        RoundTextView encodingText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clearButton = clearButton;
        this.pauseButton = pauseButton;
        this.requestDiscoverableButton = requestDiscoverableButton;
        this.autoScrollCheck = autoScrollCheck;
        this.responseCheck = responseCheck;
        this.simplifyCheck = simplifyCheck;
        this.encodingText = encodingText;
    }

    public abstract void setViewModel(@Nullable PixelSppBtServerViewModel viewModel);

    @Nullable
    public PixelSppBtServerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static PixelSppServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static PixelSppServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PixelSppServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (PixelSppServerModeSettingsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pixel_spp_server_mode_settings_dialog, null, false, component);
    }
    @Deprecated
    @NonNull
    public static PixelSppServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (PixelSppServerModeSettingsDialogBinding) ViewDataBinding.inflateInternal(inflater, R.layout.pixel_spp_server_mode_settings_dialog, root, attachToRoot, component);
    }
    /**
     * The cast in the two-argument bind relies on the view having been inflated from the dialog
     * layout.
     */
    public static PixelSppServerModeSettingsDialogBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PixelSppServerModeSettingsDialogBinding bind(@NonNull View view, @Nullable Object component) {
        return (PixelSppServerModeSettingsDialogBinding)bind(component, view, R.layout.pixel_spp_server_mode_settings_dialog);
    }
}
