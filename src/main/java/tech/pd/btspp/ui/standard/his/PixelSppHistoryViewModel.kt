/*
 * Loads write history from a local data source as LiveData and deletes entries, one at a time or
 * all, in coroutines launched on a main scope.
 */
package tech.pd.btspp.ui.standard.his

import androidx.lifecycle.LiveData

import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import tech.pd.btspp.data.entity.PixelSppWriteHistory
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppWriteHistoryDataSource

class PixelSppHistoryViewModel : BaseViewModel() {

    private val dataSource: PixelSppWriteHistoryDataSource = DataSourceManager.getWriteHistoryDataSource(context)
    /**
     * Queried once, when the view model is created, with 200 as select's argument.
     */
    val histories: LiveData<List<PixelSppWriteHistory>> = dataSource.select(200)

    fun clear() {
        MainScope().launch {
            dataSource.deleteAll()
        }
    }

    fun delete(history: PixelSppWriteHistory) {
        MainScope().launch {
            dataSource.delete(history)
        }
    }
}
