/*
 * Exposes the most recent write history, up to 200 entries, as LiveData taken once from the
 * write-history data source. clear and delete start coroutines that change that source and return
 * without waiting for them.
 */
package cn.wandersnail.spptool.ui.standard.his

import androidx.lifecycle.LiveData
import cn.wandersnail.spptool.data.entity.WriteHistory
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.local.WriteHistoryDataSource
import cn.wandersnail.spptool.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class HistoryViewModel : BaseViewModel() {
    private val dataSource = DataSourceManager.getWriteHistoryDataSource(getContext())
    val histories: LiveData<List<WriteHistory>> = dataSource.selectRecent(200)

    fun clear() {
        // Runs on the IO dispatcher so the delete-all does not block the caller's thread.
        GlobalScope.launch(Dispatchers.IO) {
            dataSource.deleteAll()
        }
    }

    fun delete(history: WriteHistory) {
        GlobalScope.launch {
            dataSource.delete(history)
        }
    }
}
