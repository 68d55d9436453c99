/*
 * Wraps a single text field, en, with data-class equality and copy.
 */
package com.pritarel.tma.base.models.bundle

data class Title(
    val en: String = ""
)
