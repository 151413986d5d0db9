/*
 * Exposes the favourite-device list from a local data source, and deletes or updates entries by
 * launching background work on the IO dispatcher.
 */
package cn.wandersnail.spptool.ui.common.favor

import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.source.DataSourceManager
import cn.wandersnail.spptool.data.source.local.FavorDeviceDataSource
import cn.wandersnail.spptool.ui.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FavoritesViewModel : BaseViewModel() {
    private val dataSource: FavorDeviceDataSource = DataSourceManager.getFavorDeviceDataSource(getApplication())
    val devices = dataSource.selectAll()

    fun deleteDevice(address: String){
        // GlobalScope returns at once and outlives the view model, so callers get no completion or
        // error signal.
        GlobalScope.launch(Dispatchers.IO) {
            dataSource.delete(address)
        }
    }

    fun updateDevice(device: FavorDevice){
        GlobalScope.launch(Dispatchers.IO) {
            dataSource.update(device)
        }
    }
}
