/*
 * Each function returns a string equal to its own name, and that string is the event name
 * JavaScript listens for.
 */
package com.drarelio

/**
 * The names of the events that the bridge modules emit to JavaScript.
 */
object WalletEvents {
    /**
     * Returns the object itself, so callers can also write WalletEvents.events.successEvent().
     */
    val events: WalletEvents get() = this

    fun successEvent() = "successEvent"
    fun failedEvent() = "failedEvent"
    fun saveErrorEvent() = "saveErrorEvent"
    fun failEvent() = "failEvent"
    fun paymentRequiredEvent() = "paymentRequiredEvent"
    fun claimTagEvent() = "claimTagEvent"
    fun wsgHashTokenEvent() = "wsgHashTokenEvent"
    fun validateEvent() = "validateEvent"
    fun consumerSessionIdEvent() = "consumerSessionIdEvent"
    fun sessionContinueEvent() = "sessionContinueEvent"
    fun sbdCheckInEvent() = "sbdCheckInEvent"
    fun semiTokenEvent() = "semiTokenEvent"
}
