/*
 * Shows a dialog anchored to the bottom of the screen, with one toggle and two checkboxes that
 * mirror the stored internal options. On creation it reads the options once to set each control.
 * After that, each control's change listener reads the current options, changes only its own field
 * and saves them back. Every tap is therefore stored at once, with no confirm step, and the close
 * image only dismisses the dialog.
 */
package tech.pd.btspp.ui.common.dialog

import android.app.Activity
import android.widget.CompoundButton
import cn.wandersnail.widget.dialog.BaseDialog
import tech.pd.btspp.AppResources
import tech.pd.btspp.databinding.InteralOptionDialogBinding
import tech.pd.btspp.entity.InternalOptions
import tech.pd.btspp.model.PixelSppAppConfigHelper as AppConfigHelper

class InternalOptionsDialog(
    activity: Activity,
    binding: InteralOptionDialogBinding = InteralOptionDialogBinding.inflate(activity.getLayoutInflater())
): BaseDialog<InternalOptionsDialog>(activity, binding.getRoot()) {
    init {
        // -1 and -2 equal the Android layout values MATCH_PARENT and WRAP_CONTENT.
        setSize(-1, -2)
        // 80 equals Gravity.BOTTOM, which matches the from-bottom animation.
        setGravity(80)
        setAnimation(AppResources.StyleIds.DialogAnimFromBottom)
        binding.closeImage.setOnClickListener {
            dismiss()
        }
        val internalOptions: InternalOptions = AppConfigHelper.getInternalOptions()
        // The initial states are set before any listener is attached, so filling in the stored
        // values does not trigger a save.
        binding.toggleButton.setChecked(internalOptions.enabled)
        binding.logCheckBox.setChecked(internalOptions.openLog)
        binding.closeAdCheckBox.setChecked(internalOptions.closeAd)
        binding.logCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            val internalOptions2: InternalOptions = AppConfigHelper.getInternalOptions()
            internalOptions2.openLog = b
            AppConfigHelper.saveInternalOptions(internalOptions2)
        }
        binding.closeAdCheckBox.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            val internalOptions2: InternalOptions = AppConfigHelper.getInternalOptions()
            internalOptions2.closeAd = b
            AppConfigHelper.saveInternalOptions(internalOptions2)
        }
        binding.toggleButton.setOnCheckedChangeListener { compoundButton: CompoundButton, b: Boolean ->
            val internalOptions2: InternalOptions = AppConfigHelper.getInternalOptions()
            internalOptions2.enabled = b
            AppConfigHelper.saveInternalOptions(internalOptions2)
        }
    }
}
