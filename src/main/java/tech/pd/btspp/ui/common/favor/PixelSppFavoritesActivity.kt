package tech.pd.btspp.ui.common.favor

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.widget.dialog.DefaultAlertDialog

import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class PixelSppFavoritesActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: PixelSppFavoritesViewModel

    private fun showModifyDialog(device: PixelSppFavorDevice) {
        val view = LayoutInflater.from(this).inflate(AppResources.Layouts.layout_favor, null)
        val aliasEditText = view.findViewById<EditText>(AppResources.Ids.etAlias)!!
        val checkbox = view.findViewById<CheckBox>(AppResources.Ids.chkPromptScanned)!!
        aliasEditText.setText(device.alias)
        // Puts the cursor after the existing alias instead of at the start.
        aliasEditText.setSelection(aliasEditText.length())
        checkbox.isChecked = device.promptScanned
        DefaultAlertDialog(this)
            .setTitle(AppResources.StringIds.modify_favor_device)
            .setViewPadding(0, 0, 0, 0)
            .setView(view)
            .setNegativeButton(AppResources.StringIds.cancel, null)
            .setPositiveButton(AppResources.StringIds.ok) {
                // The device is changed only on OK; cancel leaves it as it was. The alias is
                // trimmed, so an alias of only spaces is saved as empty.
                device.promptScanned = checkbox.isChecked
                device.alias = aliasEditText.text.toString().trim()
                viewModel.update(device)
            }
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider returns the same instance after recreation, so the lifecycle is bound
        // again on every onCreate.
        viewModel = ViewModelProvider(this)[PixelSppFavoritesViewModel::class.java].apply {
            bindLifecycle(this@PixelSppFavoritesActivity.lifecycle)
        }
        setContent {
            // Null until the LiveData first emits, so the screen must accept a null list.
            val favorites by viewModel.favorites.observeAsState()
            PixelSppComposeTheme {
                PixelSppFavoritesScreen(
                    list = favorites,
                    onBack = { handleOnBackPressed() },
                    onClickItem = { showModifyDialog(it) },
                    onDeleteItem = { viewModel.delete(it) }
                )
            }
        }
    }
}
