/*
 * Holds the close button, three provider login buttons and the email login entry of the login
 * screen, together with its view model. The constructor takes each view from the inflated root by
 * id through view(). inflate builds the Impl from pixel_spp_login_activity with no parent and no
 * binding component. mViewModel stays null until the subclass's setViewModel stores it.
 */
package top.valvanix.spp.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.login.PixelSppLoginViewModel;
import top.valvanix.spptool.R;

public abstract class PixelSppLoginActivityBinding extends PixelSppDataBinding {
    public final View close;
    public final View qqLogin;
    public final View weiXinLogin;
    public final View weiBoLogin;
    public final View emailLogin;
    protected PixelSppLoginViewModel mViewModel;

    protected PixelSppLoginActivityBinding(DataBindingComponent component, View root) {
        super(component, root);
        close = view(R.id.close);
        qqLogin = view(R.id.qqLogin);
        weiXinLogin = view(R.id.weiXinLogin);
        weiBoLogin = view(R.id.weiBoLogin);
        emailLogin = view(R.id.emailLogin);
    }

    public PixelSppLoginViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(PixelSppLoginViewModel viewModel);

    public static PixelSppLoginActivityBinding inflate(LayoutInflater inflater) {
        return new PixelSppLoginActivityBindingImpl(null, inflater.inflate(R.layout.pixel_spp_login_activity, null, false));
    }
}
