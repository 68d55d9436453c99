package com.belnevio.sse.core.payload

import com.belnevio.sse.core.crypto.AesEncryptionResult
import com.belnevio.sse.ext.base64Encode

/** encrypted_body = BASE64(AES encrypted data) */
internal fun encryptedBody(encryptionResult: AesEncryptionResult): String =
    encryptionResult.encryptedData.base64Encode()
