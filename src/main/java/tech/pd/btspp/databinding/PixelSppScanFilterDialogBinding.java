/*
 * Abstract binding of the scan-filter dialog layout, holding a SeekBar, a TextView and the bound
 * PixelSppBaseScanViewModel. A subclass implements setViewModel; the static inflate and bind
 * methods build instances through ViewDataBinding against R.layout.pixel_spp_scan_filter_dialog,
 * using DataBindingUtil's default component when none is passed.
 */
package tech.pd.btspp.databinding;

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

import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel;

import top.valvanix.spptool.R;

public abstract class PixelSppScanFilterDialogBinding extends ViewDataBinding {
  @NonNull
  public final SeekBar sbRssi;

  @NonNull
  public final TextView tvRssi;

  /**
   * Written only by the subclass's setViewModel; null until then, and getViewModel returns it as
   * is.
   */
  @Bindable
  protected PixelSppBaseScanViewModel mViewModel;

  /**
   * Both views are final and stored once here; _localFieldCount tells ViewDataBinding how many
   * observed fields to track.
   */
  protected PixelSppScanFilterDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SeekBar sbRssi, TextView tvRssi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.sbRssi = sbRssi;
    this.tvRssi = tvRssi;
  }

  public abstract void setViewModel(@Nullable PixelSppBaseScanViewModel viewModel);

  @Nullable
  public PixelSppBaseScanViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Goes through the two-argument overload below, so the view is inflated with no parent and not
   * attached.
   */
  @NonNull
  public static PixelSppScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a non-null root and attachToRoot true the inflated view is added to root; with a null
   * root the flag has no effect.
   */
  @NonNull
  public static PixelSppScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PixelSppScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every overload ends up here. The layout id ties this binding to pixel_spp_scan_filter_dialog.
    return ViewDataBinding.<PixelSppScanFilterDialogBinding>inflateInternal(inflater, R.layout.pixel_spp_scan_filter_dialog, root, attachToRoot, component);
  }

  /**
   * Calls inflateInternal itself, with a null root and attachToRoot false, instead of going
   * through the four-argument overload.
   */
  @Deprecated
  @NonNull
  public static PixelSppScanFilterDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PixelSppScanFilterDialogBinding>inflateInternal(inflater, R.layout.pixel_spp_scan_filter_dialog, null, false, component);
  }

  public static PixelSppScanFilterDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PixelSppScanFilterDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view whose root was inflated from pixel_spp_scan_filter_dialog.
    return (PixelSppScanFilterDialogBinding)bind(component, view, R.layout.pixel_spp_scan_filter_dialog);
  }
}
