// Stand-in for the monitoring agent's logger: writes to the Android log.
package diagnostics

import android.util.Log

object Logger {
    @JvmStatic
    fun error(message: String) {
        Log.e("Monitoring", message)
    }

    @JvmStatic
    fun errorWithCause(message: String, cause: Throwable) {
        Log.e("Monitoring", message, cause)
    }
}
