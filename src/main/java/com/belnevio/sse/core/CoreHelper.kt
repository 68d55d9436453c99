/*
 * Stores the context in ACHelper, then initializes and returns the shared core, rethrowing any
 * Exception through asInMobileException.
 */
package com.belnevio.sse.core

import android.content.Context

import com.belnevio.sse.utilities.ACHelper
import com.belnevio.sse.utilities.asInMobileException

internal object CoreHelper {

    fun coreStartup(context: Context): MMECore {
        return try {
            ACHelper.context = context
            return MMECore.initializeCore(context)
        } catch (err: Exception) {
            throw err.asInMobileException()
        }
    }
}
