package tech.pd.btspp

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import tech.pd.btspp.ui.basic.BasicScanDevActivity
import tech.pd.btspp.ui.standard.main.MainActivity

/**
 * Shared test helpers that drive the program as Android starts it: the Application of the manifest
 * (Robolectric creates it), then the launcher activity; activities the program starts are created
 * the same way.
 */
object TestApp {
    val app: PixelSppApplication
        get() = RuntimeEnvironment.getApplication() as PixelSppApplication

    /**
     * Loads the native library stand-in for the code that reads it. MainActivity calls
     * System.loadLibrary, which Robolectric turns into a no-op, so the host loads it (from
     * java.library.path) in the program's class loader.
     */
    fun loadNativeLibrary() {
        try {
            Runtime.getRuntime().loadLibrary("app-native")
        } catch (e: UnsatisfiedLinkError) {
            System.err.println("app-native not loaded: ${e.message}")
        }
    }

    /** The activities the test created, for [endActivities]. */
    private val controllers = ArrayList<ActivityController<out Activity>>()

    /** Creates, starts and resumes the activity of [cls] for [intent], as Android would. */
    fun <T : Activity> build(cls: Class<T>, intent: Intent): ActivityController<T> =
        Robolectric.buildActivity(cls, intent).setup().also { controllers.add(it) }

    /** Creates, starts and resumes the activity [intent] names, as Android would. */
    fun start(intent: Intent): Activity =
        build(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).get()

    /** Turns the device: [activity] is destroyed and created again, as a configuration change does. */
    fun turn(activity: Activity): Activity = controllers.single { it.get() === activity }.recreate().get()

    /** The main screens: destroying one ends the process, as leaving it does. */
    private val mainScreens: Set<Class<out Activity>> = setOf(MainActivity::class.java, BasicScanDevActivity::class.java)

    /**
     * Leaves the screens the test created, as the user does with Back: each is paused, stopped and
     * destroyed, but a main screen only goes to the background. Each test ends with it: a screen
     * left running keeps its timers ticking into the next test's start, before that test's
     * application exists.
     */
    fun endActivities() {
        controllers.asReversed().forEach { c ->
            val state = (c.get() as? LifecycleOwner)?.lifecycle?.currentState ?: return@forEach
            if (state.isAtLeast(Lifecycle.State.RESUMED)) c.pause()
            if (state.isAtLeast(Lifecycle.State.STARTED)) c.stop()
            if (state.isAtLeast(Lifecycle.State.CREATED) && c.get().javaClass !in mainScreens) c.destroy()
        }
        controllers.clear()
    }

    /** Starts the manifest's launcher activity. */
    fun startLauncher(): Activity {
        loadNativeLibrary()
        forgetFileProviderRoots()
        return start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** FileProvider keeps its roots (inside each test's own data folder) in a static cache across tests: forget them. */
    private fun forgetFileProviderRoots() {
        val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }

    /** Runs the main looper and lets background work go on until [done] holds; false on timeout. */
    fun waitFor(timeoutMillis: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** The intent of the next activity the program started, without creating it (null if none). */
    fun peekStarted(): Intent? = shadowOf(app).peekNextStartedActivity()

    /** Creates the next activity the program started (null if none). */
    fun nextStarted(): Activity? = shadowOf(app).nextStartedActivity?.let { start(it) }

    /** Dialogs now showing, latest last. */
    fun shownDialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** Waits for a showing dialog holding a view with [id]. */
    fun waitForDialogWith(id: Int): Dialog? {
        var found: Dialog? = null
        waitFor { found = shownDialogs().lastOrNull { it.findViewById<View>(id) != null }; found != null }
        return found
    }

    /** From the launcher: agrees to the privacy consent if asked, and returns the main screen. */
    fun startToMain(): MainActivity {
        startLauncher()
        waitFor { waitingActivityOrConsent() }
        shownDialogs().lastOrNull { it.findViewById<View>(R.id.btnAgree) != null }
            ?.findViewById<View>(R.id.btnAgree)?.performClick()
        check(waitFor { peekStarted()?.component?.className == MainActivity::class.java.name }) { "main screen not started" }
        return nextStarted() as MainActivity
    }

    /** From the launcher to the main screen, then its menu's "settings". */
    fun startToSettings(): tech.pd.btspp.ui.standard.others.PixelSppSettingsActivity {
        val main = startToMain()
        main.findViewById<View>(R.id.ivMenu)!!.performClick()
        waitFor { shownDialogs().isNotEmpty() }
        val menu = firstListView(shownDialogs().last().window!!.decorView)!!
        menu.performItemClick(menu.getChildAt(3), 3, 3)
        check(waitFor { peekStarted()?.component?.className == tech.pd.btspp.ui.standard.others.PixelSppSettingsActivity::class.java.name })
        return nextStarted() as tech.pd.btspp.ui.standard.others.PixelSppSettingsActivity
    }

    private fun firstListView(v: View): android.widget.ListView? = v as? android.widget.ListView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { firstListView(g.getChildAt(it)) } }

    private fun waitingActivityOrConsent() =
        peekStarted() != null || shownDialogs().any { it.findViewById<View>(R.id.btnAgree) != null }

    /**
     * Forgets the folders the FileProvider keeps for the process: otherwise the first test's data
     * folder stays its root, and sharing a file from a later test fails.
     */
    fun resetFileProvider() {
        val cache = androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
        cache.isAccessible = true
        (cache.get(null) as HashMap<*, *>).clear()
    }

    /** The texts the views under [view] show, in tree order (visible views only). */
    fun texts(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && !v.text.isNullOrBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }
}
