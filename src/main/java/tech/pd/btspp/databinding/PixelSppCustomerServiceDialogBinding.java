/*
 * Wraps the customer-service dialog's two text views. inflate creates the layout with no parent
 * and passes it to the constructor, which looks up the e-mail text and the submit button for the
 * caller to fill and wire.
 */
package tech.pd.btspp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import tech.pd.btspp.R;
import top.valvanix.spp.databinding.PixelSppDataBinding;

/**
 * Binding of pixel_spp_customer_service_dialog: the support e-mail and the feedback button.
 */
public class PixelSppCustomerServiceDialogBinding extends PixelSppDataBinding {
    public final TextView tvCustomerServiceEmail;
    public final TextView tvSubmit;

    public PixelSppCustomerServiceDialogBinding(@Nullable DataBindingComponent component, View root) {
        super(component, root);
        tvCustomerServiceEmail = view(R.id.tvCustomerServiceEmail);
        tvSubmit = view(R.id.tvSubmit);
    }

    public static PixelSppCustomerServiceDialogBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and false means no parent layout parameters are applied,
        // and the caller attaches the view itself.
        return new PixelSppCustomerServiceDialogBinding(null, inflater.inflate(R.layout.pixel_spp_customer_service_dialog, null, false));
    }
}
