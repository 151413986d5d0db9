/*
 * Links the crash report dialog layout to typed fields for its five child views. inflate builds
 * the view tree and passes it to bind. bind looks up each child by id and throws if any one is
 * missing, so a binding that is returned always holds all five views.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.wandersnail.widget.textview.RoundTextView;

import tech.pd.btspp.R;

public final class CrashReportDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView btnCancel;

  @NonNull
  public final RoundTextView btnReport;

  @NonNull
  public final LinearLayout panel;

  @NonNull
  public final AppCompatTextView tvStack;

  @NonNull
  public final AppCompatTextView tvStatus;

  private CrashReportDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView btnCancel, @NonNull RoundTextView btnReport,
      @NonNull LinearLayout panel, @NonNull AppCompatTextView tvStack,
      @NonNull AppCompatTextView tvStatus) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnReport = btnReport;
    this.panel = panel;
    this.tvStack = tvStack;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrashReportDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CrashReportDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and then added by hand only when asked;
    // passing true with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.crash_report_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CrashReportDialogBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each lookup leaves its id in id before the check, so breaking out of this labelled block on
    // the first null view leaves the id of the missing view in place for the message below.
    missingId: {
      id = R.id.btnCancel;
      AppCompatTextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnReport;
      RoundTextView btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.panel;
      LinearLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.tvStack;
      AppCompatTextView tvStack = ViewBindings.findChildViewById(rootView, id);
      if (tvStack == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      AppCompatTextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout whose root is a different view type throws a
      // ClassCastException here even when all five children are present.
      return new CrashReportDialogBinding((FrameLayout) rootView, btnCancel, btnReport, panel,
          tvStack, tvStatus);
    }
    // The resource name of the missing id goes into the message; for example, a layout without
    // tvStack reports the tvStack id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
