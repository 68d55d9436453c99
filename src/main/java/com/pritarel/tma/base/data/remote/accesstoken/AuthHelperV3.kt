/*
 * Defines the Gson-mapped body for OAuth token requests and the result types the interceptor
 * branches on.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.data.remote.IntegrityHelpers

class AuthHelperV3 {

  /**
   * Gson writes the annotated keys, so email goes out as "username" and socialLoginToken as
   * "type"; socialLoginToken defaults to an empty string.
   */
  data class LoginRequestV3(
    @SerializedName("token")
    val oneTimeToken: String,
    @SerializedName("clientId")
    val clientId: String?,
    @SerializedName("deviceId")
    val deviceId: String?,
    @SerializedName("grantType")
    val grantType: String?,
    @SerializedName("clientSecret")
    val clientSecret: String? = null,
    @SerializedName("username")
    val email: String? = null,
    @SerializedName("password")
    val password: String? = null,
    @SerializedName("type")
    val socialLoginToken: String? = "",
    @SerializedName("refreshToken")
    val refreshToken: String? = null
  )

  enum class OAUTH_RESPONSE {
    SUCCESS, WRONG_PASSWORD, FAIL, BLOCKED
  }

  enum class GRANT_TYPES {
    anonymous, member, social, refresh
  }

  /**
   * The interceptor continues only on SUCCESS and maps BLOCKED to BLOCKED_BY_INTEGRITY.
   */
  data class OauthResponseV3(
    var responseCode: OAUTH_RESPONSE,
    var error: IntegrityHelpers.OauthErrorResponse? = null,
  )

}
