// Stand-in for the analytics SDK's screen and state tracker (a renamed analytics library): this
// machine sends no analytics; the states tracked are kept in memory, newest last.
package tracking

object Tracker {
    val states: MutableList<Pair<String, Map<String, Any?>?>> = java.util.Collections.synchronizedList(mutableListOf())

    fun trackState(state: String, data: Map<String, Any?>?) {
        states.add(state to data)
    }

    fun trackScreen(screenName: String, data: Map<String, Any?>?) = Unit

    fun trackAction(action: String, data: Map<String, Any?>?) = Unit
}
