/*
 * Shows a top-anchored, full-width dialog bound to the scan view model, where a seek bar sets the
 * minimum RSSI of the scan filter as progress minus 100. The seek bar writes straight into the
 * PixelSppScanFilter object held in viewModel.filter, and closing the dialog hands that object
 * back through updateScanFilter and hides the keyboard. The constructor needs viewModel.filter to
 * already hold a PixelSppScanFilter, or the non-null assertion or the cast throws.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.view.Gravity
import android.widget.SeekBar
import cn.wandersnail.commons.util.ContextUtils
import cn.wandersnail.widget.dialog.BaseDialog
import cn.wandersnail.widget.dialog.EventObserver
import tech.pd.btspp.databinding.PixelSppScanFilterDialogBinding
import tech.pd.btspp.entity.PixelSppScanFilter
import tech.pd.btspp.ui.common.PixelSppBaseScanViewModel

class PixelSppScanFilterDialog(activity: Activity, private val viewModel: PixelSppBaseScanViewModel) {
    private val dialog: BaseDialog<BaseDialog<*>>

    init {
        val binding = PixelSppScanFilterDialogBinding.inflate(activity.layoutInflater, null, false)
        dialog = BaseDialog(activity, binding.root)
        dialog.setDimAmount(0.2f)
        // Shifts the dialog down by the status bar height so its top edge sits just below the bar.
        dialog.setOffset(0, ContextUtils.getStatusBarHeight(activity).toInt())
        dialog.setGravity(Gravity.TOP)
        // -1 and -2 equal Android's MATCH_PARENT and WRAP_CONTENT, so the dialog is full width and
        // as tall as its content.
        dialog.setSize(-1, -2)
        binding.viewModel = viewModel
        dialog.registerEventObserver(object : EventObserver {
            override fun onDismiss() {
                // On dismiss the edited filter is saved and the scan restarts with it.
                viewModel.updateScanFilter()
                ContextUtils.hideSoftInput(dialog.activity)
            }
        })
        binding.sbRssi.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Progress maps linearly to dBm, for example progress 40 gives -60.
                val rssi = binding.sbRssi.progress - 100
                binding.tvRssi.text = rssi.toString()
                // The filter is changed in place, so nothing observing the LiveData hears of it
                // until updateScanFilter runs.
                val filter = viewModel.filter.value!! as PixelSppScanFilter

                // 更新真实信号强度值
                filter.rssi = rssi
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        val filter = viewModel.filter.value!! as PixelSppScanFilter

        // 更新进度显示最小信号强度值
        binding.sbRssi.progress = if (filter.rssi + 100 > 60) 60 else if (filter.rssi + 100 < 0) 0 else filter.rssi + 100
    }

    fun isShowing(): Boolean {
        return dialog.isShowing
    }

    fun show() {
        dialog.show()
    }
}
