package org.nordaren.easyads

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/**
 * Where ad work runs: SDK calls that touch views on the main thread, reports and releases on a
 * background thread.
 */
object AsyncRunner {
    private val mainHandler = Handler(Looper.getMainLooper())
    private val executor = Executors.newCachedThreadPool()

    /** Runs at once when already on the main thread, else posts there. */
    fun runOnUi(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    fun runOnUiThread(block: () -> Unit) = runOnUi(block)

    fun runOnMainThread(block: () -> Unit) = runOnUi(block)

    /** Always posts, so the block runs after the current main-thread work. */
    fun postToUi(block: () -> Unit) {
        mainHandler.post(block)
    }

    fun runOnMainThreadLater(block: () -> Unit) = postToUi(block)

    fun runInBackground(block: () -> Unit) {
        executor.execute(block)
    }

    fun run(block: () -> Unit) = runInBackground(block)

    fun runAsync(block: () -> Unit) = runInBackground(block)

    fun runCallback(block: () -> Unit) = runInBackground(block)

    fun runOnIoThread(block: () -> Unit) = runInBackground(block)

    fun runOnWorkerThread(block: () -> Unit) = runInBackground(block)

    fun runRelease(block: () -> Unit) = runInBackground(block)
}

/** Main-thread work of a loader (SDK objects built from an Activity). */
fun execute(block: () -> Unit) = AsyncRunner.runOnUi(block)

/** Main-thread release of views. */
fun dispatch(block: () -> Unit) = AsyncRunner.postToUi(block)

/** Background work such as bid reports. */
fun post(block: () -> Unit) = AsyncRunner.runInBackground(block)
