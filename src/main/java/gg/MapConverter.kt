/*
 * toWritableMap and toWritableArray call each other for every nested map or list, so nesting depth
 * is limited only by the stack. Every Number crosses as a double, so an Int 3 reads as 3.0 on the
 * other side. Any value that is not null, Boolean, Number, Map or List is sent as its toString.
 */
package gg

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap

/**
 * Turns a parsed JSON object (maps, lists, strings, numbers, booleans, nulls) into the bridge's
 * map, nested values included.
 */
object MapConverter {
    /**
     * Before recursing, the keys of a nested map are turned into strings with toString. If two
     * keys have the same string form, associate keeps the later entry's value.
     */
    fun toWritableMap(map: Map<String, Any?>): WritableMap = Arguments.createMap().apply {
        map.forEach { (key, value) ->
            when (value) {
                null -> putNull(key)
                is Boolean -> putBoolean(key, value)
                is Number -> putDouble(key, value.toDouble())
                is Map<*, *> -> putMap(key, toWritableMap(value.entries.associate { it.key.toString() to it.value }))
                is List<*> -> putArray(key, toWritableArray(value))
                else -> putString(key, value.toString())
            }
        }
    }

    private fun toWritableArray(list: List<*>): WritableArray = Arguments.createArray().apply {
        list.forEach { value ->
            when (value) {
                null -> pushNull()
                is Boolean -> pushBoolean(value)
                is Number -> pushDouble(value.toDouble())
                is Map<*, *> -> pushMap(toWritableMap(value.entries.associate { it.key.toString() to it.value }))
                is List<*> -> pushArray(toWritableArray(value))
                else -> pushString(value.toString())
            }
        }
    }
}
