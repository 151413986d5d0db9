/*
 * Declares the views and the two bindable variables, view model and device, for the scan result
 * item layout, plus static helpers that inflate or bind that layout. A concrete subclass
 * implements setViewModel and setDevice, and the getters return whatever it stored, null until
 * set. Overloads without a component pass DataBindingUtil's default component on to the deprecated
 * forms, which call ViewDataBinding with the item's layout id.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import tech.pd.btspp.entity.PixelSppBTDevice;
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel;

import tech.pd.btspp.R;

public abstract class PixelSppScanResultItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout layoutIcon;

  @NonNull
  public final LinearLayout layoutInfo;

  @Bindable
  protected PixelSppBaseScanViewModel mViewModel;

  /**
   * The device shown by the row, stored by the subclass's setDevice and null until then.
   */
  @Bindable
  protected PixelSppBTDevice mDevice;

  /**
   * Takes the icon, icon frame and info layout already found in the inflated root. The local field
   * count sets how many observable fields the subclass may register.
   */
  protected PixelSppScanResultItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, FrameLayout layoutIcon, LinearLayout layoutInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.layoutIcon = layoutIcon;
    this.layoutInfo = layoutInfo;
  }

  public abstract void setViewModel(@Nullable PixelSppBaseScanViewModel viewModel);

  @Nullable
  public PixelSppBaseScanViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setDevice(@Nullable PixelSppBTDevice device);

  @Nullable
  public PixelSppBTDevice getDevice() {
    return mDevice;
  }

  @NonNull
  public static PixelSppScanResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PixelSppScanResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PixelSppScanResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, the parent only supplies layout parameters and the root view is not
    // added to it.
    return ViewDataBinding.<PixelSppScanResultItemBinding>inflateInternal(inflater, R.layout.pixel_spp_scan_result_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PixelSppScanResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<PixelSppScanResultItemBinding>inflateInternal(inflater, R.layout.pixel_spp_scan_result_item, null, false, component);
  }

  /**
   * The view is expected to be the root of this item layout; the result is cast to this type.
   */
  public static PixelSppScanResultItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PixelSppScanResultItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (PixelSppScanResultItemBinding)bind(component, view, R.layout.pixel_spp_scan_result_item);
  }
}
