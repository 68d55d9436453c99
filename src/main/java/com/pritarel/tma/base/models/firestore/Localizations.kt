/*
 * Wraps a string-to-string map whose default LinkedHashMap keeps insertion order.
 */
package com.pritarel.tma.base.models.firestore

data class Localizations(
    var keys: Map<String, String> = LinkedHashMap()
)
