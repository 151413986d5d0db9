package tech.pd.btspp.ui.common.favor

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.EditText

import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.lifecycle.ViewModelProvider

import cn.wandersnail.widget.dialog.DefaultAlertDialog

import tech.pd.btspp.AppResources
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.ui.PixelSppBaseActivity
import tech.pd.btspp.ui.compose.PixelSppComposeTheme

class PixelSppFavoritesActivity : PixelSppBaseActivity() {
    private lateinit var viewModel: PixelSppFavoritesViewModel
    // Favourites are equal by address alone, so each emission must replace the state for an edited
    // alias to show (observeAsState would skip a list that compares equal).
    private val favoritesState = mutableStateOf<List<PixelSppFavorDevice>?>(null, neverEqualPolicy())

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
        viewModel.favorites.observe(this) { favoritesState.value = it }
        setContent {
            // Null until the LiveData first emits, so the screen must accept a null list.
            val favorites by favoritesState
            PixelSppComposeTheme {
                // The screen would be skipped for an equal list, so an edit starts it afresh.
                key(favorites?.map { it.alias to it.promptScanned }) {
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
}
