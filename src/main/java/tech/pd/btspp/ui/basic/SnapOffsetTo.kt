/*
 * Moves an animated offset straight to a given value, with no animation.
 */
package tech.pd.btspp.ui.basic

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

private suspend fun snapOffsetTo(
    offset: Animatable<Float, AnimationVector1D>,
    next: Float,
) {
    offset.snapTo(next)
}
