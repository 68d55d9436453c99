package com.belnevio.sse.core.payload

import com.belnevio.sse.core.crypto.AesEncryptionResult
import com.belnevio.sse.ext.base64Encode

/** iv = BASE64(AES IV) */
internal fun ivEncoded(encryptionResult: AesEncryptionResult): String =
    encryptionResult.iv.base64Encode()
