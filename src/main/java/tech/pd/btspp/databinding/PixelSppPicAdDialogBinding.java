/*
 * Abstract data-binding type for the pixel_spp_pic_ad_dialog layout that exposes six of its views
 * as final, non-null fields. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * that layout id, and both bind overloads end in ViewDataBinding.bind. The shorter overloads fill
 * in DataBindingUtil's default component, and the concrete subclass supplies the view references
 * through the protected constructor.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.valvanix.spptool.R;

public abstract class PixelSppPicAdDialogBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final View space;

  @NonNull
  public final TextView detail;

  @NonNull
  public final TextView exit;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final View verticalDivider;

  /**
   * The component, root and local field count go unchanged to ViewDataBinding; the six views must
   * already be found by the caller, in the order given here.
   */
  protected PixelSppPicAdDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView image, View space, TextView detail, TextView exit,
      AppCompatTextView title, View verticalDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.space = space;
    this.detail = detail;
    this.exit = exit;
    this.title = title;
    this.verticalDivider = verticalDivider;
  }

  @NonNull
  public static PixelSppPicAdDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the two-argument form, which passes a null root and
    // attachToRoot false, so the view comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PixelSppPicAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Lets the caller choose the parent; with attachToRoot true the new view is added to root
    // during inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PixelSppPicAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PixelSppPicAdDialogBinding>inflateInternal(inflater, R.layout.pixel_spp_pic_ad_dialog, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PixelSppPicAdDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean no parent is used during inflation, so the caller must attach the
    // returned root view itself.
    return ViewDataBinding.<PixelSppPicAdDialogBinding>inflateInternal(inflater, R.layout.pixel_spp_pic_ad_dialog, null, false, component);
  }

  public static PixelSppPicAdDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PixelSppPicAdDialogBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from pixel_spp_pic_ad_dialog, since the
    // lookup is made for that layout id.
    return (PixelSppPicAdDialogBinding)bind(component, view, R.layout.pixel_spp_pic_ad_dialog);
  }
}
