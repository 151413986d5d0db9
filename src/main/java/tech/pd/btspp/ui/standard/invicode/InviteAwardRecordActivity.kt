/*
 * Shows the invite reward record screen. It obtains InviteAwardRecordViewModel, binds it to the
 * lifecycle, and observes three of its LiveData values as Compose state: records, totalDays and
 * loading. Whenever any of them changes, the screen recomposes. Back is routed to the base
 * activity's back handling.
 */
package tech.pd.btspp.ui.standard.invicode

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class InviteAwardRecordActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: InviteAwardRecordViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[InviteAwardRecordViewModel::class.java]
        viewModel.bindLifecycle(lifecycle)
        setContent {
            val records = viewModel.records.observeAsState()
            val totalDays = viewModel.totalDays.observeAsState()
            val loading = viewModel.loading.observeAsState()
            PixelSppComposeTheme {
                // Until the LiveData hold values, the screen gets an empty list and 0f days. The
                // spinner appears only when loading is exactly true.
                PixelSppInviteAwardRecordScreen(
                    records = records.value ?: emptyList(),
                    totalDays = totalDays.value ?: 0f,
                    showLoading = loading.value == true,
                    onBack = { handleOnBackPressed() },
                )
            }
        }
    }
}
