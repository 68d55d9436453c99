/*
 * Carries a device's id, push token, platform and push-enabled flag.
 */
package com.pritarel.tma.base.models.push

data class PushBodyRequest(
    var deviceId: String = "",
    var token: String = "",
    var platform: String = "",
    var pushEnabled: Boolean = false
)
