/*
 * Holds the views of the email login screen and the view model behind them. The constructor takes
 * each view from the inflated root by its layout id through view(), so every field is set once and
 * then final. inflate builds the Impl from pixel_spp_email_login_activity with no parent and no
 * binding component. mViewModel stays null until the subclass's setViewModel stores it.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.login.PixelSppEmailLoginViewModel;
import top.valvanix.spptool.R;

public abstract class PixelSppEmailLoginActivityBinding extends PixelSppDataBinding {
    public final View btnBack;
    public final View btnRegister;
    public final View btnForgotPassword;
    public final View btnLogin;
    public final EditText etEmail;
    public final EditText etPassword;
    protected PixelSppEmailLoginViewModel mViewModel;

    protected PixelSppEmailLoginActivityBinding(DataBindingComponent component, View root) {
        super(component, root);
        btnBack = view(R.id.btnBack);
        btnRegister = view(R.id.btnRegister);
        btnForgotPassword = view(R.id.btnForgotPassword);
        btnLogin = view(R.id.btnLogin);
        etEmail = view(R.id.etEmail);
        etPassword = view(R.id.etPassword);
    }

    public PixelSppEmailLoginViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(PixelSppEmailLoginViewModel viewModel);

    public static PixelSppEmailLoginActivityBinding inflate(LayoutInflater inflater) {
        return new PixelSppEmailLoginActivityBindingImpl(null, inflater.inflate(R.layout.pixel_spp_email_login_activity, null, false));
    }
}
