package com.belnevio.sse.core.api

import androidx.biometric.BiometricPrompt

/**
 * Always throws IllegalArgumentException, so callers never reach a prompt.
 */
internal suspend fun ApiCore.checkPromptInfo(biometricPrompt: BiometricPrompt) {

        // No prompt info is ever supplied here, so authentication always fails.
        throw IllegalArgumentException("PromptInfo cannot be null.")
}
