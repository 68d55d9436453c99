/*
 * Registers itself with the application in init to track two things: the last activity seen in any
 * lifecycle event, and background/foreground transitions. A hidden UI, reported through
 * onTrimMemory, marks the app as backgrounded. The next resumed activity clears that mark and
 * notifies the listener once.
 */
package app.monitoring

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle

class ActivityTracker(application: Application) : Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
    /**
     * Every activity callback overwrites this with the activity's localClassName, so it can name
     * an activity that was just stopped or destroyed.
     */
    var currentActivity: String? = null
    /**
     * Set only by onTrimMemory and cleared only by onActivityResumed. This pairs each background
     * signal with at most one onForeground call.
     */
    var wasBackgrounded = false
    /**
     * Assigned after construction. While it is null, the flag still toggles but no one is told.
     */
    var listener: ForegroundListener? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        application.registerComponentCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivityResumed(activity: Activity) {
        // The flag is cleared before onForeground runs, so later resumes in the same foreground
        // session skip the call.
        if (wasBackgrounded) {
            wasBackgrounded = false
            listener?.onForeground()
        }
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivityPaused(activity: Activity) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivityStopped(activity: Activity) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onActivityDestroyed(activity: Activity) {
        currentActivity = activity.localClassName.toString()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
    }

    override fun onTrimMemory(level: Int) {
        // The app went to the background
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            listener?.onBackground()
            wasBackgrounded = true
        }
    }

    interface ForegroundListener {
        fun onForeground()
        fun onBackground()
    }
}
