/*
 * Holds a fixed list of recommended apps with optional callbacks for item click, cancel and exit.
 */
package tech.pd.btspp.ui.common.dialog

import cn.wandersnail.internal.api.entity.resp.RecommendApp

class RecommendAppState(val apps: List<RecommendApp>) {
    var onItemClick: ((app: RecommendApp) -> Unit)? = null
    var onCancel: (() -> Unit)? = null
    var onExit: (() -> Unit)? = null
}
