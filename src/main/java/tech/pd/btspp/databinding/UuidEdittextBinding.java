/*
 * Gives typed access to a layout whose root is a ClearEditText. Inflate builds the view, appends
 * it to the parent when asked, and hands it to bind, the only place the binding is constructed.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.wandersnail.widget.textview.ClearEditText;

import tech.pd.btspp.R;

public final class UuidEdittextBinding implements ViewBinding {
  @NonNull
  private final ClearEditText rootView;

  private UuidEdittextBinding(@NonNull ClearEditText rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ClearEditText getRoot() {
    return rootView;
  }

  @NonNull
  public static UuidEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UuidEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.uuid_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UuidEdittextBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a ClearEditText, so bind suits only
    // the root of this layout.
    return new UuidEdittextBinding((ClearEditText) rootView);
  }
}
