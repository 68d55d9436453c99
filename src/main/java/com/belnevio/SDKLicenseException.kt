package com.belnevio

/**
 * A feature that the SDK's licence does not provision was asked for (60002).
 */
class SDKLicenseException(message: String, errorCode: String, description: String) :
    InMobileException(message, errorCode, description)
