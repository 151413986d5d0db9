/*
 * Hosts a Compose invite-code entry screen backed by InputInviteCodeViewModel. Text edits go
 * straight into the view model's code LiveData, and Submit calls submitInviteCode. Skip and Back
 * both leave the screen. The view model's loading flag shows or hides a progress dialog. Its
 * submitSuccess event closes the activity. All of this is wired in onCreate after the view model
 * is obtained and bound to the lifecycle.
 */
package tech.pd.btspp.ui.standard.invicode

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import top.valvanix.spp.entity.PixelSppEventObserver as EventObserver
import top.valvanix.spp.dialog.PixelSppLoadDialog as LoadDialog
import tech.pd.btspp.AppNative
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class InputInviteCodeActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: InputInviteCodeViewModel
    /**
     * The dialog is created on first use. No locking is needed because it is only touched from a
     * LiveData observer, which runs on the main thread.
     */
    private val loadDialog by lazy(LazyThreadSafetyMode.NONE) {
        val dialog = LoadDialog(this)
        dialog.setText("提交中...")
        dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[InputInviteCodeViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)
        // Only true shows the dialog, and false or null dismisses it. Because loading starts as
        // false, the first delivery calls dismiss, which already builds the lazy dialog.
        viewModel.loading.observe(this){
            if (it == true){
                loadDialog.show()
            }else{
                loadDialog.dismiss()
            }
        }
        // Once the view model reports a successful submission, the screen closes.
        viewModel.submitSuccess.observe(this, EventObserver{
            finish()
        })
        setContent {
            val code = viewModel.code.observeAsState()
            PixelSppComposeTheme {
                // Before the user types, the code value is null, so an empty string is passed to
                // the text field instead.
                PixelSppInviteCodeScreen(
                    value = code.value ?: "",
                    tipsText = AppNative.inputInviteCodeTipsText,
                    onValueChange = { viewModel.code.value = it },
                    onSubmit = { viewModel.submitInviteCode() },
                    onSkip = { finish() },
                    onBack = { handleOnBackPressed() },
                )
            }
        }
    }
}
