/*
 * Data holder for a coded item with references, options and inventory. Its copy helpers differ in
 * which fields they keep and whether references are shared or rebuilt, and none of them carries
 * over options, inventory, order or tags.
 */
package com.pritarel.tma.base.models.ssr

data class SSR(
    val code: String = "",
    val group: String = "",
    val refType: String = "",
    val references: MutableList<SSRReference> = mutableListOf(),
    val image: String = "",
    val name: String = "",
    val options: ArrayList<SSROption> = ArrayList(),
    val inventory: ArrayList<SSRInventory>? = null,
    var order: Int = 0,
    var tags: List<String> = listOf()
) {

    /**
     * This is the only helper that keeps name, and it rebuilds every reference through
     * copyReference.
     */
    fun copySSR(): SSR {
        val copyReference = references.map { it.copyReference() }.toMutableList()
        return SSR(
            code = code,
            group = group,
            refType = refType,
            references = copyReference,
            image = image,
            name = name
        )
    }

    /**
     * The new object shares this reference list, so changes to it show up in both.
     */
    fun copyWithReferences(): SSR {
        return SSR(
            code = code,
            group = group,
            refType = refType,
            references = references,
            image = image
        )
    }

    /**
     * Keeps only code, group, refType and image, so references start empty.
     */
    fun copy(): SSR {
        return SSR(
            code = code,
            group = group,
            refType = refType,
            image = image
        )
    }

    /**
     * Replaces the code and rebuilds each reference with copy(0).
     */
    fun copy(newCode: String): SSR {

        val arr = references.map { it.copy(0) }.toMutableList()

        return SSR(
            code = newCode,
            group = group,
            refType = refType,
            references = arr,
            image = image
        )
    }

    fun copySSR(refs: MutableList<SSRReference>): SSR {
        return SSR(
            code = code,
            group = group,
            refType = refType,
            references = refs,
            image = image
        )
    }

    /**
     * Collects distinct non-null passenger numbers, so references numbered 1, 1 and 2 give {1, 2}.
     */
    fun getTotalPassengers(): Set<Int> {
        return this.references.mapNotNull { it.passengerNumber }.toSet()
    }
}
