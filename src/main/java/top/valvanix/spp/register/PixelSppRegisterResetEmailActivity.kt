/*
 * Runs one screen for both email registration and password reset, with the int extra "type"
 * choosing the mode. The mode sets the view model's title, button text and password hint, and
 * decides whether the action button calls register or resetPassword. The view model's loading
 * value shows or hides a progress dialog. When the view model reports success, the screen returns
 * the entered email to its caller with RESULT_OK and closes.
 */
package top.valvanix.spp.register

import android.content.Intent
import android.os.Bundle

import cn.wandersnail.commons.util.ToastUtils

import top.valvanix.spp.PixelSppInternalDataBindingActivity
import top.valvanix.spp.databinding.RegisterResetEmailActivityBinding
import top.valvanix.spp.dialog.PixelSppLoadDialog
import top.valvanix.spp.entity.PixelSppEventObserver

class PixelSppRegisterResetEmailActivity : PixelSppInternalDataBindingActivity<PixelSppRegisterResetEmailViewModel, RegisterResetEmailActivityBinding>() {
    /**
     * Created lazily, when the loading observer first needs it.
     */
    private val loadDialog by lazy { PixelSppLoadDialog(this) }

    override fun getViewBindingClass(): Class<RegisterResetEmailActivityBinding> {
        return RegisterResetEmailActivityBinding::class.java
    }

    override fun getViewModelClass(): Class<PixelSppRegisterResetEmailViewModel> {
        return PixelSppRegisterResetEmailViewModel::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        binding.btnBack.setOnClickListener {
            finish()
        }
        // 0: register by email, otherwise: reset password
        val type = intent.getIntExtra("type", 0)
        // Copied into the view model so that sendCode can pick the purpose text for the
        // verify-code request.
        viewModel.type = type
        if (type == 0) {
            viewModel.title.value = "邮箱注册"
            viewModel.actionStr.value = "注册"
            viewModel.passwordHint.value = "密码"
        } else {
            viewModel.title.value = "重置密码"
            viewModel.actionStr.value = "重置"
            viewModel.passwordHint.value = "新密码"
        }
        // Any value other than true, including null, dismisses the dialog.
        viewModel.loading.observe(this) {
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        // Uses the type captured from the extra when the screen was created; it is not read again
        // on each click.
        binding.btnAction.setOnClickListener {
            if (type == 0) {
                viewModel.register()
            } else {
                viewModel.resetPassword()
            }
        }
        // On success, the entered email is returned under the extra "email" before the screen
        // finishes.
        viewModel.actionSuccess.observe(this, PixelSppEventObserver {
            ToastUtils.show(if (type == 0) "注册成功" else "重置成功")
            val intent = Intent()
            intent.putExtra("email", viewModel.email.value)
            setResult(RESULT_OK, intent)
            finish()
        })
    }
}
