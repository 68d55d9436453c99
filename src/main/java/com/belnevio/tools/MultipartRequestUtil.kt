package com.belnevio.tools

import com.belnevio.sse.networking.NetworkRequestService
import kotlinx.coroutines.runBlocking

/**
 * The older multipart upload, waited for: gives the server's HTTP status, or null when the
 * request failed.
 */
internal object MultipartRequestUtil {
    @JvmStatic
    fun performMultipartRequest(service: NetworkRequestService, url: String, payload: ByteArray): Int? =
        runBlocking { service.sendBytesLegacy(url, payload) }
}
