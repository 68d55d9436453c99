/*
 * Holds a push subscription's device, account, token, version, language, timezone and enabled
 * flag, each defaulting to empty, zero or false.
 */
package com.pritarel.tma.base.models.push

data class SubscribePushResponse(
    var deviceId: String = "",
    var email: String = "",
    var token: String = "",
    var platform: Int = 0,
    var version: String = "",
    var language: String = "",
    var timezone: Int = 0,
    var pushEnabled: Boolean = false,
)
