/*
 * Screen for email and password login: it binds the view model to the layout, mirrors its loading
 * flag with a dialog, and finishes with RESULT_OK when the view model signals success. Register
 * and password reset both open PixelSppRegisterResetEmailActivity, told apart by the type extra.
 */
package top.valvanix.spp.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.activity.result.contract.ActivityResultContracts

import top.valvanix.spp.PixelSppInternalDataBindingActivity
import top.valvanix.spp.databinding.PixelSppEmailLoginActivityBinding
import top.valvanix.spp.dialog.PixelSppLoadDialog
import top.valvanix.spp.entity.PixelSppEventObserver
import top.valvanix.spp.register.PixelSppRegisterResetEmailActivity

/**
 * 邮箱密码登录
 *
 */
internal class PixelSppEmailLoginActivity :
    PixelSppInternalDataBindingActivity<PixelSppEmailLoginViewModel, PixelSppEmailLoginActivityBinding>() {
    
    /**
     * Created only when loading first gets a value, not together with the activity.
     */
    private val loadDialog: PixelSppLoadDialog by lazy { PixelSppLoadDialog(this) }
    
    override fun getViewBindingClass() = PixelSppEmailLoginActivityBinding::class.java
    override fun getViewModelClass() = PixelSppEmailLoginViewModel::class.java
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.viewModel = viewModel
        
        binding.btnBack.setOnClickListener { finish() }
        
        // Registered during onCreate because launchers must be registered before the activity is
        // started. On RESULT_OK the returned email extra replaces the field, which becomes null if
        // the extra is missing.
        val registerResLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                if (it.resultCode == Activity.RESULT_OK) {
                    viewModel.email.value = it.data?.getStringExtra("email")
                }
            }
        binding.btnRegister.setOnClickListener {
            // 注册
            val intent = Intent(this, PixelSppRegisterResetEmailActivity::class.java)
            intent.putExtra("type", 0)
            registerResLauncher.launch(intent)
        }
        
        // Type 1 opens the reset flow without a result launcher, so its outcome is not read here.
        binding.btnForgotPassword.setOnClickListener {
            val intent = Intent(this, PixelSppRegisterResetEmailActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }
        
        viewModel.loading.observe(this) {
            // Both false and null dismiss the dialog.
            if (it == true) {
                loadDialog.show()
            } else {
                loadDialog.dismiss()
            }
        }
        
        // Wrapped in the event observer so only unhandled content sets RESULT_OK and closes the
        // screen.
        viewModel.loginSuccess.observe(this, PixelSppEventObserver {
            setResult(Activity.RESULT_OK)
            finish()
        })
    }
}
