/*
 * Carries login credentials for a token request.
 */
package com.drarelio.android.model

data class GetTokenRequest(
    var username: String,
    var password: String,
    var prefix: String,
    var culture: String = "en-us",
    var type: String = "Direct"
){
    init {
        // Overrides any passed type: a blank prefix gives Direct, any other prefix gives Mobile.
        type = if (prefix.isNullOrBlank()) {
            "Direct"
        } else {
            "Mobile"
        }
    }
}
