package com.belnevio

/**
 * The SDK's error: a message name (e.g. "INVALID_OPAQUE_OBJECT"), a numeric code as text and a
 * description. A public API call puts its own method code in front of the code (prependCode).
 */
open class InMobileException(
    message: String,
    var errorCode: String,
    val description: String
) : Exception(message) {

    fun prependCode(methodCode: String) {
        errorCode = "$methodCode $errorCode"
    }

    override fun toString(): String = "${javaClass.simpleName}($errorCode ${message}: $description)"
}

/**
 * Throws an InMobileException with the given message, code and description.
 */
fun errorIM(message: String, errorCode: String, description: String): Nothing =
    throw InMobileException(message, errorCode, description)
