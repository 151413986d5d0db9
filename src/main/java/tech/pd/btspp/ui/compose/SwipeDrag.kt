/*
 * Adds dragAmount to offsetX at once, so a value of 20 and a drag of -5 give 15.
 */
package tech.pd.btspp.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun dragSwipeOffset(offsetX: Animatable<Float, AnimationVector1D>, dragAmount: Float) {
    offsetX.snapTo(offsetX.value + dragAmount)
}
