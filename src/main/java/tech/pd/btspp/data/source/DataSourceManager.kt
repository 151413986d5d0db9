/*
 * Builds one Room database on first use and hands out one cached data source per table group, each
 * wrapping a DAO from that database. Every public getter locks this object, returns its cached
 * source if there is one, and otherwise fetches or creates the database and caches a new source.
 * The database and all sources stay in this object's fields for the life of the process, so the
 * Context passed after first use is ignored.
 */
package tech.pd.btspp.data.source

import android.annotation.SuppressLint
import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import tech.pd.btspp.data.source.local.PixelSppAppDatabase
import tech.pd.btspp.data.source.local.PixelSppFastSendCmdDataSource
import tech.pd.btspp.data.source.local.PixelSppFavorDeviceDataSource
import tech.pd.btspp.data.source.local.PixelSppLogsDataSource
import tech.pd.btspp.data.source.local.PixelSppServiceUuidDataSource
import tech.pd.btspp.data.source.local.PixelSppWriteHistoryDataSource

@SuppressLint("StaticFieldLeak")
object DataSourceManager {
	private var database: PixelSppAppDatabase? = null

	/**
	 * Passes the version 1 to 2 step on to the migration defined on the database class.
	 */
	private val MIGRATION_1_2 = object : Migration(1, 2) {
		override fun migrate(database: SupportSQLiteDatabase) {
			PixelSppAppDatabase.MIGRATION_1_2.migrate(database)
		}
	}

	private val MIGRATION_2_3 = object : Migration(2, 3) {
		override fun migrate(database: SupportSQLiteDatabase) {

		}
	}

	/**
	 * Gives the builder the application context rather than the caller's, and stores the built
	 * database in the field before returning it.
	 */
	private fun createDatabase(context: Context) = Room.databaseBuilder(
		context.applicationContext,
		PixelSppAppDatabase::class.java,
		"nn.db"
	).let {
		// Room needs a registered step for each version change to open an older database file.
		it.addMigrations(MIGRATION_1_2, MIGRATION_2_3)
	}.build().also { database = it }

	/**
	 * Has no lock of its own and is called only from the synchronized getters, so two threads
	 * cannot build two databases.
	 */
	private fun getDatabase(context: Context) = database ?: createDatabase(context)

	private var pixelSppServiceUuidDataSource: PixelSppServiceUuidDataSource? = null

	/**
	 * Example: the first call builds the database and the source; a second call returns that same
	 * source without reading its Context.
	 */
	fun getServiceUuidDataSource(context: Context) = synchronized(this) {
		pixelSppServiceUuidDataSource ?: PixelSppServiceUuidDataSource(
			getDatabase(context).serviceUuidData()
		).also { pixelSppServiceUuidDataSource = it }
	}

	private var pixelSppLogsDataSource: PixelSppLogsDataSource? = null

	fun getLogsDataSource(context: Context): PixelSppLogsDataSource = synchronized(this) {
		pixelSppLogsDataSource ?: PixelSppLogsDataSource(
			getDatabase(context).logsDao()
		).also { pixelSppLogsDataSource = it }
	}

	private var pixelSppWriteHistoryDataSource: PixelSppWriteHistoryDataSource? = null

	fun getWriteHistoryDataSource(context: Context): PixelSppWriteHistoryDataSource = synchronized(this) {
		pixelSppWriteHistoryDataSource ?: PixelSppWriteHistoryDataSource(
			getDatabase(context).writeHistoryDao()
		).also { pixelSppWriteHistoryDataSource = it }
	}

	private var pixelSppFavorDeviceDataSource: PixelSppFavorDeviceDataSource? = null

	fun getFavorDeviceDataSource(context: Context): PixelSppFavorDeviceDataSource = synchronized(this) {
		pixelSppFavorDeviceDataSource ?: PixelSppFavorDeviceDataSource(
			getDatabase(context).favorDeviceDao()
		).also { pixelSppFavorDeviceDataSource = it }
	}

	private var pixelSppFastSendCmdDataSource: PixelSppFastSendCmdDataSource? = null

	fun getFastSendCmdDataSource(context: Context): PixelSppFastSendCmdDataSource = synchronized(this) {
		pixelSppFastSendCmdDataSource ?: PixelSppFastSendCmdDataSource(
			getDatabase(context).fastSendCmdDao()
		).also { pixelSppFastSendCmdDataSource = it }
	}
	private var localMessageDataSource: LocalMessageDataSource? = null

	fun getLocalMessageDataSource(context: Context): LocalMessageDataSource = synchronized(this) {
		localMessageDataSource ?: LocalMessageDataSource(
			getDatabase(context).localMessageDao()
		).also { localMessageDataSource = it }
	}
}
