// Stand-in for the analytics SDK's screen and state tracker (a renamed analytics library): this
// machine sends no analytics, so each call ends here.
package tracking

object Tracker {
    fun trackState(state: String, data: Map<String, Any?>?) = Unit

    fun trackScreen(screenName: String, data: Map<String, Any?>?) = Unit

    fun trackAction(action: String, data: Map<String, Any?>?) = Unit
}
