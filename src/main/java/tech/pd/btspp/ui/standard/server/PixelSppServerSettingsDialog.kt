/*
 * Shows a settings panel pinned to the top whose data-binding layout reads and writes the server
 * view model's LiveData directly. It adds an encoding picker and a discoverability request, and it
 * saves the settings when closed. The two init blocks run in order: the first sets up the dialog
 * and click handlers, and the second registers the dismiss observer. Settings saved under
 * "server_mode_settings" are the ones PixelSppBtServerViewModel.getSettings reads when it is
 * created.
 */
package tech.pd.btspp.ui.standard.server

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import cn.wandersnail.commons.base.entity.CheckableEntity
import cn.wandersnail.commons.util.UiUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.EventObserver
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppServerModeSettingsDialogBinding
import tech.pd.btspp.entity.PixelSppStringValue
import tech.pd.btspp.ui.common.dialog.PixelSppSingleChoiceDialog
import tech.pd.btspp.util.Utils

class PixelSppServerSettingsDialog(activity: FragmentActivity, private val viewModel: PixelSppBtServerViewModel) {
    private val binding = PixelSppServerModeSettingsDialogBinding.inflate(activity.layoutInflater, null, false)
    private val dialog = BaseDialog<BaseDialog<*>>(activity, binding.root)

    init {
        dialog.setDimAmount(0.2f)
        // Full width, placed just below the action bar.
        dialog.setOffset(0, UiUtils.getActionBarSize(activity).toInt())
        dialog.setGravity(Gravity.TOP)
        dialog.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        binding.lifecycleOwner = activity
        binding.viewModel = viewModel
        binding.encodingText.setOnClickListener { showSelectEncodingDialog() }
        binding.requestDiscoverableButton.setOnClickListener { requestDiscoverable() }
    }

    private fun requestDiscoverable() {
        dialog.activity.startActivity(
            Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE)
                .putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 0)
        )
    }

    private fun showSelectEncodingDialog() {
        val list = arrayListOf<CheckableEntity<PixelSppStringValue>>()
        Utils.getSupportedCharsets().forEach {
            // Each supported charset becomes an entry, and only the one equal to the current
            // encoding is pre-checked.
            list.add(CheckableEntity(PixelSppStringValue(it), it == viewModel.showEncoding.value))
        }
        val dialog = PixelSppSingleChoiceDialog(this.dialog.activity, list)
        dialog.setTitle(R.string.encoding)
        dialog.setOnItemClickListener { _, _, position, _ ->
            viewModel.showEncoding.value = list[position].data.value
            binding.encodingText.text = viewModel.showEncoding.value
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Forces the binding to reread the view model's values before the panel becomes visible.
     */
    private fun updateSettings() {
        binding.invalidateAll()
        binding.executePendingBindings()
    }

    fun show() {
        updateSettings()
        dialog.show()
    }

    /**
     * Every dismissal writes all four settings as JSON, overwriting what was stored before.
     */
    init {
        dialog.registerEventObserver(object : EventObserver {
            override fun onDismiss() {
                val settings = PixelSppBtServerSettings()
                settings.autoScroll = viewModel.autoScroll.value!!
                settings.response = viewModel.response.value!!
                settings.simplify = viewModel.simplify.value!!
                settings.showEncoding = viewModel.showEncoding.value!!
                MyApp.mmkv().encode("server_mode_settings", MyApp.gson.toJson(settings))
            }
        })
    }
}
