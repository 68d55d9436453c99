package eventparams

/**
 * One key/value pair of an analytics event; the value is a string or a number.
 */
data class EventParam(val key: String, val value: Any?) {
    fun stringValue(): String? = value?.toString()
}
