package com.belnevio.sse.core.crypto

import java.security.PrivateKey
import java.security.PublicKey

/**
 * Container for an RSA keypair.
 */
data class RsaKeyPair(
    val publicKey: PublicKey,
    val privateKey: PrivateKey
)
