// Stand-in for the monitoring agent's request tracker (the agent is not served here and its servers
// can't be reached): each tracked request keeps its outcome in memory, and nothing is sent.
package tracking

import okhttp3.Request
import okhttp3.Response

object EventTracker {
    class RequestCapture(val url: String, val headers: Map<String, String>) {
        var responseCode: Int? = null
        var error: Exception? = null

        fun complete(response: Response) {
            responseCode = response.code
        }

        fun completeWithError(request: Request, e: Exception) {
            error = e
        }
    }

    @JvmStatic
    fun trackRequest(url: String, headers: Map<String, String>, kind: Int): RequestCapture? = RequestCapture(url, headers)
}
