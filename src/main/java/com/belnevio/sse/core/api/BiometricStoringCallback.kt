/*
 * Wraps another biometric authentication callback so that each error, failure or success is first
 * recorded through BiometricUtil.storeAuthenticationResult and then forwarded with the same
 * arguments to the wrapped callback.
 */
package com.belnevio.sse.core.api

import androidx.biometric.BiometricPrompt

import com.belnevio.sse.utilities.BiometricUtil

internal class BiometricStoringCallback(private val callback: BiometricPrompt.AuthenticationCallback) :
    BiometricPrompt.AuthenticationCallback() {
    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Errors are recorded as the string BiometricUtil derives from the error code, not as the
        // errString shown to the user.
        BiometricUtil.storeAuthenticationResult(BiometricUtil.biometricErrorString(errorCode))
        callback.onAuthenticationError(errorCode, errString)
    }

    override fun onAuthenticationFailed() {
        BiometricUtil.storeAuthenticationResult("AUTHENTICATION_FAILED")
        callback.onAuthenticationFailed()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        BiometricUtil.storeAuthenticationResult("SUCCESS")
        callback.onAuthenticationSucceeded(result)
    }
}
