/*
 * Sets a new top margin on the count layout and assigns the params again, so the view is laid out
 * again with the new value.
 */
package tech.pd.btspp.ui.standard.dev

import androidx.constraintlayout.widget.ConstraintLayout

private class LayoutCountMarginCallback(
    val layoutCountLp: ConstraintLayout.LayoutParams,
    val activity: PixelSppDeviceActivity
) : Function1<Int, Unit> {

    override fun invoke(topMargin: Int) {
        layoutCountLp.topMargin = topMargin
        activity.binding.layoutCount.layoutParams = layoutCountLp
    }
}
