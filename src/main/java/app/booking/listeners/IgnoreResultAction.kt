package app.booking.listeners

import events.ProgressEvent

/**
 * Shared no-op handler for callers that must supply a ProgressEvent callback.
 */
object IgnoreResultAction : (ProgressEvent) -> Unit {
    override fun invoke(p1: ProgressEvent) {
        // The event is intentionally ignored
    }
}
