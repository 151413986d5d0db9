/*
 * Binds the personal QR code dialog layout, a ConstraintLayout root holding a QR code image and a
 * title text. inflate builds the view tree and passes it to bind. bind finds both children by id
 * and throws if either is missing, naming the first one not found.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tech.pd.btspp.AppResources;

public final class PersonalQrCodeDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView qrCodeImage;

    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Private, so every instance comes from bind with both views already found.
     */
    private PersonalQrCodeDialogBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatImageView ivQrCode,
            @NonNull AppCompatTextView tvTitle) {
        this.root = rootView;
        this.qrCodeImage = ivQrCode;
        this.titleText = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static PersonalQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Returns a root with no parent, so the caller decides where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PersonalQrCodeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(AppResources.layout.personal_qr_code_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return PersonalQrCodeDialogBinding.bind(root);
    }

    @NonNull
    public static PersonalQrCodeDialogBinding bind(@NonNull View rootView) {
        int id;
        // The image is checked before the title, so if both are missing the error names the image
        // id.
        missingId: {
            id = AppResources.id.ivQrCode;
            AppCompatImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
            if (ivQrCode == null) {
                break missingId;
            }

            id = AppResources.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new PersonalQrCodeDialogBinding((ConstraintLayout) rootView, ivQrCode, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
