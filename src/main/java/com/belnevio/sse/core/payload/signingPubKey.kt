/*
 * Fingerprints the stored signing public key by Base64-decoding its text and returning its SHA-256
 * digest as hex.
 */
package com.belnevio.sse.core.payload

import com.belnevio.sse.ext.base64Decode
import com.belnevio.sse.ext.sha256
import com.belnevio.sse.ext.toHex

/** SHA-256(signing_pub_raw_bytes) as hex string */
internal suspend fun OpaqueObjectCore.signingPubKey(): String {
    // Holds the decoded raw key bytes; the !! throws if nothing is stored under this key.
    val signingPubKeyB64 =
        storage.getPlainText("a_publicSDKToServerKey")!!.base64Decode()
    return signingPubKeyB64.sha256().toHex()
}
