/*
 * Declares the view handles and the view model slot for the server mode settings dialog layout,
 * plus static helpers that inflate that layout or attach to an already inflated view. A concrete
 * subclass supplies setViewModel. The helpers without a component argument pass DataBindingUtil's
 * default component to the deprecated overloads, which call into ViewDataBinding with the dialog's
 * layout id.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.standard.server.BtServerViewModel;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import top.valvanix.spptool.R;

public abstract class ServerModeSettingsDialogBinding extends ViewDataBinding {
  @NonNull
  public final RoundButton btnPrimary;

  @NonNull
  public final RoundButton btnSecondary;

  @NonNull
  public final RoundButton btnTertiary;

  @NonNull
  public final CheckBox cbOption1;

  @NonNull
  public final CheckBox cbOption2;

  @NonNull
  public final CheckBox cbOption3;

  @NonNull
  public final RoundTextView tvSummary;

  @Bindable
  protected BtServerViewModel mViewModel;

  /**
   * Receives the views already found in the inflated root. The local field count tells the base
   * class how many observable fields the subclass may register.
   */
  protected ServerModeSettingsDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RoundButton btnPrimary, RoundButton btnSecondary, RoundButton btnTertiary, CheckBox cbOption1,
      CheckBox cbOption2, CheckBox cbOption3, RoundTextView tvSummary) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPrimary = btnPrimary;
    this.btnSecondary = btnSecondary;
    this.btnTertiary = btnTertiary;
    this.cbOption1 = cbOption1;
    this.cbOption2 = cbOption2;
    this.cbOption3 = cbOption3;
    this.tvSummary = tvSummary;
  }

  public abstract void setViewModel(@Nullable BtServerViewModel viewModel);

  @Nullable
  public BtServerViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the root view is not
    // added to it.
    return ViewDataBinding.<ServerModeSettingsDialogBinding>inflateInternal(inflater, R.layout.server_mode_settings_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ServerModeSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<ServerModeSettingsDialogBinding>inflateInternal(inflater, R.layout.server_mode_settings_dialog, null, false, component);
  }

  public static ServerModeSettingsDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ServerModeSettingsDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of this dialog layout; the result is cast to this type.
    return (ServerModeSettingsDialogBinding)bind(component, view, R.layout.server_mode_settings_dialog);
  }
}
