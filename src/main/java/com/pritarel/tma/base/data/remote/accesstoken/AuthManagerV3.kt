/*
 * Obtains OAuth access tokens from the backend over three endpoints (anonymous, member or social
 * login, and refresh), each by posting a JSON LoginRequestV3 with a one-time integrity token and
 * device headers through the shared OkHttpClient. Every call runs synchronously on the caller's
 * thread through execute() and may throw IOException. A 200 reply whose body is non-empty and
 * holds no "<" is stored through remoteConfig.sharedPreference.setAccessToken, and refreshToken
 * reads its refresh_token back from that stored token. Failures are reported through a lazily
 * created ReportingHelper, and a 403 posts true to remoteConfig.blockObservable.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import android.content.Context
import com.google.gson.GsonBuilder
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import com.pritarel.tma.base.data.remote.accesstoken.AuthHelperV3.GRANT_TYPES
import com.pritarel.tma.base.data.remote.accesstoken.AuthHelperV3.LoginRequestV3
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.authentification.AccessToken
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import java.io.IOException
import retrofit2.Response

/**
 * Holds no token state itself: the saved token and device id are read from and written to
 * remoteConfig.sharedPreference, and integrityManager is used only by loginUser to fetch a
 * one-time token.
 */
class AuthManagerV3(
    val context: Context,
    val extraHeaders: Map<String, String>?,
    val remoteConfig: RemoteConfig,
    val okHttpClient: OkHttpClient,
    val integrityManager: IntegrityManagerV3
) {
    /**
     * Null until reportHelper() first creates one; because it is a public var, a helper assigned
     * from outside is used instead of a new one.
     */
    var reportingHelper: ReportingHelper? = null

    fun debugLog(output: String) {
        // Only the debug flag is read; the output itself is not written anywhere
        if (remoteConfig.debug) {
        }
    }

    /**
     * The integrity result comes from the caller, and a null oneTimeTokenResponse is sent as an
     * empty string; this call uses the anonymous client id and secret rather than
     * remoteConfig.clientId.
     */
    @Throws(IOException::class)
    fun generateAnonymousToken(tokenResponseV3: IntegrityHelpersV3.VerifyTokenResponseV3): AuthHelperV3.OauthResponseV3 {
        debugLog("Creating anonymous token")
        val logging = HttpLoggingInterceptor()

        if (remoteConfig.debug) {
            logging.level = HttpLoggingInterceptor.Level.BODY
        } else {
            logging.level = HttpLoggingInterceptor.Level.NONE
        }

        val anonymousRequestParams = AuthHelperV3.LoginRequestV3(
            oneTimeToken = tokenResponseV3.oneTimeTokenResponse ?: "",
            clientId = remoteConfig.anonymousClientId,
            deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
            grantType = AuthHelperV3.GRANT_TYPES.anonymous.name,
            clientSecret = remoteConfig.anonymousSecret
        )

        // The grant-type and login-type headers both carry the anonymous grant name, repeating the
        // grantType sent in the body.
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "android/anonymous/oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", AuthHelperV3.GRANT_TYPES.anonymous.name)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("login-type", AuthHelperV3.GRANT_TYPES.anonymous.name)
            .header("app-version", remoteConfig.appVersion)
            .post(GsonBuilder().create().toJson(anonymousRequestParams).toRequestBody()).build()

        val response = okHttpClient.newCall(request).execute()
        var tokenRejected = false
        // Only a status of exactly 200 reads the body; a body containing "<" is taken as markup
        // rather than a token and is not saved. Reading with string() consumes the body, and the
        // error parse below runs only for non-2xx replies, so it never meets a consumed 200 body.
        if (response.code == 200) {
            val token = response.body?.string() ?: ""
            if (token.isNotEmpty() && !token.contains("<")) {
                debugLog("Got token, saving: $token")
                remoteConfig.sharedPreference.setAccessToken(token)
            } else {
                tokenRejected = true
                debugLog("Faulty token, probably blocked by client bot protection: $token")
            }
        }

        // Only non-2xx replies with a body are parsed as BaseError, so a 200 whose body was
        // rejected leaves baseError null.
        val baseError = if (!response.isSuccessful && response.body != null) {
            IntegrityHelpersV3.parseResponseV3(
                response.body!!,
                BaseError::class.java
            )
        } else {
            null
        }

        return if (response.isSuccessful && !tokenRejected) {

            // Any 2xx counts as success unless a 200 body was rejected, and the token is saved
            // only when the status is exactly 200.
            AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.SUCCESS)
        } else {
            // A 403 notifies blockObservable observers that the device is blocked and returns
            // BLOCKED, as the refresh path does.
            if (response.code == 403) {
                remoteConfig.blockObservable.postValue(true)
                return AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.BLOCKED)
            }
            // Worked case: a 200 whose body was markup counts as successful, so baseError is null
            // and it falls through to reportGenericError with code 200, ending in FAIL.
            if (baseError != null) {
                reportHelper().reportMiddlewareError(
                    remoteConfig,
                    response.code,
                    baseError,
                    "android/anonymous/oauth/token"
                )
            } else {
                reportHelper().reportGenericError(
                    remoteConfig,
                    response.code,
                    -1,
                    response.message,
                    "",
                    null,
                    "android/anonymous/oauth/token"
                )
            }

            AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.FAIL)
        }
    }

    /**
     * Unlike the other two calls, this one fetches its own one-time token from
     * integrityManager.generateToken() and returns a Retrofit Response rather than an
     * OauthResponseV3. socialLogin picks both the path and the grant type. For example,
     * socialLogin = true posts to android/social/oauth/token with grant social, and socialType is
     * sent as socialLoginToken.
     */
    @Throws(IOException::class)
    fun loginUser(
        userName: String,
        password: String,
        socialLogin: Boolean = false,
        socialType: String = "",
    ): Response<AccessToken> {
        debugLog("Logging in")
        val type = if (socialLogin) GRANT_TYPES.social else GRANT_TYPES.member
        val url =
            "android/${if (socialLogin) "social" else "member"}/oauth/token"

        val logging = HttpLoggingInterceptor()

        if (remoteConfig.debug) {
            logging.level = HttpLoggingInterceptor.Level.BODY
        } else {
            logging.level = HttpLoggingInterceptor.Level.NONE
        }


        // The member client id is used here, and userName travels in the body as email.
        val loginRequestParams = LoginRequestV3(
            oneTimeToken = integrityManager.generateToken().oneTimeTokenResponse
                ?: "",
            clientId = remoteConfig.clientId,
            deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
            grantType = type.name,
            email = userName,
            password = password,
            socialLoginToken = if (socialLogin) socialType else ""
        )

        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + url)
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", type.name)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("login-type", type.name)
            .header("app-version", remoteConfig.appVersion)
            .post(GsonBuilder().create().toJson(loginRequestParams).toRequestBody()).build()

        val response = okHttpClient.newCall(request).execute()
        var tokenRejected = false
        if (response.code == 200) {
            val token = response.body?.string() ?: ""
            if (token.isNotEmpty() && !token.contains("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            } else {
                tokenRejected = true
                debugLog("Faulty token, probably blocked by client bot protection: $token")
            }
        }

        // peekBody copies the body without consuming it, so response.body can still be handed to
        // Response.error below.
        val baseError = if (!response.isSuccessful) {
            IntegrityHelpersV3.parseResponseV3(
                response.peekBody(Long.MAX_VALUE),
                BaseError::class.java
            )
        } else {
            null
        }

        // The branches are checked in order. The 401 branch gives the same result as the later
        // baseError branch. Because 403 is tested before that branch, a 403 with a parsed error
        // body still yields BLOCKED_BY_INTEGRITY rather than baseError.errorCode.
        return when {
            response.isSuccessful && !tokenRejected -> {
                // Wraps whatever sharedPreference.accessToken yields after the call. A 2xx reply
                // other than 200 saves nothing here, so the value then comes from whatever
                // setAccessToken last stored.
                Response.success(remoteConfig.sharedPreference.accessToken)
            }
            response.code == 401 && (baseError != null) -> {
                reportHelper().reportMiddlewareError(remoteConfig, response.code, baseError, url)
                Response.error(baseError.errorCode, response.body!!)
            }
            response.code == 403 -> {
                remoteConfig.blockObservable.postValue(true)
                Response.error(IntegrityHelpersV3.BLOCKED_BY_INTEGRITY, response.body!!)
            }
            baseError != null -> {
                reportHelper().reportMiddlewareError(remoteConfig, response.code, baseError, url)
                Response.error(baseError.errorCode, response.body!!)
            }
            else -> {
                reportHelper().reportGenericError(
                    remoteConfig,
                    response.code,
                    -1,
                    response.message,
                    "",
                    null,
                    url
                )
                // This is the fallback when no error body could be parsed, including a 200 whose
                // body was rejected. It is reported with -1 and surfaced as status 500.
                Response.error(500, response.body!!)
            }
        }
    }

    /**
     * Sends the refresh_token from the stored access token with the member client id and a fixed
     * login-type of member. As in generateAnonymousToken, the one-time token comes from the
     * caller.
     */
    @Throws(IOException::class)
    fun refreshToken(tokenResponseV3: IntegrityHelpersV3.VerifyTokenResponseV3): AuthHelperV3.OauthResponseV3 {
        val logging = HttpLoggingInterceptor()

        if (remoteConfig.debug) {
            logging.level = HttpLoggingInterceptor.Level.BODY
        } else {
            logging.level = HttpLoggingInterceptor.Level.NONE
        }

        val requestParams = AuthHelperV3.LoginRequestV3(
            oneTimeToken = tokenResponseV3.oneTimeTokenResponse ?: "",
            clientId = remoteConfig.clientId,
            deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
            grantType = GRANT_TYPES.refresh.name,
            refreshToken = remoteConfig.sharedPreference.accessToken.refresh_token
        )

        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "android/refresh/oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("user-agent", remoteConfig.userAgent)
            .header("platform", "android")
            .header("grant-type", GRANT_TYPES.refresh.name)
            .header("app-version", remoteConfig.appVersion)
            .header("login-type", "member")
            .post(GsonBuilder().create().toJson(requestParams).toRequestBody())
            .build()

        val response = okHttpClient.newCall(request).execute()
        var tokenRejected = false
        // Same acceptance rule as the other two calls: only an exact 200 with a non-empty body
        // free of "<" replaces the stored token, which also replaces the refresh token used next
        // time.
        if (response.code == 200) {
            val token = response.body?.string() ?: ""
            if (token.isNotEmpty() && !token.contains("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            } else {
                tokenRejected = true
                debugLog("Faulty token, probably blocked by client bot protection: $token")
            }
        }

        val baseError = if (!response.isSuccessful && response.body != null) {
            IntegrityHelpersV3.parseResponseV3(response.body!!, BaseError::class.java)
        } else null

        // The result mapping matches generateAnonymousToken: SUCCESS for 2xx with an accepted
        // body, BLOCKED after notifying blockObservable on 403, and otherwise a middleware or
        // generic report followed by FAIL.
        return if (response.isSuccessful && !tokenRejected) {
            AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.SUCCESS)
        } else {
            if (response.code == 403) {
                remoteConfig.blockObservable.postValue(true)
                return AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.BLOCKED)
            } else if (baseError != null) {
                reportHelper().reportMiddlewareError(
                    remoteConfig,
                    response.code,
                    baseError,
                    "android/refresh/oauth/token"
                )
            } else {
                reportHelper().reportGenericError(
                    remoteConfig,
                    response.code,
                    -1,
                    response.message,
                    "",
                    null,
                    "android/refresh/oauth/token"
                )
            }

            AuthHelperV3.OauthResponseV3(AuthHelperV3.OAUTH_RESPONSE.FAIL)
        }
    }

    /**
     * Creates the helper from remoteConfig on first use and returns the same instance on later
     * calls, so every error report from this class goes through one helper.
     */
    fun reportHelper(): ReportingHelper {
        if (reportingHelper == null) {
            reportingHelper = ReportingHelper(remoteConfig)
        }

        return reportingHelper!!
    }
}
