/*
 * Declares the typed handle for the favorites_activity layout: it keeps the RecyclerView and
 * Toolbar found in the inflated view tree plus a bindable FavoritesViewModel, and leaves
 * setViewModel to a subclass. Every static factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with R.layout.favorites_activity. The overloads without a component
 * argument pass DataBindingUtil.getDefaultComponent() to the deprecated ones.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.spptool.ui.common.favor.FavoritesViewModel;

import top.valvanix.spptool.R;

public abstract class FavoritesActivityBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Written by the subclass's setViewModel; getViewModel returns it as stored, null until set.
   */
  @Bindable
  protected FavoritesViewModel viewModel;

  /**
   * The views arrive already looked up by the subclass, so this constructor only stores them;
   * _localFieldCount sizes the base class's table of observed fields.
   */
  protected FavoritesActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Nullable
  public FavoritesViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable FavoritesViewModel viewModel);

  /**
   * Passes root and attachToRoot through unchanged, so with attachToRoot false the caller must add
   * the returned root view itself.
   */
  @NonNull
  public static FavoritesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root view to the
   * caller.
   */
  @NonNull
  public static FavoritesActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FavoritesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FavoritesActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.favorites_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static FavoritesActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ((FavoritesActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.favorites_activity, root, attachToRoot, component));
  }

  /**
   * Uses the same default component as the inflate overloads without a component argument.
   */
  public static FavoritesActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FavoritesActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FavoritesActivityBinding) ViewDataBinding.bind(component, view, R.layout.favorites_activity);
  }
}
