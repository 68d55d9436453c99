package eventparams

class EventParam(@JvmField val key: String, val value: Any?) {
    fun stringValue(): String? {
        val value = value
        // Strings are returned as-is; null stays null rather than becoming "null".
        return if (value is String) value else value?.toString()
    }
}
