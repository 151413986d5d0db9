/*
 * Jumps offset to next at once, without animating, and stops any running animation.
 */
package tech.pd.btspp.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun postScrollSnap(offset: Animatable<Float, AnimationVector1D>, next: Float) {
    offset.snapTo(next)
}
