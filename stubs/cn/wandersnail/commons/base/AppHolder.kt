// Stand-in for the maker's commons library (cn.wandersnail.commons.base.AppHolder): the application and its live activities.
package cn.wandersnail.commons.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

class AppHolder private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()
    private var application: Application? = null

    /** The application; before [initialize] it is looked up from the running process. */
    val context: Context
        get() = application ?: currentApplication().also { initialize(it) }

    /** The most recently created activity that is still alive, or null. */
    val topActivity: Activity?
        get() = synchronized(activities) { activities.lastOrNull { !it.isFinishing && !it.isDestroyed } }

    /** True when no activity is alive. */
    val isAllFinished: Boolean
        get() = synchronized(activities) { activities.none { !it.isFinishing && !it.isDestroyed } }

    /** The live activity of the given class name, or null. */
    fun getActivity(className: String): Activity? = synchronized(activities) {
        activities.lastOrNull { it.javaClass.name == className && !it.isFinishing && !it.isDestroyed }
    }

    fun finishAll() {
        synchronized(activities) { ArrayList(activities) }.forEach { if (!it.isFinishing) it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        synchronized(activities) { activities.remove(activity); activities.add(activity) }
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // The resumed one is the top one.
        synchronized(activities) { if (activities.remove(activity)) activities.add(activity) }
    }

    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {
        synchronized(activities) { activities.remove(activity) }
    }

    companion object {
        private val instance = AppHolder()

        @JvmStatic
        fun getInstance(): AppHolder = instance

        /** Keeps the application and follows its activities; a second call with the same application does nothing. */
        @JvmStatic
        fun initialize(application: Application) {
            synchronized(instance) {
                if (instance.application === application) return
                instance.application?.unregisterActivityLifecycleCallbacks(instance)
                instance.application = application
                synchronized(instance.activities) { instance.activities.clear() }
                application.registerActivityLifecycleCallbacks(instance)
            }
        }

        private fun currentApplication(): Application {
            val cls = Class.forName("android.app.ActivityThread")
            return cls.getMethod("currentApplication").invoke(null) as Application
        }
    }
}
