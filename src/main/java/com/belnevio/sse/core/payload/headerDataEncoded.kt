package com.belnevio.sse.core.payload

import com.belnevio.sse.ext.base64Encode

/** header_data = BASE64(header data bytes) */
internal fun headerDataEncoded(headerDataBytes: ByteArray): String =
    headerDataBytes.base64Encode()
