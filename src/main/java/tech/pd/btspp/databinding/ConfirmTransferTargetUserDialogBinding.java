/*
 * Binds the confirm-transfer dialog layout to typed fields: a close image, a rounded head image, a
 * nickname text and a rounded OK button under a ConstraintLayout root. Callers either inflate the
 * layout, which then calls bind, or call bind on a view that is already inflated. bind looks up
 * each child by id and fails fast if one is absent, so a built binding holds all four views.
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

import cn.wandersnail.widget.RoundImageView;
import cn.wandersnail.widget.textview.RoundTextView;

import tech.pd.btspp.AppResources;

public final class ConfirmTransferTargetUserDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView closeButton;

    @NonNull
    public final RoundImageView headImage;

    @NonNull
    public final AppCompatTextView nicknameText;

    @NonNull
    public final RoundTextView okButton;

    /**
     * Private, so instances come only from bind, after every view has been found.
     */
    private ConfirmTransferTargetUserDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView ivClose, @NonNull RoundImageView ivHead, @NonNull AppCompatTextView tvNickname,
            @NonNull RoundTextView tvOk) {
        this.root = rootView;
        this.closeButton = ivClose;
        this.headImage = ivHead;
        this.nicknameText = tvNickname;
        this.okButton = tvOk;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConfirmTransferTargetUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmTransferTargetUserDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the root reaches bind first; parent here only supplies
        // layout parameters for the root.
        View root = inflater.inflate(AppResources.layout.confirm_transfer_target_user_dialog, parent, false);
        // A true attachToParent needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return ConfirmTransferTargetUserDialogBinding.bind(root);
    }

    @NonNull
    public static ConfirmTransferTargetUserDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id first, so after a break the id still names the first missing
        // view; lookups run in the order close, head, nickname, OK.
        missingId: {
            id = AppResources.id.ivClose;
            AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = AppResources.id.ivHead;
            RoundImageView ivHead = ViewBindings.findChildViewById(rootView, id);
            if (ivHead == null) {
                break missingId;
            }

            id = AppResources.id.tvNickname;
            AppCompatTextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }

            id = AppResources.id.tvOk;
            RoundTextView tvOk = ViewBindings.findChildViewById(rootView, id);
            if (tvOk == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout; any other root throws
            // ClassCastException.
            return new ConfirmTransferTargetUserDialogBinding((ConstraintLayout) rootView, ivClose, ivHead,
                    tvNickname, tvOk);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
