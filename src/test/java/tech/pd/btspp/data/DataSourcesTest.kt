/*
 * Checks the app's data sources on a Robolectric Room database: write history, logs, favourite
 * devices, service UUIDs, fast-send commands, and an old database file being upgraded. Each test
 * gets its source from DataSourceManager, inserts rows and reads them back. Reads go either
 * through LiveData, waited on with await, or through suspend calls that return PixelSppResult,
 * unwrapped with data. runBlocking makes every suspend call finish before the next assert.
 */
package tech.pd.btspp.data

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pd.btspp.data.entity.FastSendCmd
import tech.pd.btspp.data.entity.LocalMessage
import tech.pd.btspp.data.entity.PixelSppFavorDevice
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.entity.PixelSppServiceUuid
import tech.pd.btspp.data.entity.PixelSppWriteHistory
import tech.pd.btspp.data.source.DataSourceManager
import tech.pd.btspp.data.source.PixelSppResult
import tech.pd.btspp.data.source.local.PixelSppAppDatabase
import java.lang.reflect.Modifier
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class DataSourcesTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()

    /** Waits for Room's LiveData query, which runs in the background and posts to the main thread. */
    private fun <T> LiveData<T>.await(check: (T) -> Boolean = { true }): T {
        // Room runs a LiveData query only while the LiveData has an active observer, so an empty
        // observer is attached; without it the value would stay null.
        observeForever { }
        // There are 200 rounds of idling plus 10 ms each, about two seconds, before giving up.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            // The check skips a value from before the latest write, which can arrive first.
            value?.takeIf(check)?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("LiveData gave no matching value, last: $value")
    }

    /**
     * Any result other than Success fails here with a ClassCastException.
     */
    private fun <T> PixelSppResult<T>.data() = (this as PixelSppResult.Success).data

    @Test
    fun writeHistoryIsKeyedByEncodingAndValueNewestFirstAndLimited() = runBlocking {
        val ds = DataSourceManager.getWriteHistoryDataSource(context)
        // The table is cleared first, so the counts and orders below see only these rows.
        ds.deleteAll()
        ds.insert(PixelSppWriteHistory("hex", "01 02", 1))
        ds.insert(PixelSppWriteHistory("UTF-8", "01 02", 2))
        ds.insert(PixelSppWriteHistory("hex", "AA", 3))
        // This row has the same encoding and value as the first row, so it replaces that row with
        // time 4. The UTF-8 row with the same value stays separate.
        ds.insert(PixelSppWriteHistory("hex", "01 02", 4))
        // The hex rows are now 01 02 at time 4 and AA at time 3, newest first.
        val hex = ds.select("hex", 10).await { it.size == 2 && it[0].updateTime == 4L }
        assertEquals(listOf("01 02", "AA"), hex.map { it.value })
        // Without an encoding, the rows at times 4, 3 and 2 are cut to the newest two.
        assertEquals(listOf(4L, 3L), ds.select(2).await { it.firstOrNull()?.updateTime == 4L }.map { it.updateTime })
    }

    @Test
    fun logsAreSelectedByDateAndFilteredWithLike() = runBlocking {
        val ds = DataSourceManager.getLogsDataSource(context)
        ds.deleteAll()
        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)
        val day1 = fmt.parse("2024-03-01 10:00")!!.time
        val day2 = fmt.parse("2024-03-02 10:00")!!.time
        ds.insert(PixelSppLogs(day1, 0, "connect ok"))
        ds.insert(PixelSppLogs(day1, 0, "write done"))
        ds.insert(PixelSppLogs(day2, 0, "connect failed"))
        // Only dates from March 2024 are compared, and the assert expects them newest first.
        val dates = ds.selectAllDates().await { "2024-03-01" in it }.filter { it.startsWith("2024-03") }
        assertEquals(listOf("2024-03-02", "2024-03-01"), dates)
        assertEquals(2, ds.select("2024-03-01").data().size)
        // connect failed is logged on the other day, so only one row of 2024-03-01 matches.
        assertEquals(listOf("connect ok"), ds.selectLike("2024-03-01", "connect").data().map { it.content })
        // The match is a substring that spans the space, since write done contains e d.
        assertEquals(listOf("write done"), ds.selectLike("2024-03-01", "e d").data().map { it.content })
        // Deleting a day removes both of its rows and leaves the row of 2024-03-02.
        ds.delete("2024-03-01")
        assertTrue(ds.select("2024-03-01").data().isEmpty())
        assertEquals(1, ds.select("2024-03-02").data().size)
    }

    @Test
    fun favouriteIsUpsertedByAddressAndDeleted() = runBlocking {
        val ds = DataSourceManager.getFavorDeviceDataSource(context)
        ds.insert(PixelSppFavorDevice("00:11:22:33:44:55", "dev", "old"))
        // The address is the same, so the second insert replaces the first instead of adding a
        // row.
        ds.insert(PixelSppFavorDevice("00:11:22:33:44:55", "dev", "new"))
        assertEquals("new", ds.selectOne("00:11:22:33:44:55").data()!!.alias)
        // The table is not cleared in this test, so only rows with this address are counted.
        assertEquals(1, ds.selectAll().await().count { it.address == "00:11:22:33:44:55" })
        ds.delete("00:11:22:33:44:55")
        assertNull(ds.selectOne("00:11:22:33:44:55").data())
    }

    @Test
    fun serviceUuidIsStoredPerAddress() = runBlocking {
        val ds = DataSourceManager.getServiceUuidDataSource(context)
        val a = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")
        val b = UUID.randomUUID()
        ds.insert(PixelSppServiceUuid("AA:AA:AA:AA:AA:01", a))
        ds.insert(PixelSppServiceUuid("AA:AA:AA:AA:AA:02", a))
        // A second UUID for the same address replaces the first.
        ds.insert(PixelSppServiceUuid("AA:AA:AA:AA:AA:02", b))
        assertEquals(a, ds.selectOne("AA:AA:AA:AA:AA:01").data()!!.uuid)
        assertEquals(b, ds.selectOne("AA:AA:AA:AA:AA:02").data()!!.uuid)
        // No stored UUID: success without data, so the connect dialog falls back to the default.
        assertNull(ds.selectOne("AA:AA:AA:AA:AA:03").data())
    }

    @Test
    fun fastSendCommandsComeInIndexOrderAndAreFoundById() = runBlocking {
        val ds = DataSourceManager.getFastSendCmdDataSource(context)
        ds.deleteAll()
        ds.insert(FastSendCmd("b", "hex", "01", 2))
        ds.insert(FastSendCmd("a", "UTF-8", "01", 1))
        // The rows are inserted with indexes 2, 1 and 0, so ascending index order is c, a, b.
        ds.insert(FastSendCmd("c", "GBK", "hi", 0))
        val all = ds.selectAll().await { it.size == 3 }
        assertEquals(listOf("c", "a", "b"), all.map { it.name })
        // This reverses the indexes: c gets 2, a gets 1 and b gets 0, which gives the order b, a,
        // c after the update.
        all.forEachIndexed { i, cmd -> cmd.index = 2 - i }
        ds.update(all)
        assertEquals(listOf("b", "a", "c"), ds.selectAll().await { it.firstOrNull()?.name == "b" }.map { it.name })
        // The rows were read back from the database, so their ids are filled in and selectOne
        // finds c by its id.
        assertEquals("c", ds.selectOne(all.first { it.name == "c" }.id).data().name)
    }

    @Test
    fun managerUpgradesVersion1FileAndKeepsLocalMessages() = runBlocking {
        // A version-1 file: today's tables without LocalMessage.
        Room.databaseBuilder(context, PixelSppAppDatabase::class.java, "nn.db").build().apply { openHelper.writableDatabase; close() }
        SQLiteDatabase.openDatabase(context.getDatabasePath("nn.db").path, null, 0).apply {
            // Dropping the table and setting the user version to 1 makes the file look like a
            // version-1 database.
            execSQL("drop table LocalMessage"); version = 1; close()
        }
        // Forget the manager's cached database, so it opens this file as the app does after an update.
        DataSourceManager::class.java.declaredFields.filter { !Modifier.isFinal(it.modifiers) }
            .forEach { it.isAccessible = true; it.set(DataSourceManager, null) }
        // This passes only if the manager's database setup brings a version-1 file up to date.
        val ds = DataSourceManager.getLocalMessageDataSource(context)
        // A null id lets the database assign one.
        fun msg(id: Int?, time: Long) = LocalMessage().apply { this.id = id; title = "t$time"; createTime = Date(time); hasRead = false }
        ds.batchInsert(listOf(msg(7, 1000), msg(null, 2000)))
        // Messages come back newest createTime first, so 2000 comes before 1000.
        assertEquals(listOf("t2000", "t1000"), ds.loadAll()!!.map { it.title })
        ds.update(ds.load(7)!!.apply { hasRead = true })
        assertEquals(true, ds.load(7)!!.hasRead)
        // t2000 stays unread and t1000, which has id 7, is read. The check waits until the update
        // reaches the LiveData.
        assertEquals(listOf(false, true), ds.loadAllObservable().await { it.size == 2 && it[1].hasRead == true }.map { it.hasRead })
    }
}
