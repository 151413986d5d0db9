/*
 * Lazily creates and caches one data source per DAO, each wrapping a DAO taken from
 * AppDatabase.database. Every getter locks the same object monitor and checks its cached field. It
 * builds the source on the first call and returns that same instance afterwards. Because all six
 * getters share one lock, concurrent first calls cannot build two instances, but a call to one
 * getter waits while another getter holds the lock.
 */
package tech.pd.btspp.data

import tech.pd.btspp.data.source.LocalMessageDataSource
import tech.pd.btspp.data.source.PixelSppFastSendCmdDataSource
import tech.pd.btspp.data.source.PixelSppFavorDeviceDataSource
import tech.pd.btspp.data.source.PixelSppLogsDataSource
import tech.pd.btspp.data.source.PixelSppServiceUuidDataSource
import tech.pd.btspp.data.source.PixelSppWriteHistoryDataSource

object DataSourceManager {

    /**
     * Null until the first getFastSendCmdDataSource call and never reset afterwards, so all
     * callers share one instance.
     */
    private var pixelSppFastSendCmdDataSource: PixelSppFastSendCmdDataSource? = null
    fun getFastSendCmdDataSource(): PixelSppFastSendCmdDataSource {
        // The check and the assignment run under the lock so that two threads calling at once both
        // receive the same object.
        synchronized(this) {
            if (pixelSppFastSendCmdDataSource == null) {
                pixelSppFastSendCmdDataSource =
                    PixelSppFastSendCmdDataSource(AppDatabase.database.fastSendCmdDao())
            }
            // The cast is needed because a mutable nullable property is not smart-cast after a
            // null check; it cannot fail here since the field was filled just above.
            return pixelSppFastSendCmdDataSource as PixelSppFastSendCmdDataSource
        }
    }

    private var pixelSppFavorDeviceDataSource: PixelSppFavorDeviceDataSource? = null
    fun getFavorDeviceDataSource(): PixelSppFavorDeviceDataSource {
        synchronized(this) {
            if (pixelSppFavorDeviceDataSource == null) {
                pixelSppFavorDeviceDataSource =
                    PixelSppFavorDeviceDataSource(AppDatabase.database.favorDeviceDao())
            }
            return pixelSppFavorDeviceDataSource as PixelSppFavorDeviceDataSource
        }
    }

    private var localMessageDataSource: LocalMessageDataSource? = null
    /**
     * Same lock, check and create pattern as the other getters, so the first call on any thread
     * creates the instance that every later call gets.
     */
    fun getLocalMessageDataSource(): LocalMessageDataSource {
        synchronized(this) {
            if (localMessageDataSource == null) {
                localMessageDataSource =
                    LocalMessageDataSource(AppDatabase.database.localMessageDao())
            }
            return localMessageDataSource as LocalMessageDataSource
        }
    }

    private var pixelSppLogsDataSource: PixelSppLogsDataSource? = null
    fun getLogsDataSource(): PixelSppLogsDataSource {
        synchronized(this) {
            if (pixelSppLogsDataSource == null) {
                pixelSppLogsDataSource =
                    PixelSppLogsDataSource(AppDatabase.database.logsDao())
            }
            return pixelSppLogsDataSource as PixelSppLogsDataSource
        }
    }

    private var pixelSppServiceUuidDataSource: PixelSppServiceUuidDataSource? = null
    fun getServiceUuidDataSource(): PixelSppServiceUuidDataSource {
        synchronized(this) {
            if (pixelSppServiceUuidDataSource == null) {
                pixelSppServiceUuidDataSource =
                    PixelSppServiceUuidDataSource(AppDatabase.database.serviceUuidData())
            }
            return pixelSppServiceUuidDataSource as PixelSppServiceUuidDataSource
        }
    }

    private var pixelSppWriteHistoryDataSource: PixelSppWriteHistoryDataSource? = null
    fun getWriteHistoryDataSource(): PixelSppWriteHistoryDataSource {
        synchronized(this) {
            if (pixelSppWriteHistoryDataSource == null) {
                pixelSppWriteHistoryDataSource =
                    PixelSppWriteHistoryDataSource(AppDatabase.database.writeHistoryDao())
            }
            return pixelSppWriteHistoryDataSource as PixelSppWriteHistoryDataSource
        }
    }

}
