// Stand-in for the LINE SDK's one-time background set-up before its first login (the SDK is not
// served here; sign-in providers are not rebuilt): the flag and a task that sets nothing up.
package lineinit

import android.content.Context

object OneTimeInitializer {
    @JvmStatic
    var started = false

    class InitTask(val context: Context) : Runnable {
        override fun run() {}
    }
}
