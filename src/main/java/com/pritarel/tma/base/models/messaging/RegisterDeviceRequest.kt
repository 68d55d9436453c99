/*
 * Carries a device identifier and token; both default to empty strings.
 */
package com.pritarel.tma.base.models.messaging

data class RegisterDeviceRequest(
    val deviceUUID: String = "",
    val deviceToken: String = ""
)
