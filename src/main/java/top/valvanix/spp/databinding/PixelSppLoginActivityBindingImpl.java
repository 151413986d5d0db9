/*
 * Binds the visibility of the three provider buttons to the view model's support flags.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.login.PixelSppLoginViewModel;

/**
 * Shows a provider's button only while its login is supported.
 */
public class PixelSppLoginActivityBindingImpl extends PixelSppLoginActivityBinding {
    public PixelSppLoginActivityBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
    }

    @Override
    public void setViewModel(PixelSppLoginViewModel viewModel) {
        // A null view model fails at the first getter call, after it has already been stored.
        mViewModel = viewModel;
        bindVisible(viewModel.getSupportQQ(), qqLogin);
        bindVisible(viewModel.getSupportWeiXin(), weiXinLogin);
        bindVisible(viewModel.getSupportWeiBo(), weiBoLogin);
    }
}
