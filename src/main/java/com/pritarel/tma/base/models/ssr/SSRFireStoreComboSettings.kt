/*
 * Holds the combo flag and fareSsrs map that SSRFireStore embeds; they default to false and empty.
 */
package com.pritarel.tma.base.models.ssr

class SSRFireStoreComboSettings {
    @JvmField
    var isCombo: Boolean = false
    val fareSsrs: Map<String, List<String>> = mapOf()
}
