/*
 * Holds three composable lambdas built once as object fields, so callers share one instance
 * instead of recreating them. Two draw a white icon with no content description, and the third is
 * an empty RowScope slot.
 */
package tech.pd.btspp.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import tech.pd.btspp.AppResources

internal object ComposableSingletonsPixelSppComponents {
    /**
     * Each field wraps its block with composableLambdaInstance under a fixed integer key with
     * tracking off. The cast only restates the lambda's declared type.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1047589274`: @Composable () -> Unit = composableLambdaInstance(
        1047589274,
        false,
        @Composable {
            Icon(
                painter = painterResource(AppResources.DrawableIds.ic_more_vert_24dp),
                contentDescription = null,
                tint = Color.White,
            )
        },
    ) as @Composable () -> Unit
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$1080862170`: @Composable () -> Unit = composableLambdaInstance(
        1080862170,
        false,
        @Composable {
            Icon(
                painter = painterResource(AppResources.DrawableIds.ic_arrow_back_24dp),
                contentDescription = null,
                tint = Color.White,
            )
        },
    ) as @Composable () -> Unit
    /**
     * The body is empty, so any slot filled with this lambda draws nothing.
     */
    @Suppress("UNCHECKED_CAST")
    internal val `lambda$902171276`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -902171276,
        false,
        @Composable { _: RowScope ->
        },
    ) as @Composable RowScope.() -> Unit
}
