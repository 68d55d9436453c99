/*
 * Runs one of three background jobs chosen by kind, with owner, first and second cast to the types
 * that job needs. Kind 1 fetches app gatekeepers, stores them in shared preferences and notifies
 * waiting callbacks. Kinds other than 0 and 1 pass a login result bundle to a custom-tab login
 * handler.
 */
package app.task2

import android.content.Context
import android.os.Bundle
import androidx.sqlite.db.SupportSQLiteQuery
import com.facebook.login.CustomTabLoginMethodHandler
import com.facebook.login.LoginClient
import gatekeepers.GateKeeperManager
import graph.NetworkException

class BackgroundTask(val kind: Int, val owner: Any?, val first: Any?, val second: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val task = owner as QueryDatabase
                val query = first as SupportSQLiteQuery
                val tag = second as QueryProgram
                task.javaClass
                query.d()
                tag.javaClass
                throw NullPointerException()
            }
            1 -> {
                val str = owner as String
                val context = first as Context
                val str2 = second as String
                val gateKeepersForApplication = GateKeeperManager.requestGateKeepers()
                // An empty result is neither parsed nor stored and leaves lastFetchTime unchanged.
                // Callbacks are still notified and the loading flag cleared below.
                if (gateKeepersForApplication.length() != 0) {
                    GateKeeperManager.parseGateKeepers(str, gateKeepersForApplication)
                    // The JSON text is stored under the key given in second, in a preferences file
                    // opened with mode 0 (private).
                    context
                        .getSharedPreferences(
                            "com.facebook.internal.preferences.APP_GATEKEEPERS",
                            0,
                        )
                        .edit()
                        .putString(str2, gateKeepersForApplication.toString())
                        .apply()
                    GateKeeperManager.lastFetchTime = System.currentTimeMillis()
                }
                GateKeeperManager.notifyCallbacks()
                GateKeeperManager.isLoading.set(false)
            }
            else -> {
                val handler = owner as CustomTabLoginMethodHandler
                val request = first as LoginClient.Request
                val result = second as Bundle
                // A NetworkException from either call ends in a call to o with a null bundle and
                // the exception.
                try {
                    handler.j(result, request)
                    handler.o(request, result, null)
                } catch (exception: NetworkException) {
                    handler.o(request, null, exception)
                }
            }
        }
    }
}
