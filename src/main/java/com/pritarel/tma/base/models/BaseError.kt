/*
 * Holds an API error parsed by Gson, together with eventId and exception, which are set locally.
 * The companion constants supply the default code and the app-side error codes.
 */
package com.pritarel.tma.base.models

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson starts from
 * these values when the JSON omits a field.
 */
data class BaseError(
        @SerializedName("errorCode") val errorCode: Int = ERROR_CODE,
        @SerializedName("message") val message: String = "",
        @SerializedName("detailedMessage") val detailedMessage: String = "",
        @SerializedName("traceId") val traceId: String? = "",
        @SerializedName("externalTraceId") val externalTraceId: String? = "",
        @SerializedName("errors") val errors: List<Any> = listOf(),
        @SerializedName("errorExtensionFields") val errorExtensionFields: Map<String, String> = mutableMapOf(),
        var eventId: String? = null,
        var exception: Exception? = null
) {
    companion object {
        /**
         * Used as the default for errorCode.
         */
        const val ERROR_CODE = -1
        const val ERROR_CODE_FIREBASE_AUTH = 101
        const val ERROR_CODE_FIREBASE_STATION = 102
        const val ERROR_CODE_FIREBASE_LOCALIZATION = 103
        const val ERROR_CODE_FIREBASE_FARE_INFO = 104
        const val ERROR_CODE_FIREBASE_SSR = 105
        const val ERROR_CODE_FIREBASE_GENERAL = 106
        const val ERROR_CODE_FIREBASE_FEES = 107
    }
}
