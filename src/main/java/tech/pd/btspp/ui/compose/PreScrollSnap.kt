/*
 * Moves offset to current minus consume without animating; for example, current 100 and consume 30
 * give 70.
 */
package tech.pd.btspp.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

suspend fun preScrollSnap(offset: Animatable<Float, AnimationVector1D>, current: Float, consume: Float) {
    offset.snapTo(current - consume)
}
