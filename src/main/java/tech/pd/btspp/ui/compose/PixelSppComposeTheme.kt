/*
 * Wraps content in a light Material 3 theme whose primary color is read from the context's
 * colorPrimary attribute, with white backgrounds and surfaces and one color resource for text on
 * them. attrColor resolves a single theme color attribute, falling back to black when it is not
 * set.
 */
package tech.pd.btspp.ui.compose

import androidx.annotation.AttrRes
import androidx.appcompat.R
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

import tech.pd.btspp.AppResources

@Composable
fun PixelSppComposeTheme(content: @Composable () -> Unit) {
    val primary = attrColor(R.attr.colorPrimary)
    val subText = colorResource(AppResources.ColorIds.subTextColor)
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = primary,
            onPrimary = Color.White,
            background = Color.White,
            onBackground = subText,
            surface = Color.White,
            onSurface = subText,
        ),
        typography = Typography(bodyLarge = TextStyle(fontSize = 14.sp)),
        content = content,
    )
}

@Composable
fun attrColor(@AttrRes attr: Int): Color {
    val context = LocalContext.current
    // Cached per context and attribute, so the styled attributes are not re-read on each
    // recomposition.
    return remember(context, attr) {
        val ta = context.obtainStyledAttributes(intArrayOf(attr))
        // Only one attribute was requested, so its value is at index 0.
        val color = ta.getColor(0, Color.Black.toArgb())
        ta.recycle()
        Color(color)
    }
}
