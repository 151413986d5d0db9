package tech.pd.btspp.ui.compose

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.ui.Modifier

/** Keeps a page's content above the navigation bar (pages drawn edge to edge). */
fun Modifier.pageBottomInset(): Modifier = this.navigationBarsPadding()
