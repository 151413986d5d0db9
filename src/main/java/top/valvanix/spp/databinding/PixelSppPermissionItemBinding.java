/*
 * Declares the abstract binding for the pixel_spp_permission_item layout: it holds the icon, title
 * and description views and the bindable item and last variables, whose setters a subclass
 * implements. The inflate and bind overloads without a component pass DataBindingUtil's default
 * component to the deprecated overloads, which create or attach the binding through
 * ViewDataBinding.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import top.valvanix.spp.AppResources;
import top.valvanix.spp.privacy.PixelSppPermissionInfo;

public abstract class PixelSppPermissionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView description;

  @Bindable
  protected PixelSppPermissionInfo item;

  /**
   * Boxed, so it may be null as well as true or false, and getLast returns it as stored.
   */
  @Bindable
  protected Boolean last;

  /**
   * _localFieldCount goes to the base class as the number of observation slots. The three views
   * are stored as passed, without checks.
   */
  protected PixelSppPermissionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView title, AppCompatTextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.title = title;
    this.description = description;
  }

  public abstract void setItem(@Nullable PixelSppPermissionInfo item);

  @Nullable
  public PixelSppPermissionInfo getItem() {
    return item;
  }

  public abstract void setLast(@Nullable Boolean last);

  @Nullable
  public Boolean getLast() {
    return last;
  }

  @NonNull
  public static PixelSppPermissionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PixelSppPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PixelSppPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the item layout into root, attaching it only when attachToRoot is true.
    return ViewDataBinding.<PixelSppPermissionItemBinding>inflateInternal(inflater, AppResources.Layout.pixel_spp_permission_item, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PixelSppPermissionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller places the returned root view
    // itself.
    return ViewDataBinding.<PixelSppPermissionItemBinding>inflateInternal(inflater, AppResources.Layout.pixel_spp_permission_item, null, false, component);
  }

  public static PixelSppPermissionItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PixelSppPermissionItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view as this item layout and casts the result to this type.
    return (PixelSppPermissionItemBinding)bind(component, view, AppResources.Layout.pixel_spp_permission_item);
  }
}
