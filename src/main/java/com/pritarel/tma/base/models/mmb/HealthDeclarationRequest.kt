/*
 * Immutable name-and-reference pair; equality compares both fields.
 */
package com.pritarel.tma.base.models.mmb

data class HealthDeclarationRequest (
        val name: String,
        val reference: String
)
