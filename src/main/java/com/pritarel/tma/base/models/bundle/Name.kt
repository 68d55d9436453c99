/*
 * Mutable holder for an English name; unlike Description it has no default, so en is required.
 */
package com.pritarel.tma.base.models.bundle

data class Name(
    var en: String
)
