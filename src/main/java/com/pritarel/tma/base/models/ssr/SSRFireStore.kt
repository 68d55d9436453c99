/*
 * Models a stored SSR entry with names, image, combo settings, order and tags; every field has a
 * default, so it builds without arguments.
 */
package com.pritarel.tma.base.models.ssr

data class SSRFireStore(
    val id: String = "",
    val code: String = "",
    val group: String = "",
    var name: String = "",
    var domesticName: String? = "",
    var fallBackName: String = "",
    val refType: String = "",
    val image: String = "",
    val comboSettings: SSRFireStoreComboSettings = SSRFireStoreComboSettings(),
    val order: Int = 0,
    val tags: List<String> = ArrayList()
)

/**
 * Passes code, group and refType positionally to SSR; all other fields are dropped.
 */
fun SSRFireStore.toSSR(): SSR {
    return SSR(
        this.code,
        this.group,
        this.refType
    )
}
