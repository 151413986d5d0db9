/*
 * Moves an animated offset, with no animation, to the current value minus the consumed amount.
 */
package tech.pd.btspp.ui.basic

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffsetAfterConsume(
    offset: Animatable<Float, AnimationVector1D>,
    current: Float,
    consume: Float,
) {
    // For example, current 30 and consume 12 snap the offset to 18.
    offset.snapTo(
        targetValue = current - consume,
    )
}
