/*
 * Sets a new bottom margin on the write-settings layout and assigns its params again, so the view
 * is laid out again with the new value.
 */
package tech.pd.btspp.ui.standard.dev

import android.widget.RelativeLayout

private class SettingsMarginCallback(
    val layoutSettingsLp: RelativeLayout.LayoutParams,
    val activity: PixelSppDeviceActivity
) : Function1<Int, Unit> {
    override fun invoke(bottomMargin: Int) {
        layoutSettingsLp.bottomMargin = bottomMargin
        activity.binding.layoutWriteSettings.layoutParams = layoutSettingsLp
    }
}
