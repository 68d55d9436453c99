// Stand-in for the monitoring agent's tracker (the agent is not served here and its servers can't be
// reached): it keeps the current screen name and the events handed to it in memory, and sends nothing.
package reporting

object EventTracker {
    @JvmStatic
    var screenName: String? = null

    @JvmStatic
    val events: MutableList<ErrorEvent> = java.util.Collections.synchronizedList(ArrayList())

    @JvmStatic
    fun track(event: ErrorEvent) {
        events.add(event)
    }

    @JvmStatic
    fun capture(event: ErrorEvent) = track(event)
}
