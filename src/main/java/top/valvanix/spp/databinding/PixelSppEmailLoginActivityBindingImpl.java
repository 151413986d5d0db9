/*
 * Wires the email login screen's click and input bindings to a view model.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.login.PixelSppEmailLoginViewModel;

/**
 * Email and password boxes two-way, the login button calls the view model.
 */
public class PixelSppEmailLoginActivityBindingImpl extends PixelSppEmailLoginActivityBinding {
    public PixelSppEmailLoginActivityBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        btnLogin.setOnClickListener(v -> {
            // mViewModel is read at click time, so a click before setViewModel is ignored, and a
            // later view model takes effect without a new listener.
            if (mViewModel != null) mViewModel.login();
        });
    }

    @Override
    public void setViewModel(PixelSppEmailLoginViewModel viewModel) {
        // The view model must not be null, because its getters are called right away.
        mViewModel = viewModel;
        bindInput(viewModel.getEmail(), etEmail);
        bindInput(viewModel.getPassword(), etPassword);
    }
}
