/*
 * Groups a payment token's signing key, protocol version, signature and signed message.
 */
package com.drarelio.android.model

data class GpayToken(

	val intermediateSigningKey: IntermediateSigningKey,
	val protocolVersion: String,
	val signature: String,
	val signedMessage: String
)
