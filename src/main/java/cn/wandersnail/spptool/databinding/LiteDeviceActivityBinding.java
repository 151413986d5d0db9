/*
 * Abstract binding for the lite_device_activity layout: it holds final references to that layout's
 * views and to a DeviceViewModel variable, and offers static factories that inflate or bind the
 * layout. Subclasses supply every view through the protected constructor and implement
 * setViewModel, while getViewModel only returns what is stored in mViewModel. The overloads
 * without a component call the deprecated ones with DataBindingUtil's default component, so every
 * path ends in inflateInternal or ViewDataBinding.bind with the same layout id.
 */
package cn.wandersnail.spptool.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.wandersnail.spptool.ui.lite.dev.DeviceViewModel;
import cn.wandersnail.widget.textview.ClearEditText;
import cn.wandersnail.widget.textview.RoundButton;
import cn.wandersnail.widget.textview.RoundTextView;

import com.google.android.material.appbar.AppBarLayout;

import top.valvanix.spptool.R;

public abstract class LiteDeviceActivityBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned once in the constructor from the subclass's arguments,
   * so the references never change for the life of this binding.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RoundButton roundButton;

  @NonNull
  public final CheckBox checkBoxFirst;

  @NonNull
  public final CheckBox checkBoxSecond;

  @NonNull
  public final View separatorView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ClearEditText searchEditText;

  @NonNull
  public final EditText inputEditText;

  @NonNull
  public final ClearEditText clearEditTextSecond;

  @NonNull
  public final ClearEditText clearEditTextThird;

  @NonNull
  public final ImageView imageViewFirst;

  @NonNull
  public final ImageView imageViewSecond;

  @NonNull
  public final ConstraintLayout constraintLayoutFirst;

  @NonNull
  public final ConstraintLayout constraintLayoutSecond;

  @NonNull
  public final LinearLayout linearLayoutFirst;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final LinearLayout linearLayoutSecond;

  @NonNull
  public final ListView listView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView textViewFirst;

  @NonNull
  public final TextView textViewSecond;

  @NonNull
  public final TextView textViewThird;

  @NonNull
  public final TextView textViewFourth;

  @NonNull
  public final RoundTextView roundTextViewFirst;

  @NonNull
  public final TextView textViewFifth;

  @NonNull
  public final RoundTextView roundTextViewSecond;

  @NonNull
  public final ImageView imageViewThird;

  @Bindable
  protected DeviceViewModel mViewModel;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sets how many observable fields a
   * subclass may register. The views follow in the same order as the fields.
   */
  protected LiteDeviceActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, RoundButton roundButton, CheckBox checkBoxFirst,
      CheckBox checkBoxSecond, View separatorView, Guideline guideline,
      ClearEditText searchEditText, EditText inputEditText, ClearEditText clearEditTextSecond,
      ClearEditText clearEditTextThird, ImageView imageViewFirst, ImageView imageViewSecond,
      ConstraintLayout constraintLayoutFirst, ConstraintLayout constraintLayoutSecond,
      LinearLayout linearLayoutFirst, FrameLayout frameLayout, RelativeLayout relativeLayout,
      LinearLayout linearLayoutSecond, ListView listView, View topDivider, View bottomDivider,
      Toolbar toolbar, TextView textViewFirst, TextView textViewSecond, TextView textViewThird,
      TextView textViewFourth, RoundTextView roundTextViewFirst, TextView textViewFifth,
      RoundTextView roundTextViewSecond, ImageView imageViewThird) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.roundButton = roundButton;
    this.checkBoxFirst = checkBoxFirst;
    this.checkBoxSecond = checkBoxSecond;
    this.separatorView = separatorView;
    this.guideline = guideline;
    this.searchEditText = searchEditText;
    this.inputEditText = inputEditText;
    this.clearEditTextSecond = clearEditTextSecond;
    this.clearEditTextThird = clearEditTextThird;
    this.imageViewFirst = imageViewFirst;
    this.imageViewSecond = imageViewSecond;
    this.constraintLayoutFirst = constraintLayoutFirst;
    this.constraintLayoutSecond = constraintLayoutSecond;
    this.linearLayoutFirst = linearLayoutFirst;
    this.frameLayout = frameLayout;
    this.relativeLayout = relativeLayout;
    this.linearLayoutSecond = linearLayoutSecond;
    this.listView = listView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.toolbar = toolbar;
    this.textViewFirst = textViewFirst;
    this.textViewSecond = textViewSecond;
    this.textViewThird = textViewThird;
    this.textViewFourth = textViewFourth;
    this.roundTextViewFirst = roundTextViewFirst;
    this.textViewFifth = textViewFifth;
    this.roundTextViewSecond = roundTextViewSecond;
    this.imageViewThird = imageViewThird;
  }

  public abstract void setViewModel(@Nullable DeviceViewModel viewModel);

  @Nullable
  public DeviceViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates with no parent and without attaching, using DataBindingUtil's default binding
   * component.
   */
  @NonNull
  public static LiteDeviceActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null parent with attachToRoot false means the caller must add the returned root view to a
   * hierarchy itself.
   */
  @Deprecated
  @NonNull
  public static LiteDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // The cast relies on inflateInternal returning the binding that lite_device_activity maps to.
    return (LiteDeviceActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.lite_device_activity,
        null, false, bindingComponent);
  }

  /**
   * With a parent, the parent supplies layout params, and attachToRoot decides whether the root is
   * added to it now.
   */
  @NonNull
  public static LiteDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LiteDeviceActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (LiteDeviceActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.lite_device_activity,
        root, attachToRoot, bindingComponent);
  }

  /**
   * For a view already inflated from lite_device_activity, this binds it with the default
   * component instead of inflating again.
   */
  public static LiteDeviceActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LiteDeviceActivityBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // ViewDataBinding.bind takes the component first and then the view and layout id, the reverse
    // of this method's own parameter order.
    return (LiteDeviceActivityBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.lite_device_activity);
  }
}
