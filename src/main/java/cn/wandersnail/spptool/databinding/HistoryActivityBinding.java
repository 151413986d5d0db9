/*
 * Declares the typed handle for the history_activity layout: it keeps an ImageView named
 * emptyImage, a RecyclerView and a Toolbar from the inflated view tree, plus a bindable
 * HistoryViewModel stored in mViewModel, and leaves setViewModel to a subclass. All static
 * factories end in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.history_activity. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.wandersnail.spptool.ui.standard.his.HistoryViewModel;

import top.valvanix.spptool.R;

public abstract class HistoryActivityBinding extends ViewDataBinding {

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  /**
   * getViewModel returns this field as stored; it stays null until setViewModel writes it.
   */
  @Bindable
  protected HistoryViewModel mViewModel;

  /**
   * Only stores views already looked up by the subclass; _localFieldCount sizes the base class's
   * table of observed fields.
   */
  protected HistoryActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyImage, RecyclerView recyclerView, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyImage = emptyImage;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Nullable
  public HistoryViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable HistoryViewModel viewModel);

  /**
   * root and attachToRoot pass through unchanged; with attachToRoot false the caller attaches the
   * returned root.
   */
  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, leaving placement of the root view to the
   * caller.
   */
  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HistoryActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.history_activity, null, false, component);
  }

  @Deprecated
  @NonNull
  public static HistoryActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ((HistoryActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.history_activity, root, attachToRoot, component));
  }

  /**
   * Uses the same default component as the inflate overloads without a component argument.
   */
  public static HistoryActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HistoryActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HistoryActivityBinding) ViewDataBinding.bind(component, view, R.layout.history_activity);
  }
}
