/*
 * Wraps nullable text that prints as an empty string when null.
 */
package com.pritarel.tma.base.models.mmb

class Comment(var text: String? = "") {
    override fun toString(): String {
        return text ?: ""
    }
}
