package com.belnevio.sse.core.payload

import com.belnevio.sse.ext.base64Decode

/** Decodes the stored BASE64 public encryption key to raw bytes. */
internal suspend fun OpaqueObjectCore.pubEncryptionKey(): ByteArray =
    storage.getPlainText("a_publicVerificationKey")!!.base64Decode()
