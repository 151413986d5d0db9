/*
 * Exposes the stored favorite devices as LiveData and forwards deletes and edits to the
 * favor-device data source. Each write runs in a coroutine launched on a new main scope.
 */
package tech.pd.btspp.ui.common.favor

import androidx.lifecycle.LiveData

import top.valvanix.spp.PixelSppBaseViewModel as BaseViewModel

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.local.PixelSppFavorDeviceDataSource

class PixelSppFavoritesViewModel : BaseViewModel() {
    private val dataSource: PixelSppFavorDeviceDataSource = DataSourceManager.getFavorDeviceDataSource(context)

    val favorites: LiveData<List<PixelSppFavorDevice>> = dataSource.selectAll()

    /**
     * Deletion is keyed by address, not by the device object.
     */
    fun delete(address: String) {
        MainScope().launch {
            dataSource.delete(address)
        }
    }

    fun update(device: PixelSppFavorDevice) {
        MainScope().launch {
            dataSource.update(device)
        }
    }
}
