/*
 * Carries a named event, its occurred_at time and string variables; the name defaults to
 * CustomEvent.
 */
package com.belnevio.sse.models.appobjectdata

import com.google.gson.annotations.SerializedName

data class CustomLogAppObjData(
    val name: String = "CustomEvent",
    @SerializedName("occurred_at") val occurredAt: String,
    val vars: Map<String, String>
)
