package com.belnevio

/**
 * A public API call got a missing or wrong parameter.
 */
class InvalidParameterException(message: String, errorCode: String, description: String) :
    InMobileException(message, errorCode, description)
