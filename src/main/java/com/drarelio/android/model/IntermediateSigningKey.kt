/*
 * Holds a signed key string together with its list of signatures.
 */
package com.drarelio.android.model

data class IntermediateSigningKey(
    val signatures: List<String>,
    val signedKey: String
)
