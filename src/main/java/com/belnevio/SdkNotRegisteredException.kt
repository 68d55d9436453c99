package com.belnevio

/**
 * The device is not registered with the SDK's server (60001).
 */
class SdkNotRegisteredException(message: String, errorCode: String, description: String) :
    InMobileException(message, errorCode, description)
