/*
 * Lazily creates and caches one instance of each data source and hands the same one back on every
 * later call. The five local sources each wrap a DAO from a single Room database, which is built
 * the first time any of them is requested. The two token sources take no context and do not touch
 * the database. Each getter locks on this object, so the null check and the creation happen under
 * one monitor, and the database is built inside that same lock.
 */
package cn.wandersnail.spptool.data.source

import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import cn.wandersnail.spptool.data.source.local.AppDatabase
import cn.wandersnail.spptool.data.source.local.FastSendCmdDataSource
import cn.wandersnail.spptool.data.source.local.FavorDeviceDataSource
import cn.wandersnail.spptool.data.source.local.LogsDataSource
import cn.wandersnail.spptool.data.source.local.ServiceUuidDataSource
import cn.wandersnail.spptool.data.source.local.WriteHistoryDataSource
import cn.wandersnail.spptool.data.source.remote.ClientTokenDataSource
import cn.wandersnail.spptool.data.source.remote.UserTokenDataSource

object DataSourceManager {
    /**
     * After the first call this returns the cached instance, and the context is ignored. The first
     * local getter to run also builds the database.
     */
    fun getFavorDeviceDataSource(context: Context) = synchronized(DataSourceManager) {
        if (favorDeviceDataSource == null) {
            favorDeviceDataSource = FavorDeviceDataSource(getDatabase(context).favorDeviceDao())
        }
        favorDeviceDataSource!!
    }

    fun getLogsDataSource(context: Context) = synchronized(DataSourceManager) {
        if (logsDataSource == null) {
            logsDataSource = LogsDataSource(getDatabase(context).logsDao())
        }
        logsDataSource!!
    }

    fun getWriteHistoryDataSource(context: Context) = synchronized(DataSourceManager) {
        if (writeHistoryDataSource == null) {
            writeHistoryDataSource = WriteHistoryDataSource(getDatabase(context).writeHistoryDao())
        }
        writeHistoryDataSource!!
    }

    fun getFastSendCmdDataSource(context: Context) = synchronized(DataSourceManager) {
        if (fastSendCmdDataSource == null) {
            fastSendCmdDataSource = FastSendCmdDataSource(getDatabase(context).fastSendCmdDao())
        }
        fastSendCmdDataSource!!
    }

    fun getServiceUuidDataSource(context: Context) = synchronized(DataSourceManager) {
        if (serviceUuidDataSource == null) {
            serviceUuidDataSource = ServiceUuidDataSource(getDatabase(context).serviceUuidData())
        }
        serviceUuidDataSource!!
    }
    
    /**
     * Needs no context; it is created with no arguments and cached the same way as the local
     * sources.
     */
    fun getUserTokenDataSource() = synchronized(DataSourceManager) {
        if (userTokenDataSource == null) {
            userTokenDataSource = UserTokenDataSource()
        }
        userTokenDataSource!!
    }

    fun getClientTokenDataSource() = synchronized(DataSourceManager) {
        if (clientTokenDataSource == null) {
            clientTokenDataSource = ClientTokenDataSource()
        }
        clientTokenDataSource!!
    }
    
    /**
     * Set only by createDatabase and shared by all five local data sources, so they all read and
     * write one database file.
     */
    private var appDatabase: AppDatabase? = null

    private var userTokenDataSource: UserTokenDataSource? = null
    private var clientTokenDataSource: ClientTokenDataSource? = null
    private var favorDeviceDataSource: FavorDeviceDataSource? = null
    private var logsDataSource: LogsDataSource? = null
    private var writeHistoryDataSource: WriteHistoryDataSource? = null
    private var fastSendCmdDataSource: FastSendCmdDataSource? = null
    private var serviceUuidDataSource: ServiceUuidDataSource? = null

    private fun createDatabase(context: Context): AppDatabase {
        // Using the application context keeps the database from holding on to an Activity passed
        // in by a caller. Versions 1→2 and 2→3 are registered as migrations.
        return Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "nn.db")
            .addMigrations(MIGRATION_1_2, MIGRATION_2_3).build().apply {
                // Storing the new database here is what makes getDatabase build it only once.
                appDatabase = this
            }
    }

    /**
     * This has no lock of its own. It relies on being called only from the synchronized getters
     * above.
     */
    private fun getDatabase(context: Context) = appDatabase ?: createDatabase(context)

    /**
     * The body is empty, so the tables are left as they are while the stored version moves
     * forward.
     */
    private val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // nothing to migrate
        }
    }

    private val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // nothing to migrate
        }
    }
    

}
