/*
 * Connects the form to a view model: the send-code click is wired in the constructor, and the
 * texts and inputs are wired in setViewModel.
 */
package top.valvanix.spp.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import top.valvanix.spp.register.PixelSppRegisterResetEmailViewModel;

/**
 * Texts from the view model, email / code / password two-way, the send button calls sendCode.
 */
public class RegisterResetEmailActivityBindingImpl extends RegisterResetEmailActivityBinding {
    public RegisterResetEmailActivityBindingImpl(DataBindingComponent component, View root) {
        super(component, root);
        btnSendCode.setOnClickListener(v -> {
            // mViewModel is read on each click, so a click before setViewModel is ignored.
            if (mViewModel != null) mViewModel.sendCode();
        });
    }

    @Override
    public void setViewModel(PixelSppRegisterResetEmailViewModel viewModel) {
        // A null view model fails at the first getter call.
        mViewModel = viewModel;
        bindText(viewModel.getTitle(), tvTitle);
        bindText(viewModel.getActionStr(), btnAction);
        bindText(viewModel.getSendText(), btnSendCode);
        // etPassword takes both its hint and its content from the view model.
        bindHint(viewModel.getPasswordHint(), etPassword);
        bindInput(viewModel.getEmail(), etEmail);
        bindInput(viewModel.getCode(), etCode);
        bindInput(viewModel.getPassword(), etPassword);
    }
}
