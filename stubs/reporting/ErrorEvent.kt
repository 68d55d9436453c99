// Stand-in for the monitoring agent's error event (the agent is not served here): a plain holder of
// the fields that the app sets before handing the event to EventTracker.
package reporting

class ErrorEvent(val name: String = "") {
    var metaData: Map<String, String> = emptyMap()
    var exception: Throwable? = null
    var traceId: String? = null
}
