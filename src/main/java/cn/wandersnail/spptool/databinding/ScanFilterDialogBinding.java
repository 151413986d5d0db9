package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.common.BaseScanViewModel;

import top.valvanix.spptool.R;

/**
 * Binding for the scan filter dialog. It holds the view model that the dialog's fields read from
 * and write to. The RSSI seek bar and its label are exposed as public fields for direct access.
 */
public abstract class ScanFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar sbRssi;

  @NonNull
  public final TextView tvRssi;

  @Bindable
  protected BaseScanViewModel mViewModel;

  protected ScanFilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar sbRssi, TextView tvRssi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbRssi = sbRssi;
    this.tvRssi = tvRssi;
  }

  /**
   * Implementations must store the model and schedule a rebind, or the dialog keeps showing the
   * old filter.
   */
  public abstract void setViewModel(@Nullable BaseScanViewModel viewModel);

  @Nullable
  public BaseScanViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload ends up here. The layout id ties this binding to scan_filter_dialog.
    return ViewDataBinding.<ScanFilterDialogBinding>inflateInternal(inflater, R.layout.scan_filter_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static ScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ScanFilterDialogBinding>inflateInternal(inflater, R.layout.scan_filter_dialog, null, false, component);
  }

  public static ScanFilterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanFilterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose root was inflated from scan_filter_dialog.
    return (ScanFilterDialogBinding)bind(component, view, R.layout.scan_filter_dialog);
  }
}
