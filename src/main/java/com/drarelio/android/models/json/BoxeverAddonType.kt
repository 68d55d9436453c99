/*
 * Holds an add-on's type, type name, code type, code and description, all nullable.
 */
package com.drarelio.android.models.json

data class BoxeverAddonType(
    val type: String?,
    val typeName: String?,
    val codeType: String?,
    val code: String?,
    val description: String?
)
