package mme

import com.belnevio.InMobileException
import com.belnevio.RootLog
import com.belnevio.sse.utilities.RootDetection
import com.belnevio.sse.utilities.asInMobileException

/**
 * The SDK's local root check, off the calling thread. The callback gets the log, or the error.
 */
object RootDetector {
    fun detect(callback: (result: RootLog?, error: InMobileException?) -> Unit) {
        Thread {
            val outcome = try {
                RootDetection.getRootDetectionLog(false) to null
            } catch (e: Exception) {
                null to e.asInMobileException()
            }
            callback(outcome.first, outcome.second)
        }.start()
    }
}
