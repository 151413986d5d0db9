/*
 * Binds the option dialog layout: two AppCompat check boxes, a close image, a platform
 * ToggleButton and a title text, all held by a ConstraintLayout root. The inflate overloads build
 * the view tree and hand it to bind. bind resolves each of the five children by id and returns a
 * binding only when all are present. Otherwise it throws a NullPointerException naming the missing
 * id.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pd.btspp.AppResources;

/**
 * The public fields are final and set once, so a binding points at the same views for its whole
 * life.
 */
public final class InteralOptionDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatCheckBox closeAdCheckBox;

    @NonNull
    public final AppCompatCheckBox logCheckBox;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final ToggleButton toggleButton;

    @NonNull
    public final AppCompatTextView titleText;

    private InteralOptionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatCheckBox chkCloseAd,
            @NonNull AppCompatCheckBox chkLog, @NonNull AppCompatImageView ivClose, @NonNull ToggleButton toggle,
            @NonNull AppCompatTextView tvTitle) {
        this.root = rootView;
        this.closeAdCheckBox = chkCloseAd;
        this.logCheckBox = chkLog;
        this.closeImage = ivClose;
        this.toggleButton = toggle;
        this.titleText = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InteralOptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing no parent and false: the root comes back detached, with no parent layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InteralOptionDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached even when attaching is asked for, then added by hand
        // below; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(AppResources.layout.interal_option_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return InteralOptionDialogBinding.bind(root);
    }

    @NonNull
    public static InteralOptionDialogBinding bind(@NonNull View rootView) {
        int id;
        // Checks run in the order check boxes, close image, toggle, title; the first missing view
        // leaves its id in id and jumps past the return.
        missingId: {
            id = AppResources.id.chkCloseAd;
            AppCompatCheckBox chkCloseAd = ViewBindings.findChildViewById(rootView, id);
            if (chkCloseAd == null) {
                break missingId;
            }

            id = AppResources.id.chkLog;
            AppCompatCheckBox chkLog = ViewBindings.findChildViewById(rootView, id);
            if (chkLog == null) {
                break missingId;
            }

            id = AppResources.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = AppResources.id.toggle;
            ToggleButton toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = AppResources.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new InteralOptionDialogBinding((ConstraintLayout) rootView, chkCloseAd, chkLog, ivClose, toggle,
                    tvTitle);
        }
        // Reached only through a break. The id is turned into its full resource name, package and
        // type included, so the message says which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
