package app.callbacks

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The reflective pieces that [CallbackRunnable] uses to relaunch an activity below API 28: the
 * activity's token and main thread fields and ActivityThread's stop and relaunch methods (null where
 * the platform lacks them).
 */
object ActivityRecreateHelper {
    val mainHandler = Handler(Looper.getMainLooper())

    private val activityThread: Class<*>? = runCatching { Class.forName("android.app.ActivityThread") }.getOrNull()

    val mainThreadField: Field = Activity::class.java.getDeclaredField("mMainThread").apply { isAccessible = true }

    val tokenField: Field = Activity::class.java.getDeclaredField("mToken").apply { isAccessible = true }

    val performStopActivity3Params: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java)

    val performStopActivity2Params: Method? = method("performStopActivity", IBinder::class.java, Boolean::class.javaPrimitiveType!!)

    val requestRelaunchActivityMethod: Method? = method(
        "requestRelaunchActivity", IBinder::class.java, List::class.java, List::class.java, Int::class.javaPrimitiveType!!,
        Boolean::class.javaPrimitiveType!!, Configuration::class.java, Configuration::class.java,
        Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
    )

    private fun method(name: String, vararg types: Class<*>): Method? =
        runCatching { activityThread?.getDeclaredMethod(name, *types)?.apply { isAccessible = true } }.getOrNull()

    /** Follows the activity being recreated until it is destroyed; [token] is the one it was started with. */
    class LifecycleCallbacks(var activity: Activity?) : Application.ActivityLifecycleCallbacks {
        var token: Any? = null
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            if (this.activity === activity) this.activity = null
        }
    }
}

/** Hands the token of the activity being relaunched to its callbacks. */
class PostedAction(private val callbacks: ActivityRecreateHelper.LifecycleCallbacks, private val token: Any) : Runnable {
    override fun run() {
        callbacks.token = token
    }
}

/** Unregisters the callbacks once the relaunch is over. */
class DeferredAction(private val application: Application, private val callbacks: ActivityRecreateHelper.LifecycleCallbacks) : Runnable {
    override fun run() {
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
