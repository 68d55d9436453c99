/*
 * Holds token and account fields as mutable strings that default to empty, plus a blocked flag
 * defaulting to false, so it can be built with no arguments.
 */
package com.pritarel.tma.base.models.authentification

data class AccessToken(
        var access_token: String = "",
        var token_type: String = "",
        var refresh_token: String = "",
        var expires_in: String = "",
        var scope: String = "",
        var jti: String = "",
        var sub: String = "",
        var tenant: String = "",
        var customerNumber: String = "",
        var personId: String = "",
        var blocked: Boolean = false
)
