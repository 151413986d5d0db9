package tech.pd.btspp.ui.standard.fast

import cn.wandersnail.commons.base.entity.CheckableEntity
import tech.pd.btspp.data.entity.FastSendCmd

/** Compose 列表的所有回调 */
class FastSendActions(
    val back: () -> Unit,
    val add: () -> Unit,
    val enterSortMode: () -> Unit,
    val finish: () -> Unit,
    val importCmds: () -> Unit,
    val toggleSelectAll: () -> Unit,
    val deleteSelected: () -> Unit,
    val export: () -> Unit,
    val multiSend: () -> Unit,
    val editItem: (FastSendCmd) -> Unit,
    val fillToWriteBox: (FastSendCmd) -> Unit,
    val sendItem: (FastSendCmd) -> Unit,
    val checkItem: (Int) -> Unit,
    val orderChanged: (List<CheckableEntity<FastSendCmd>>) -> Unit,
)
