/*
 * Abstract binding for log_mgr_activity: final references to four image views, a relative layout,
 * a list view and a toolbar, plus the LogMgrViewModel variable. The protected constructor takes
 * the views from a subclass, which also implements setViewModel. The static inflate and bind
 * methods reach ViewDataBinding through the deprecated overloads, using DataBindingUtil's default
 * component.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.standard.log.LogMgrViewModel;

import top.valvanix.spptool.R;

public abstract class LogMgrActivityBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewFirst;

  @NonNull
  public final ImageView imageViewSecond;

  @NonNull
  public final ImageView imageViewThird;

  @NonNull
  public final ImageView imageViewFourth;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Null until a model is stored; LogMgrActivityBindingImpl reads it at binding time and again
   * when a click arrives.
   */
  @Bindable
  protected LogMgrViewModel mViewModel;

  /**
   * The views arrive in field order, and each is stored once, so the references never change.
   */
  protected LogMgrActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageViewFirst, ImageView imageViewSecond, ImageView imageViewThird,
      ImageView imageViewFourth, RelativeLayout relativeLayout, ListView listView,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewFirst = imageViewFirst;
    this.imageViewSecond = imageViewSecond;
    this.imageViewThird = imageViewThird;
    this.imageViewFourth = imageViewFourth;
    this.relativeLayout = relativeLayout;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  public abstract void setViewModel(@Nullable LogMgrViewModel viewModel);

  @Nullable
  public LogMgrViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LogMgrActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passes no parent and does not attach, so the caller must place the returned root view
    // itself.
    return (LogMgrActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.log_mgr_activity, null, false,
        bindingComponent);
  }

  @NonNull
  public static LogMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LogMgrActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (LogMgrActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.log_mgr_activity, root,
        attachToRoot, bindingComponent);
  }

  /**
   * Binds an already inflated log_mgr_activity view with the default component instead of
   * inflating again.
   */
  public static LogMgrActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LogMgrActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    return (LogMgrActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.log_mgr_activity);
  }
}
