/*
 * Declares the Room database of six entity tables at schema version 2, applies the shared type
 * converters and exposes one DAO per table. The single instance is built lazily the first time
 * database is read, using the application context and the file name nn.db. The migration objects
 * are registered so that an existing version 1 file is upgraded in place.
 */
package tech.pd.btspp.data.source.local

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import tech.pd.btspp.PixelSppApplication as MyApp
import tech.pd.btspp.data.converter.PixelSppDataConverter
import tech.pd.btspp.data.dao.LocalMessageDao
import tech.pd.btspp.data.dao.PixelSppFastSendCmdDao
import tech.pd.btspp.data.dao.PixelSppFavorDeviceDao
import tech.pd.btspp.data.dao.PixelSppLogsDao
import tech.pd.btspp.data.dao.PixelSppServiceUuidDao
import tech.pd.btspp.data.dao.PixelSppWriteHistoryDao
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.entity.PixelSppServiceUuid
import tech.pd.btspp.data.entity.PixelSppWriteHistory

@Database(
    entities = [
        PixelSppFavorDevice::class,
        PixelSppLogs::class,
        PixelSppWriteHistory::class,
        FastSendCmd::class,
        PixelSppServiceUuid::class,
        LocalMessage::class
    ]
    , version = 2
    , exportSchema = false)
@TypeConverters(PixelSppDataConverter::class)
abstract class PixelSppAppDatabase : RoomDatabase() {

    companion object {

        /**
         * Brings a version 1 file to version 2 by adding the LocalMessage table; IF NOT EXISTS
         * keeps the statement harmless if the table already exists.
         */
        internal val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `LocalMessage` (`id` INTEGER, `title` TEXT, `targetUserId` TEXT, `content` TEXT, `detailUrl` TEXT, `createTime` INTEGER, `expirationTime` INTEGER, `hasRead` INTEGER, PRIMARY KEY(`id`))")
            }

        }

        private val MIGRATION_2_3 = object: Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // No schema changes.
            }

        }

        /**
         * Every read returns the same Holder.DATABASE, so all DAOs come from one database object.
         */
        val database: PixelSppAppDatabase
            get() = Holder.DATABASE
    }

    /**
     * The JVM initializes Holder once and thread-safely on its first access, so the builder runs
     * only when database is first read; MyApp.instance must already be set by then.
     */
    private object Holder {
        val DATABASE: PixelSppAppDatabase = newDatabaseInstance()

        private fun newDatabaseInstance(): PixelSppAppDatabase {
            return Room.databaseBuilder(
                MyApp.instance,
                PixelSppAppDatabase::class.java,
                "nn.db"
            ).addMigrations(MIGRATION_1_2, MIGRATION_2_3)
                .build()
        }
    }

    abstract fun fastSendCmdDao(): PixelSppFastSendCmdDao

    abstract fun favorDeviceDao(): PixelSppFavorDeviceDao

    abstract fun localMessageDao(): LocalMessageDao

    abstract fun logsDao(): PixelSppLogsDao

    abstract fun serviceUuidData(): PixelSppServiceUuidDao

    abstract fun writeHistoryDao(): PixelSppWriteHistoryDao
}
