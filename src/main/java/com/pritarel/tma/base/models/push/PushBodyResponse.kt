/*
 * Has the same four fields as PushBodyRequest, each defaulting to an empty string or false.
 */
package com.pritarel.tma.base.models.push

data class PushBodyResponse(
    var deviceId: String = "",
    var token: String = "",
    var platform: String = "",
    var pushEnabled: Boolean = false
)
