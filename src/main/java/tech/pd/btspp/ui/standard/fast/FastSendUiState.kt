/*
 * Immutable snapshot of the fast-send screen: the checkable command list plus manage, sort and
 * select-all flags.
 */
package tech.pd.btspp.ui.standard.fast

import androidx.compose.runtime.Immutable
import cn.wandersnail.commons.base.entity.CheckableEntity
import tech.pd.btspp.data.entity.FastSendCmd

@Immutable
data class FastSendUiState(
    val items: List<CheckableEntity<FastSendCmd>>,
    val manageMode: Boolean,
    val sortMode: Boolean,
    val selectAll: Boolean
)
