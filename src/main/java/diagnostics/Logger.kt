package diagnostics

import android.util.Log

/**
 * The monitoring agent's log: debug lines and errors under one tag.
 */
object Logger {
    private const val TAG = "Monitoring"

    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun error(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }
}
