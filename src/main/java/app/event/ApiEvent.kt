package app.event

/** A notice that an API call has started; carries nothing its handlers read. */
class ApiEvent
