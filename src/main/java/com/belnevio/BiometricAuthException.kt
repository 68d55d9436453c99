/*
 * Wraps a biometric prompt error as an InMobileException built from BiometricUtil's string for the
 * code, fixed code "1514" and the message text.
 */
package com.belnevio

import com.belnevio.sse.utilities.BiometricUtil

class BiometricAuthException(val biometricErrorCode: Int, val biometricErrorMessage: CharSequence) : InMobileException(
    BiometricUtil.biometricErrorString(
        biometricErrorCode
    ),
    "1514", biometricErrorMessage.toString())
