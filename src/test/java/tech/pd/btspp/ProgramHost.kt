package tech.pd.btspp

import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The program's host (README "Start the program"): Robolectric creates the Application of the
 * manifest, then this starts the launcher activity as Android does and prints what the screen shows
 * (the activity and any dialog over it). Where the screen asks for the privacy consent it agrees, as
 * a user would, and prints the screen that follows. Not a test of the suite (its name ends in no "Test").
 */
@RunWith(RobolectricTestRunner::class)
class ProgramHost {
    private fun show(title: String, activity: android.app.Activity) {
        println("=== $title: ${activity.javaClass.simpleName} ===")
        TestApp.texts(activity.window.decorView).forEach { println("  $it") }
        TestApp.shownDialogs().forEach { dialog ->
            println("  --- dialog ---")
            TestApp.texts(dialog.window!!.decorView).forEach { println("    $it") }
        }
    }

    @Test
    fun run() {
        val first = TestApp.startLauncher()
        TestApp.waitFor { TestApp.peekStarted() != null || TestApp.shownDialogs().isNotEmpty() }
        show("Start", first)
        TestApp.shownDialogs().lastOrNull { it.findViewById<View>(R.id.btnAgree) != null }?.let {
            println(">>> agree to the privacy consent")
            it.findViewById<View>(R.id.btnAgree)!!.performClick()
        }
        if (TestApp.waitFor { TestApp.peekStarted() != null }) {
            val next = TestApp.nextStarted()!!
            TestApp.waitFor(1500) { false }
            show("Next screen", next)
        }
    }
}
