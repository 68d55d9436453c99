package com.belnevio.uba

import com.belnevio.InMobileException

/**
 * The manifest has no com.belnevio.uba.server_url meta-data (60003).
 */
class UbaUrlNotSetException(message: String, errorCode: String, description: String) :
    InMobileException(message, errorCode, description)
