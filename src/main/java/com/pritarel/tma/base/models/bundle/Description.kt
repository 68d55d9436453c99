/*
 * Single-field mutable holder for English text, with a default so no-argument construction works.
 */
package com.pritarel.tma.base.models.bundle

data class Description(
    var en: String = ""
)
