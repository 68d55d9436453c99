// Stand-in for the event SDK's sender: keeps the last event and sends nothing.
package api

class EventSender(private val client: Any) {
    var lastEvent: Map<String, Any>? = null

    fun send(data: Map<String, Any>) {
        lastEvent = data
    }
}
