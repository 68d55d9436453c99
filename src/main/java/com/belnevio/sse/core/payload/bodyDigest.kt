package com.belnevio.sse.core.payload

import com.belnevio.sse.ext.base64Encode
import com.belnevio.sse.ext.sha256

/** body_digest = BASE64(SHA-256(opaque_object_bytes)) */
internal suspend fun bodyDigest(opaqueObjectBytes: ByteArray): String =
    opaqueObjectBytes.sha256().base64Encode()
