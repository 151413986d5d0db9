/*
 * Drives the log manager and daily log pages the way a user reaches them (launcher, main screen,
 * settings, "view log") against three log rows seeded before each test: two on one day in
 * different colours and one on the next day. The tests check the date list, opening a date,
 * selection, deletion, export to Downloads (a zip of several dates or one text file, with times),
 * and sharing from the cache folder (without times). Each test starts from a cleared log table and
 * a cleared FileProvider cache, and ends by leaving every page it opened.
 */
package tech.pd.btspp.ui.standard.log

import android.content.ContentUris
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tech.pd.btspp.R
import tech.pd.btspp.TestApp
import tech.pd.btspp.TestApp.app
import tech.pd.btspp.data.entity.PixelSppLogs
import tech.pd.btspp.data.source.DataSourceManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class PixelSppLogsTest {
    /**
     * Parses the seed times with milliseconds in the JVM's default zone; the expected lines later
     * show the same clock times, such as 10:00:01.250.
     */
    private val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
    /**
     * The hex literal is above Int.MAX_VALUE, so it is a Long; toInt keeps the low 32 bits, which
     * gives the signed ARGB int that TextView.currentTextColor returns.
     */
    private val green = 0xff0BBF43.toInt()
    private val red = 0xffFF1945.toInt()

    /**
     * A page left running would keep its timers going into the next test's start.
     */
    @After
    fun end() = TestApp.endActivities()

    /**
     * The explicit Unit type is needed because JUnit needs a method returning void, and
     * runBlocking would otherwise return the last insert's result; blocking also means the rows
     * exist before the test body runs.
     */
    @Before
    fun writeLogs() = runBlocking<Unit> {
        // The share tests need FileProvider roots under this test's own data folder.
        TestApp.resetFileProvider()
        val ds = DataSourceManager.getLogsDataSource(app)
        // Only the three rows below are known to the tests; the app may still log today's lines,
        // which is why later checks look at the last rows only.
        ds.deleteAll()
        ds.insert(PixelSppLogs(fmt.parse("2024-03-01 10:00:01.250")!!.time, green, "connect ok"))
        ds.insert(PixelSppLogs(fmt.parse("2024-03-01 10:00:02.500")!!.time, red, "write failed"))
        ds.insert(PixelSppLogs(fmt.parse("2024-03-02 09:00:00.000")!!.time, green, "scan start"))
    }

    /**
     * Fails the test with [what] as its message if [cond] does not hold within five seconds.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) = check(TestApp.waitFor(5000, cond)) { what }
    /**
     * Empty when no dialog is showing, so callers can poll it.
     */
    private fun dialogTexts() = TestApp.shownDialogs().lastOrNull()?.let { TestApp.texts(it.window!!.decorView) }.orEmpty()
    private fun clickInDialog(text: String) {
        // Waits first, because the dialog may appear only after the looper runs.
        waitUntil("dialog button $text") { text in dialogTexts() }
        TestApp.shownDialogs().last().window!!.decorView.withText(text)!!.performClick()
    }

    /**
     * Depth first in tree order: returns the first TextView whose text equals [text] exactly, or
     * null if there is none.
     */
    private fun View.withText(text: String): View? = if (this is TextView && this.text.toString() == text) this
    else (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).withText(text) } }

    /**
     * Asks the adapter for every position with no convertView, so rows that are off screen are
     * included.
     */
    private fun PixelSppLogMgrActivity.rows() = (0 until binding.lv.adapter.count).map { binding.lv.adapter.getView(it, null, binding.lv) }
    private fun PixelSppLogMgrActivity.dates() = rows().map { it.findViewById<TextView>(R.id.tvDate)!!.text.toString() }
    /**
     * A row's check mark reports checked as the ImageView's selected state.
     */
    private fun PixelSppLogMgrActivity.checked() = rows().map { it.findViewById<ImageView>(R.id.ivCheck)!!.isSelected }
    /** Taps the row of [date] (the app may have logged today too, listed first). */
    private fun PixelSppLogMgrActivity.tap(date: String) = dates().indexOf(date).let { binding.lv.performItemClick(binding.lv, it, it.toLong()) }

    /** From the launcher: main screen, settings, "view log". */
    private fun manager(): PixelSppLogMgrActivity {
        val settings = TestApp.startToSettings()
        val list = settings.binding.listView
        // Finds the settings row whose first visible text is the "view log" string; first() throws
        // if no row matches.
        val row = (0 until list.childCount).first { TestApp.texts(list.getChildAt(it)).firstOrNull() == settings.getString(R.string.view_log) }
        list.performItemClick(list.getChildAt(row), row, row.toLong())
        waitUntil("log manager started") { TestApp.peekStarted()?.component?.className == PixelSppLogMgrActivity::class.java.name }
        val a = TestApp.nextStarted() as PixelSppLogMgrActivity
        // Newest date comes first, so the two seeded days are the last two rows, with the later
        // day before the earlier one.
        waitUntil("dates listed") { a.dates().takeLast(2) == listOf("2024-03-02", "2024-03-01") }
        return a
    }

    /** What the export writes to Downloads: the stream of the row inserted next (the resolver numbers rows from 1). */
    private fun downloads(): ByteArrayOutputStream {
        val out = ByteArrayOutputStream()
        // The next inserted row gets the id after the inserts made so far; registering its URI
        // beforehand sends what the export writes there into [out], so this must be called before
        // the export starts.
        val id = shadowOf(app.contentResolver).insertStatements.size + 1L
        shadowOf(app.contentResolver).registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id), out)
        return out
    }

    /** The name the export gave its file in Downloads/<app>/日志 (on Q and later it carries the time). */
    private fun savedName(pattern: String): String {
        // Reads the values of the latest insert into the resolver, which is the export's file.
        waitUntil("saved to downloads") { shadowOf(app.contentResolver).insertStatements.isNotEmpty() }
        val saved = shadowOf(app.contentResolver).insertStatements.last().contentValues
        assertTrue(saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH).endsWith("/日志"))
        // On a mismatch, the file name becomes the assertion message.
        return saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).also { assertTrue(it, it.matches(Regex(pattern))) }
    }

    /**
     * Maps each file entry's name to its UTF-8 text; directory entries are skipped.
     */
    private fun unzip(bytes: ByteArray) = HashMap<String, String>().also { entries ->
        ZipInputStream(bytes.inputStream()).use { zin ->
            generateSequence { zin.nextEntry }.filter { !it.isDirectory }.forEach { entries[it.name] = zin.readBytes().decodeToString() }
        }
    }

    private fun sharedUri(): Uri {
        var chooser: Intent? = null
        // nextStartedActivity consumes intents, so any started activity that is not the chooser is
        // dropped while polling.
        waitUntil("share chooser") { shadowOf(app).nextStartedActivity?.takeIf { it.action == Intent.ACTION_CHOOSER }?.also { chooser = it } != null }
        @Suppress("DEPRECATION")
        return chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra(Intent.EXTRA_STREAM)!!
    }

    @Test
    fun managerListsDatesWithLogsAndOpensTheTappedDate() {
        val a = manager()
        // The third toolbar image is not shown on this page.
        assertEquals(View.GONE, a.binding.imageViewThird.visibility)
        a.tap("2024-03-01")
        // Peeks without consuming, so the started intent stays queued.
        val started = TestApp.peekStarted()!!
        assertEquals(PixelSppDailyLogActivity::class.java.name, started.component!!.className)
        assertEquals("2024-03-01", started.getStringExtra("DATE"))
    }

    @Test
    fun managerSelectsOneSeveralAndAll() {
        val a = manager()
        // The menu action turns on manager mode; from then on, taps select rows.
        shadowOf(a).clickMenuItem(R.id.menuAction)
        a.binding.ivSelectAll.performClick()
        assertEquals(true, a.viewModel.selectAll.value)
        assertTrue(a.checked().all { it })
        a.binding.ivSelectAll.performClick()
        assertTrue(a.checked().none { it })
        // In manager mode a tap toggles a row's check instead of opening it; the order is [later
        // day, earlier day], hence [false, true].
        a.tap("2024-03-01")
        assertEquals(listOf(false, true), a.checked().takeLast(2))
        a.tap("2024-03-02")
        assertEquals(listOf(true, true), a.checked().takeLast(2))
    }

    @Test
    fun managerDeletesSelectedDatesAfterConfirmation() {
        val a = manager()
        shadowOf(a).clickMenuItem(R.id.menuAction)
        a.tap("2024-03-01")
        // The first image deletes the selection once OK is confirmed in the dialog.
        a.binding.imageViewFirst.performClick()
        clickInDialog(a.getString(R.string.ok))
        waitUntil("date deleted") { "2024-03-01" !in a.dates() }
        assertEquals("2024-03-02", a.dates().last())
        // A deletion also ends manager mode.
        assertEquals(false, a.viewModel.managerMode.value)
    }

    @Test
    fun managerExportsSelectedDatesAsZipToDownloadsAndSharesThem() {
        val a = manager()
        shadowOf(a).clickMenuItem(R.id.menuAction)
        a.binding.ivSelectAll.performClick()
        val out = downloads()
        a.binding.imageViewSecond.performClick()
        // This choice keeps the times, as the expected zip texts show.
        clickInDialog("保留")
        val name = savedName("logs_\\d+\\.zip")
        waitUntil("export message") { dialogTexts().any { it.endsWith("/日志/$name") } }
        val zip = unzip(out.toByteArray())
        // One entry per date under logs/, each line "time> text", in time order.
        assertEquals("10:00:01.250> connect ok\n10:00:02.500> write failed\n", zip["logs/2024-03-01.txt"])
        assertEquals("09:00:00.000> scan start\n", zip["logs/2024-03-02.txt"])

        a.binding.ivSelectAll.performClick()
        a.binding.imageViewFourth.performClick()
        // This choice drops the times from the shared copy.
        clickInDialog("去掉")
        assertTrue(sharedUri().toString().endsWith("logs.zip"))
        // The shared zip is written to the cache folder.
        val shared = unzip(File(a.cacheDir, "logs.zip").readBytes())
        assertEquals("connect ok\nwrite failed\n", shared["logs/2024-03-01.txt"])
    }

    /** The log manager's row of 2024-03-01. */
    private fun daily(): PixelSppDailyLogActivity {
        manager().tap("2024-03-01")
        val a = TestApp.nextStarted() as PixelSppDailyLogActivity
        // The tapped date holds two seeded lines; waits for both to be loaded.
        waitUntil("lines listed") { a.binding.listView.adapter.count == 2 }
        return a
    }

    private fun PixelSppDailyLogActivity.lines() = (0 until binding.listView.adapter.count).map {
        val row = binding.listView.adapter.getView(it, null, binding.listView)
        val content = row.findViewById<TextView>(R.id.tvContent)!!
        // Pairs "time text" with the content's colour.
        row.findViewById<TextView>(R.id.tvTime)!!.text.toString() + " " + content.text to content.currentTextColor
    }

    @Test
    fun dailyLogShowsTheDatesLinesWithTimeAndColour() {
        // Lines are in time order, and each keeps the colour it was inserted with.
        assertEquals(listOf("10:00:01.250> connect ok" to green, "10:00:02.500> write failed" to red), daily().lines())
    }

    @Test
    fun dailyLogFiltersByKeyword() {
        val a = daily()
        a.binding.etKeyword.setText("fail")
        a.binding.btnFilter.performClick()
        // Filters by substring, so "fail" keeps only the second line.
        waitUntil("filtered") { a.binding.listView.adapter.count == 1 }
        assertEquals("10:00:02.500> write failed", a.lines()[0].first)
        // An empty keyword brings back every line.
        a.binding.etKeyword.setText("")
        a.binding.btnFilter.performClick()
        waitUntil("filter cleared") { a.binding.listView.adapter.count == 2 }
    }

    @Test
    fun dailyLogExportsWithTimestampsAndSharesWithout() {
        val a = daily()
        val out = downloads()
        shadowOf(a).clickMenuItem(R.id.menuExport)
        clickInDialog("保留")
        // The export's name carries the day and then a run of digits.
        val name = savedName("log_20240301_\\d+\\.txt")
        waitUntil("export message") { dialogTexts().any { it.endsWith("/日志/$name") } }
        assertEquals("10:00:01.250> connect ok\n10:00:02.500> write failed\n", out.toString("UTF-8"))

        shadowOf(a).clickMenuItem(R.id.menuShare)
        clickInDialog("去掉")
        // The shared file is looked up in the cache folder by the last segment of the shared URI.
        val file = File(a.cacheDir, sharedUri().lastPathSegment!!)
        assertTrue(file.name.endsWith("_log_20240301.txt"))
        assertEquals("connect ok\nwrite failed\n", file.readText())
    }
}
