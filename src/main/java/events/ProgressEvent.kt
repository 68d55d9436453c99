package events

/** A progress notice handed to callers' callbacks; carries nothing they read. */
class ProgressEvent
