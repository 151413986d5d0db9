/*
 * Shows a web page screen: a top bar with back, refresh and an optional open-in-browser action
 * sits above a hosted WebView. While the page loads, a thin gradient strip lies over its top edge.
 * The screen keeps no state of its own. The caller creates the WebView through the factory and
 * passes in the title, the progress and the callbacks, so every change comes from the caller's
 * state.
 */
package tech.pd.btspp.ui.common.others

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import tech.pd.btspp.ui.compose.PixelSppTopBar
import tech.pd.btspp.ui.compose.PixelSppTopBarAction

private const val OPEN_IN_BROWSER = "在浏览器打开"
private const val REFRESH = "刷新"

/** 加载进度条使用的横向渐变 */
private val LOAD_PROGRESS_BRUSH = Brush.horizontalGradient(
    0f to Color(0x994DE35F),
    0.5f to Color(0xDD44C954),
    1f to Color(0xFF00CF0E),
)

/** 加载进度条；颜色通过渐变自然过渡，不含圆角 */
@Composable
private fun LoadProgressBar(progress: Int, modifier: Modifier = Modifier) {
    // Clamps to 0..100 and then scales, so 40 gives 0.4 and 120 gives 1.0.
    val fraction = progress.coerceIn(0, 100) / 100f
    Box(
        modifier
            .fillMaxWidth()
            .height(3.dp)
            .background(Color.White)
            .drawBehind {
                // 用矩形裁剪区域填充整个进度条宽度的渐变，实现从左到右逐步揭示的效果
                val clipW = size.width * fraction
                val h = size.height
                // The clip is saved and restored so that it limits only this gradient rectangle.
                // The gradient stays full width, and a larger fraction reveals more of it instead
                // of stretching it.
                drawContext.canvas.save()
                drawContext.transform.clipRect(0f, 0f, clipW, h)
                drawRect(brush = LOAD_PROGRESS_BRUSH)
                drawContext.canvas.restore()
            },
    )
}

/**
 * AndroidView calls the factory once, on first composition, so recomposing does not create a new
 * WebView.
 */
@Composable
fun WebViewScreen(
    webViewFactory: (Context) -> WebView,
    title: String,
    progress: Int,
    showOpenInBrowser: Boolean,
    onBack: () -> Unit,
    onRefresh: () -> Unit,
    onOpenInBrowser: () -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        PixelSppTopBar(
            title = title,
            onBack = onBack,
            actions = {
                PixelSppTopBarAction(REFRESH, onRefresh)
                if (showOpenInBrowser) PixelSppTopBarAction(OPEN_IN_BROWSER, onOpenInBrowser)
            },
        )
        // weight(1f) gives the page the height left below the top bar.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            AndroidView(factory = webViewFactory, modifier = Modifier.fillMaxSize())
            // The strip is drawn after the WebView so it overlays the page, and it is hidden from
            // 100 upward.
            if (progress < 100) {
                LoadProgressBar(
                    progress = progress,
                    modifier = Modifier.align(Alignment.TopStart),
                )
            }
        }
    }
}
