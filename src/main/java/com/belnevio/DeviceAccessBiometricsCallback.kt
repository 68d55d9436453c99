/*
 * Declares an empty, open biometric prompt callback that subclasses extend to override
 * authentication events.
 */
package com.belnevio

import androidx.biometric.BiometricPrompt

open class DeviceAccessBiometricsCallback: BiometricPrompt.AuthenticationCallback() {

}
