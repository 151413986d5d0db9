/*
 * Holds the views of an email, code and password form, together with its view model; the subclass
 * takes the title and the action button text from that view model. The constructor takes each view
 * from the inflated root by id through view(). inflate builds the Impl from
 * register_reset_email_activity with no parent and no binding component. mViewModel stays null
 * until the subclass's setViewModel stores it.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.register.PixelSppRegisterResetEmailViewModel;
import top.valvanix.spptool.R;

public abstract class RegisterResetEmailActivityBinding extends PixelSppDataBinding {
    public final View btnBack;
    public final TextView tvTitle;
    public final EditText etEmail;
    public final EditText etCode;
    public final TextView btnSendCode;
    public final EditText etPassword;
    public final TextView btnAction;
    protected PixelSppRegisterResetEmailViewModel mViewModel;

    protected RegisterResetEmailActivityBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnBack = view(R.id.btnBack);
        tvTitle = view(R.id.tvTitle);
        etEmail = view(R.id.etEmail);
        etCode = view(R.id.etCode);
        btnSendCode = view(R.id.btnSendCode);
        etPassword = view(R.id.etPassword);
        btnAction = view(R.id.btnAction);
    }

    public PixelSppRegisterResetEmailViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(PixelSppRegisterResetEmailViewModel viewModel);

    public static RegisterResetEmailActivityBinding inflate(LayoutInflater inflater) {
        return new RegisterResetEmailActivityBindingImpl(null, inflater.inflate(R.layout.register_reset_email_activity, null, false));
    }
}
