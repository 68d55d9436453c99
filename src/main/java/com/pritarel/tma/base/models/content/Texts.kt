/*
 * Wraps a string-to-string map that is serialized under the JSON name default.
 */
package com.pritarel.tma.base.models.content

import com.google.gson.annotations.SerializedName

data class Texts(
    @SerializedName("default")
    val default: Map<String, String> = mapOf()
)
