package tech.pd.btspp.ui.compose

import android.app.Activity
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/**
 * 为 Compose 弹窗用的 [ComposeView] 绑定 [activity] 的 ViewTree owners
 * （Lifecycle、ViewModelStore、SavedStateRegistry）。
 *
 * 在创建 ComposeView 后立刻调用 [bindComposeViewOwners]，再 setContent。
 */
fun bindComposeViewOwners(view: ComposeView, activity: Activity) {
    bindViewTreeOwners(view, activity)
}

/**
 * 绑定 PopupWindow 内容根 View 的 ViewTree owners。
 *
 * 在内容 View 挂载到窗口时，为其根 View 补上 owner。
 */
fun bindPopupWindowOwners(content: View, activity: Activity) {
    content.addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Owners go on the root so every view under the popup finds them by walking up its
                // parents. The root is only known once the view is attached.
                bindViewTreeOwners(v.rootView, activity)
            }

            // Nothing is undone on detach, so the owners stay set.
            override fun onViewDetachedFromWindow(v: View) = Unit
        }
    )
}

private fun bindViewTreeOwners(view: View, activity: Activity) {
    // The activity must be a ComponentActivity, or this cast throws ClassCastException.
    val owner = activity as ComponentActivity
    view.setViewTreeLifecycleOwner(owner)
    view.setViewTreeViewModelStoreOwner(owner)
    view.setViewTreeSavedStateRegistryOwner(owner)
}

/** 创建已绑定 owners 的 Compose 弹窗内容视图。 */
fun composeDialogView(
    activity: Activity,
    content: @Composable () -> Unit
): ComposeView = ComposeView(activity).apply {
    // Owners are bound before setContent so the composition can find a lifecycle owner once the
    // view attaches.
    bindComposeViewOwners(this, activity)
    setContent {
        PixelSppComposeTheme {
            content()
        }
    }
}

/** 列表条目按下高亮色 */
internal val LIST_ITEM_PRESSED = Color(0x0A000000)
