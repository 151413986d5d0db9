/*
 * Declares the Room database that holds five entity tables, with one abstract DAO accessor per
 * table that Room's generated subclass implements. DataSourceManager builds it once and passes
 * each DAO to its matching data source. BooleanConverter is registered at database level, so its
 * conversions apply to every entity and DAO here.
 */
package cn.wandersnail.spptool.data.source.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import cn.wandersnail.spptool.data.dao.FastSendCmdDao
import cn.wandersnail.spptool.data.dao.FavorDeviceDao
import cn.wandersnail.spptool.data.dao.LogsDao
import cn.wandersnail.spptool.data.dao.ServiceUuidDao
import cn.wandersnail.spptool.data.dao.WriteHistoryDao
import cn.wandersnail.spptool.data.entity.FastSendCmd
import cn.wandersnail.spptool.data.entity.FavorDevice
import cn.wandersnail.spptool.data.entity.Logs
import cn.wandersnail.spptool.data.entity.ServiceUuid
import cn.wandersnail.spptool.data.entity.WriteHistory
import cn.wandersnail.spptool.data.source.local.converter.BooleanConverter

/**
 * Room compares this version with the one stored on disk to decide which migrations to run. With
 * exportSchema false, no schema file is written at build time.
 */
@Database(
    entities = [FavorDevice::class, Logs::class, WriteHistory::class, FastSendCmd::class, ServiceUuid::class],
    version = 1,
    exportSchema = false
)
@TypeConverters(BooleanConverter::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun favorDeviceDao(): FavorDeviceDao
    abstract fun logsDao(): LogsDao
    abstract fun writeHistoryDao(): WriteHistoryDao
    abstract fun fastSendCmdDao(): FastSendCmdDao
    /**
     * DataSourceManager calls this by this exact name, so a rename must be made there too.
     */
    abstract fun serviceUuidData(): ServiceUuidDao
}
