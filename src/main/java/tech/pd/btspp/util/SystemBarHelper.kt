package tech.pd.btspp.util

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Keeps views clear of the system bars on screens drawn edge to edge. */
object SystemBarHelper {
    /** Pads [view]'s bottom by the navigation bar's height (on top of its own bottom padding). */
    fun applyBottomInset(view: View) {
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom + bar.bottom)
            insets
        }
    }
}
