/*
 * Abstract binding for the log_date_item layout, holding its one exposed image view, a date string
 * and a LogMgrViewModel. Subclasses implement both setters, and the getters only return the
 * protected fields. The static inflate and bind methods route through the deprecated overloads
 * with DataBindingUtil's default component and end in ViewDataBinding with R.layout.log_date_item.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel;

import top.valvanix.spptool.R;

public abstract class LogDateItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * Both bindable fields hold the last values stored for the row and are null until set.
   */
  @Bindable
  protected String mDateText;

  @Bindable
  protected LogMgrViewModel mViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged; the image view is kept as the only public
   * view.
   */
  protected LogDateItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  public abstract void setDateText(@Nullable String dateText);

  @Nullable
  public String getDateText() {
    return mDateText;
  }

  public abstract void setViewModel(@Nullable LogMgrViewModel viewModel);

  @Nullable
  public LogMgrViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LogDateItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent and does not attach, so the caller must add the returned root view itself.
    return (LogDateItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.log_date_item, null, false,
        bindingComponent);
  }

  @NonNull
  public static LogDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogDateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (LogDateItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.log_date_item, root,
        attachToRoot, bindingComponent);
  }

  /**
   * Binds an existing log_date_item view with the default component instead of inflating a new
   * one.
   */
  public static LogDateItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogDateItemBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LogDateItemBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.log_date_item);
  }
}
