/*
 * Pairs a required code with a string map that is empty by default.
 */
package com.pritarel.tma.base.models.firestore

data class LocalizationsFireStore(
        var code: String,
        var keys: Map<String, String> = LinkedHashMap()
)
