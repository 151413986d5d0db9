/*
 * Wraps a layout whose root is a ProgressBar and gives typed access to it. Both inflate overloads
 * inflate the layout without attaching it, add it to the parent when asked, then pass it to bind,
 * which casts the root and builds the binding.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tech.pd.btspp.R;

public final class ToolbarIndeterminateProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private ToolbarIndeterminateProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach and the view is added by hand below, so the parent must
    // not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.toolbar_indeterminate_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarIndeterminateProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ToolbarIndeterminateProgressBinding((ProgressBar) rootView);
  }
}
