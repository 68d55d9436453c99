/*
 * Holds one access token, which defaults to an empty string but allows null.
 */
package com.drarelio.android.model

data class NsTokenResp(
    var accessToken :String? = ""
)
