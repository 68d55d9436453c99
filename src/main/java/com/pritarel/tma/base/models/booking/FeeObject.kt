/*
 * Holds a fee's code, type, reference type and SSR references, with one copy that also copies each
 * reference and one without references.
 */
package com.pritarel.tma.base.models.booking

import com.pritarel.tma.base.models.ssr.SSRReference

data class FeeObject(
    var code: String = "",
    var type: String = "",
    var refType: String = "",
    var references: ArrayList<SSRReference> = ArrayList()
) {
    fun copyWithReferences(): FeeObject {
        return FeeObject(
            code = code,
            type = type,
            refType = refType,
            references = ArrayList(references.map { it.copyReference() })
        )
    }

    /**
     * References fall back to a new, empty list.
     */
    fun copy(): FeeObject {
        return FeeObject(code, type, refType)
    }
}
