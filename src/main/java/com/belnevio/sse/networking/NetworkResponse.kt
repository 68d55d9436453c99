/*
 * Holds an HTTP status code together with the raw response body bytes.
 */
package com.belnevio.sse.networking

internal data class NetworkResponse(
    val code: Int,
    val data: ByteArray
)
