package collections.bounded

class BoundedMap(val capacity: Int) {
    private var entries: Map<Any, Any> = LinkedHashMap()

    fun snapshot() = entries.toMap()

    /**
     * All or nothing: if the merged map would exceed capacity, nothing is added. Keys already
     * present are overwritten without growing the size, so a merge can still succeed at full
     * capacity.
     */
    fun addAllWithinCapacity(from: Map<Any, Any>) {
        val newEntries = entries.toMutableMap().apply {
            putAll(from)
        }

        // Elements that would exceed the capacity are not added
        if (newEntries.size <= capacity) entries = newEntries
    }
}
