/*
 * Hosts two Compose screens in one activity and picks between them with the showMine flag. Both
 * screens read the view model's LiveData as Compose state, so each new value recomposes the screen
 * on show. Opening the list sets the flag and starts a load. The form's callbacks write the typed
 * text into the view model or submit it.
 */
package tech.pd.btspp.ui.standard.feedback

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModelProvider
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

/**
 * Feedback: write and submit one, or view my feedback and its replies (Back returns to the form).
 */
class PixelSppFeedbackActivity : PixelSppBaseActivity() {
    private val viewModel by lazy { ViewModelProvider(this)[PixelSppFeedbackViewModel::class.java] }
    /**
     * This is a plain activity field, so a recreated activity starts again on the form.
     */
    private val showMine = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val content by viewModel.content.observeAsState("")
            // It has no initial value, so the list screen gets null until the first load answers.
            val list by viewModel.myFeedback.observeAsState()
            PixelSppComposeTheme {
                if (showMine.value) {
                    PixelSppMyFeedbackScreen(list = list, onBack = { handleOnBackPressed() })
                } else {
                    PixelSppFeedbackScreen(
                        content = content,
                        onContentChanged = { viewModel.content.value = it },
                        onBack = { handleOnBackPressed() },
                        onMyFeedback = {
                            showMine.value = true
                            viewModel.loadMyFeedback()
                        },
                        onSubmit = { viewModel.submit() }
                    )
                }
            }
        }
    }

    override fun handleOnBackPressed() {
        if (showMine.value) showMine.value = false else finish()
    }
}
