package tech.pd.btspp.ui.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.runtime.State
import kotlin.math.abs

suspend fun settleSwipeDismiss(
    offsetX: Animatable<Float, AnimationVector1D>,
    dismissThreshold: Float,
    width: Float,
    currentOnDelete: State<() -> Unit>,
) {
    // Past the threshold the item slides out and is deleted; otherwise it springs back.
    if (abs(offsetX.value) > dismissThreshold) {
        // The sign of the offset picks the side it leaves from.
        offsetX.animateTo(if (offsetX.value > 0f) width else -width, tween(durationMillis = 150))
        // Runs only after the slide finishes, using the latest callback held in the State.
        currentOnDelete.value()
    } else {
        offsetX.animateTo(0f)
    }
}
