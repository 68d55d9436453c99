package ui.calendar

import java.util.LinkedHashMap

internal class IndexedLinkedHashMap<K, V> : LinkedHashMap<K, V>() {
    /**
     * Value to add to the index map when an item is added.
     */
    private var nextIndex = 0

    /**
     * Map of the index to the key.
     */
    private val indexToKey: MutableMap<Int, K> = LinkedHashMap()

    /**
     * Map of the key to the index.
     */
    private val keyToIndex: MutableMap<K, Int> = LinkedHashMap()

    /**
     * Add a value and a key to the map.
     */
    override fun put(key: K, value: V): V? {
        // Indexes start at 0 and follow insertion order: putting a, b, c gives 0, 1, 2.
        indexToKey[nextIndex] = key
        // Putting an existing key gives it a new index; its old index still maps to it.
        keyToIndex[key] = nextIndex

        // After putting key, next index value to add will change.
        nextIndex++
        return super.put(key, value)
    }

    /**
     * Removal is refused because it would leave gaps in the index maps.
     */
    override fun remove(key: K): V? {
        throw UnsupportedOperationException("IndexedLinkedHashMap is put/clear only")
    }

    /**
     * Custom addition. Clear out the index.
     */
    override fun clear() {
        super.clear()

        // Clear out the index mappings now.
        nextIndex = 0
        // nextIndex is reset above, so indexes restart at 0 after clearing.
        indexToKey.clear()
        keyToIndex.clear()
    }

}
