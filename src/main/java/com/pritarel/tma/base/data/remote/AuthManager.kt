/*
 * Obtains and renews OAuth access tokens for member and anonymous sessions, choosing on each call
 * between an app-integrity endpoint and a legacy oauth/token endpoint. The integrity flows ask
 * IntegrityHelpers for an integrity token and derive shouldFallback from it and
 * remoteConfig.allowFallback. They then post either a JSON IntegrityRequest or a form body through
 * the blocking OkHttp client. A 200 body is saved with setAccessToken, and refreshes read the
 * refresh token and subject back from that stored token. Failures are sorted into integrity
 * blocks, parsed middleware errors and generic errors, and reported through a lazily created
 * ReportingHelper. Some 403 outcomes also post true to blockObservable.
 */
package com.pritarel.tma.base.data.remote

import android.content.Context
import com.google.gson.GsonBuilder
import com.pritarel.tma.base.models.authentification.AccessToken
import com.pritarel.tma.base.models.user.LoginRequest
import io.reactivex.Single
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response

/**
 * Every network call in this class uses execute(), so each public token method blocks its calling
 * thread until the server answers. context and okHttpClient are handed to IntegrityHelpers when an
 * integrity token is requested. remoteConfig supplies the URLs, client credentials, the
 * allowFallback and debug flags and the shared preference store.
 */
class AuthManager(
    val context: Context,
    val extraHeaders: Map<String, String>?,
    val remoteConfig: RemoteConfig,
    val okHttpClient: OkHttpClient
) {

    /**
     * Public and mutable: a helper assigned here from outside is used as is, and reportHelper
     * fills the field on first use while it is still null.
     */
    var reportingHelper: ReportingHelper? = null

    /**
     * Member login that wraps its outcome in an already completed Single, so the HTTP call runs
     * before the Single is returned, not on subscription. The Response is one of four kinds:
     * success carrying the stored AccessToken, error 600 for an integrity block, the parsed error
     * code for a middleware error, or 500 otherwise.
     */
    fun loginUser(
        userName: String,
        password: String,
        type: String = ""
    ): Single<Response<AccessToken>> {

        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE

        // Decide if we've got an integrity token
        val integrityStatus = IntegrityHelpers.getIntegrityTokenFromGoogle(
            context,
            okHttpClient,
            remoteConfig
        )
        // Should we try legacy login?
        val shouldFallback = integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name
                                && (integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)
                                && remoteConfig.allowFallback
        // Should we ever show the block
        if (integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name) {
            // Runs for every outcome except FALLBACK, including the empty and failed outcomes that
            // may still fall back below.
            IntegrityHelpers.shouldBlock(integrityStatus)
        }

            // JSON payload for the integrity endpoint, holding the integrity outcome or token plus
            // the member credentials. A missing device id becomes an empty string, and the payload
            // is built even when the legacy path is chosen.
            val log = IntegrityHelpers.IntegrityRequest(
                integrityToken = integrityStatus.token,
                loginRequest = IntegrityHelpers.LoginRequest(
                    clientId = remoteConfig.clientId,
                    deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
                    grantType = remoteConfig.grantType,
                    platform = "Android",
                    userAgent = remoteConfig.userAgent,
                    appVersion = remoteConfig.appVersion,
                    userName = userName,
                    password = password,
                    loginType = "member",
                    type = type
                )
            )



        val infos = remoteConfig.sharedPreference.getDeviceId()

        // Init Request
        var request: Request? = null
        // shouldFallback is true only when the integrity token is empty or equals CHALLENGE_FAILED
        // and remoteConfig.allowFallback is set. In that case the legacy oauth/token path gets a
        // form body; otherwise the integrity path gets the JSON payload. Example: token
        // CHALLENGE_FAILED with allowFallback false still goes to the integrity path, carrying
        // that outcome name as the token. The explicit Content-Type header matters for the JSON
        // body because toRequestBody() is given no media type here.
        request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + (
                    if(shouldFallback) "oauth/token"
                    else "api/v1/mobilevalidation/android/oauth/token"
                    ))
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", remoteConfig.grantType)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("login-type", "member")
            .header("app-version", remoteConfig.appVersion)
            .post(
                if(shouldFallback) LoginRequest(
                    grant_type = remoteConfig.grantType,
                    username = userName,
                    password = password,
                    client_id = remoteConfig.clientId,
                    device_id = remoteConfig.sharedPreference.getDeviceId() ?: "",
                    version =  remoteConfig.appVersion,
                ).toFormBody()
                else GsonBuilder().create().toJson(log).toRequestBody()
            )
            .build()


        // Execute
        var responseBody = okHttpClient.newCall(request).execute()

        // Store the token on success, ignoring empty or markup responses
        if (responseBody.code == 200) {
            // string() consumes the body, which is why the success branch below returns the stored
            // token rather than reading the response again. A body starting with '<' is treated as
            // markup and is not saved, so any earlier token stays in place.
            val token = responseBody.body?.string() ?: ""
            if (token.isNotEmpty() && !token.startsWith("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            }
        }

        // Parse response on Auth Failure
        var errorResponse: IntegrityHelpers.OauthErrorResponse? = null
            // Only non-2xx responses with a body are parsed. Because string() drains the body, the
            // text is read once and wrapped twice: once to rebuild responseBody so the
            // Response.error calls below still have a readable body, and once as the input to
            // parseResponse.
            if (!responseBody.isSuccessful && responseBody.body != null) {
                val errorType = responseBody.body!!.contentType()
                val errorText = responseBody.body!!.string()
                responseBody = responseBody.newBuilder().body(errorText.toResponseBody(errorType)).build()
                errorResponse = IntegrityHelpers.run { errorText.toResponseBody(errorType).parseResponse(IntegrityHelpers.OauthErrorResponse::class.java) }
            }

        return when {
            responseBody.isSuccessful -> {
                // The stored AccessToken is returned, not the body. For a 2xx other than 200,
                // nothing was saved above, so the token stored earlier is what the caller gets.
                Single.just(Response.success(remoteConfig.sharedPreference.accessToken))
            }
            (responseBody.code == 500 || responseBody.code == 403) && IntegrityHelpers.getPlayErrorCodes().contains(errorResponse?.errorCode ?:0) -> {
                reportHelper().reportIntegrityBlockEvent(errorResponse)
                // 600 lies outside the HTTP status range and lets callers tell an integrity block
                // apart from ordinary server errors.
                Single.just(
                    Response.error(
                        600,
                        responseBody.body!!
                    )
                )
            }
            // Reached for any other failure whose body parsed into an error response with a
            // non-null base error.
            errorResponse?.toBaseError() != null -> {

                reportHelper().reportMiddlewareError(
                    remoteConfig,
                    responseBody.code,
                    errorResponse.toBaseError(),
                    "api/v1/mobilevalidation/android/oauth/token",
                    )
                Single.just(
                    Response.error(
                        errorResponse.errorCode.takeIf { it >= 400 } ?: 500,
                        responseBody.body!!
                    )
                )
            }
            else -> {
                // Generic Error Reporting
                reportHelper().reportGenericError(
                    remoteConfig,
                    responseBody.code,
                    -1,
                    responseBody.message,
                    ""
                )

                // Catch-all: the generic report carries -1 as its error code and an empty
                // endpoint, and this branch returns 500 whatever the real status was.
                Single.just(
                    Response.error(
                        500,
                        responseBody.body!!
                    )
                )
            }
        }

    }

    /**
     * Blocking variant that returns the Response directly and may retry itself once through the
     * legacy endpoint. Unlike loginUser, it parses error bodies only for 500 and 403, posts to
     * blockObservable on blocks and on fallback 403s, and returns the real HTTP status for
     * ordinary failures.
     */
    fun loginUserV2(
        userName: String,
        password: String,
        type: String = "",
        forceFallback: Boolean = false
    ): Response<AccessToken> {

        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE

        // Because && binds tighter than ||, forceFallback alone forces the legacy path; otherwise
        // the same rule as in loginUser applies. Example: forceFallback false, an empty token and
        // allowFallback true give true, while a CHALLENGE_BLOCKED token gives false.
        var shouldFallback: Boolean

        // Decide if we've got an integrity token
        val integrityStatus = IntegrityHelpers.getIntegrityTokenFromGoogle(
            context,
            okHttpClient,
            remoteConfig
        )
        // Should we try legacy login?
        shouldFallback = forceFallback
                || integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name
                && (integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)
                && remoteConfig.allowFallback

        // Integrity payload with the same fields as the one built in loginUser.
        val log = IntegrityHelpers.IntegrityRequest(
            integrityToken = integrityStatus.token,
            loginRequest = IntegrityHelpers.LoginRequest(
                clientId = remoteConfig.clientId,
                deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
                grantType = remoteConfig.grantType,
                platform = "Android",
                userAgent = remoteConfig.userAgent,
                appVersion = remoteConfig.appVersion,
                userName = userName,
                password = password,
                loginType = "member",
                type = type
            )
        )

        // Legacy form payload; it is built on every call but only posted when shouldFallback is
        // true.
        val fallbackLog = LoginRequest(
            grant_type = remoteConfig.grantType,
            username = userName,
            password = password,
            client_id = remoteConfig.clientId,
            device_id = remoteConfig.sharedPreference.getDeviceId() ?: "",
            version =  remoteConfig.appVersion,
        )

        val infos = remoteConfig.sharedPreference.getDeviceId()

        // Init Request
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + (
                    if(shouldFallback) "oauth/token"
                    else "api/v1/mobilevalidation/android/oauth/token"
                    ))
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", remoteConfig.grantType)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("login-type", "member")
            .header("app-version", remoteConfig.appVersion)
            .post(
                if(shouldFallback) fallbackLog.toFormBody()
                    else GsonBuilder().create().toJson(log).toRequestBody()
            )
            .build()


        // Execute
        val responseBody = okHttpClient.newCall(request).execute()

        // Store the token on success, ignoring empty or markup responses
        if (responseBody.code == 200) {
            // The token is saved before the response is classified. A 200 whose body is empty or
            // markup still reaches the success branch, which then returns whatever token was
            // stored before.
            val token = responseBody.body?.string() ?: ""
            if (token.isNotEmpty() && !token.startsWith("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            }
        }

        // Parse response on Auth Failure
        val errorResponse: IntegrityHelpers.OauthErrorResponse? =
            if(responseBody.code == 500 || responseBody.code == 403) responseBody.body?.let {
                // Only 500 and 403 bodies are parsed. Any other failure leaves errorResponse null
                // and ends in the generic report with an empty endpoint.
                IntegrityHelpers.run { it.parseResponse(IntegrityHelpers.OauthErrorResponse::class.java) }
            } else null

        return when {
            responseBody.isSuccessful -> {
                Response.success(remoteConfig.sharedPreference.accessToken)
            }
            (responseBody.code == 500 || responseBody.code == 403)
                    && IntegrityHelpers.getPlayErrorCodes().contains(errorResponse?.errorCode ?: 0) -> {
                // An integrity block is recognised from the parsed Play error code, and the event
                // is reported before deciding whether to retry.
                reportHelper().reportIntegrityBlockEvent(errorResponse)
                // Retries once on the legacy endpoint by passing forceFallback = true. Inside that
                // retry this condition is false, so recursion stops after one level, and the
                // retry's Response becomes this call's result.
                if(remoteConfig.allowFallback && !forceFallback) loginUserV2(userName, password, type,true)
                else {
                    // Without a retry, the block is signalled to observers and 600 is returned,
                    // matching loginUser's block code.
                    remoteConfig.blockObservable.postValue(true)
                    Response.error(
                        600,
                        responseBody.body!!
                    )
                }

            }
            else -> {
                // Four cases: a parsed error on the integrity path, a fallback 403 with a parsed
                // error, a fallback 403 without one, and everything else. Both fallback 403 cases
                // also post true to blockObservable. Example: a legacy login answered with 403 and
                // errorResponse null reports a generic error against api/v1/oauth/token and
                // signals the block.
                if(!shouldFallback && errorResponse != null) {
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        responseBody.code,
                        errorResponse.toBaseError(),
                        "api/v1/mobilevalidation/android/oauth/token"
                    )
                } else if(shouldFallback && responseBody.code == 403 && errorResponse != null) {
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        responseBody.code,
                        errorResponse.toBaseError(),
                        "api/v1/oauth/token"
                    )
                    remoteConfig.blockObservable.postValue(true)
                } else if(shouldFallback && responseBody.code == 403) {
                    // Generic Error Reporting
                    reportHelper().reportGenericError(
                        remoteConfig,
                        responseBody.code,
                        -1,
                        responseBody.message,
                        "api/v1/oauth/token"
                    )
                    remoteConfig.blockObservable.postValue(true)
                } else {
                    // Generic Error Reporting
                    reportHelper().reportGenericError(
                        remoteConfig,
                        responseBody.code,
                        -1,
                        responseBody.message,
                        ""
                    )
                }
                // Ordinary failures keep the server's status code, whereas loginUser maps them to
                // 500 or to the parsed error code.
                Response.error(
                    responseBody.code,
                    responseBody.body!!
                )
            }
        }

    }

    /**
     * Legacy anonymous token request that sends the anonymous client id and secret in a form body
     * and returns true for any 2xx status. A 200 body is stored as is, without the empty or markup
     * check used on the integrity paths, and a 403 signals the block.
     */
    fun generateAnonymousToken(): Boolean {
        val body = FormBody.Builder()
            .add("client_id", remoteConfig.anonymousClientId)
            .add("client_secret", remoteConfig.anonymousSecret)
            .add("grant_type", remoteConfig.anonymousGrantType)
            .add("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .add("platform", "Android")
            .add("user-agent", remoteConfig.userAgent)
            .add("app-version", remoteConfig.appVersion)
            .add("login-type", "anonymous")
            .build()

        if (remoteConfig.debug) {
            val infos = remoteConfig.sharedPreference.getDeviceId()
        }
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE


        // Anonymous requests send login-type anonymous and the anonymous grant type both as
        // headers and as form fields.
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", remoteConfig.anonymousGrantType)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("app-version", remoteConfig.appVersion)
            .header("login-type", "anonymous")
            .post(
                body
            )
            .build()

        val responseBody = okHttpClient.newCall(request).execute()

        if (responseBody.code == 200) {
            remoteConfig.sharedPreference.setAccessToken(responseBody.body?.string() ?: "")
        } else if(responseBody.code == 403) {
            remoteConfig.blockObservable.postValue(true)
        }
        // The response is closed before returning; isSuccessful only reads the status code, which
        // stays available after close().
        responseBody.close()
        return responseBody.isSuccessful
    }

    /**
     * Anonymous token through the integrity endpoint, returning an OauthResponse code instead of a
     * Response. Steps run in this order: fall back to generateAnonymousToken when allowed,
     * otherwise run the block check, return early on blocked or failed outcomes when fallback is
     * disallowed, and only then post the JSON request.
     */
    fun generateAnonymousTokenIntegrity(): IntegrityHelpers.OauthResponse {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE

        val integrityStatus = IntegrityHelpers.getIntegrityTokenFromGoogle(context, okHttpClient, remoteConfig)

        val shouldFallback = (integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name
                && (integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)&& remoteConfig.allowFallback)

        // Example: an empty token with allowFallback true ends here with fallbackAnon's SUCCESS or
        // FAIL, and the integrity endpoint is never called.
        if (shouldFallback) {
            return fallbackAnon()
        }

        if (integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name) {
            IntegrityHelpers.shouldBlock(integrityStatus)
        }
        // With fallback disallowed, a blocked outcome returns BLOCKED and an empty or failed
        // outcome returns FAIL, in both cases without any request. A CHALLENGE_BLOCKED outcome
        // with allowFallback true passes both checks and is sent to the server as the token.
        if (integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_BLOCKED.name
            && !remoteConfig.allowFallback
        ) {
            return IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED)
        } else if ((integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)
            && !remoteConfig.allowFallback){
            return IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
        }

        // Anonymous integrity payload: it includes the client secret but no user name, password or
        // type.
        val log = IntegrityHelpers.IntegrityRequest(
            integrityToken = integrityStatus.token,
            loginRequest = IntegrityHelpers.LoginRequest(
                clientId = remoteConfig.anonymousClientId,
                clientSecret = remoteConfig.anonymousSecret,
                deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
                grantType = remoteConfig.anonymousGrantType,
                platform = "Android",
                userAgent = remoteConfig.userAgent,
                appVersion = remoteConfig.appVersion,
                loginType = "anonymous"
            )
        )

        val infos = remoteConfig.sharedPreference.getDeviceId()

        // Init Request
        var request: Request? = null
        request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "api/v1/mobilevalidation/android/oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("grant-type", remoteConfig.anonymousGrantType)
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("login-type", "anonymous")
            .header("app-version", remoteConfig.appVersion)
            .post(
                GsonBuilder().create().toJson(log).toRequestBody()
            )
            .build()


        // Execute
        var responseBody = okHttpClient.newCall(request).execute()

        // Store the token on success, ignoring empty or markup responses
        if (responseBody.code == 200) {
            val token = responseBody.body?.string() ?: ""
            if (token.isNotEmpty() && !token.startsWith("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            }
        }

        // Parse response on Auth Failure
        val errorResponse: IntegrityHelpers.OauthErrorResponse? =
            if(responseBody.code == 500 || responseBody.code == 403) responseBody.body?.let { IntegrityHelpers.run { it.parseResponse(IntegrityHelpers.OauthErrorResponse::class.java) } } else null
        // Closed only after the body has been read and parsed; the checks below use just the
        // status code.
        responseBody.close()

        return when {
            responseBody.isSuccessful -> {
                 IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.SUCCESS)
            }
            (responseBody.code == 500 || responseBody.code == 403) && IntegrityHelpers.getPlayErrorCodes().contains(errorResponse?.errorCode ?: 0) -> {
                // Play error codes from a 500 or 403 are reported and returned as BLOCKED together
                // with the parsed error, so callers can inspect it.
                reportHelper().reportIntegrityBlockEvent(errorResponse)
                IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED, errorResponse)
            }
            else -> {
                // Any other failure returns FAIL. A parsed error is reported as a middleware error
                // against the integrity path; otherwise a generic error with code -1 is reported.
                if(errorResponse != null) {
                    // Report middleware error
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        responseBody.code,
                        errorResponse.toBaseError(),
                        "api/v1/mobilevalidation/android/oauth/token",
                    )
                } else {
                    // Generic Error Reporting
                    reportHelper().reportGenericError(
                        remoteConfig,
                        responseBody.code,
                        -1,
                        responseBody.message,
                        ""
                    )
                }

                IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
            }
        }

    }

    /**
     * Maps generateAnonymousToken's boolean to SUCCESS or FAIL. This route never yields BLOCKED,
     * although a 403 inside it still posts to blockObservable.
     */
    fun fallbackAnon(): IntegrityHelpers.OauthResponse {
        return if (generateAnonymousToken()) {
            IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.SUCCESS)
        } else {
            IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
        }
    }

    /**
     * Same mapping for refreshToken, used by refreshTokenIntegrity when fallback applies.
     */
    fun fallbackRefresh(): IntegrityHelpers.OauthResponse {
        return if (refreshToken()) {
            IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.SUCCESS)
        } else {
            IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
        }
    }

    /**
     * Legacy refresh that reads refresh_token and sub from the AccessToken already held in shared
     * preferences. It therefore relies on a token stored by an earlier login, anonymous or refresh
     * call. The new token replaces it on 200, and a 403 signals the block.
     */
    fun refreshToken(): Boolean {

        val body = FormBody.Builder()
            .add("client_id", remoteConfig.clientId)
            .add("refresh_token", remoteConfig.sharedPreference.accessToken.refresh_token)
            .add("grant_type", "refresh_token")
            .add("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .add("platform", "android")
            .add(
                "login-type",
                when {
                    // The form's login-type follows the stored token: a null or empty sub marks an
                    // anonymous session, and anything else marks a member. The login-type header
                    // further down is fixed to member.
                    remoteConfig.sharedPreference.accessToken.sub.isNullOrEmpty() -> "anonymous"
                    else -> "member"
                }
            )
            .build()

        val infos = remoteConfig.sharedPreference.getDeviceId()

        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE


        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("user-agent", remoteConfig.userAgent)
            .header("platform", "android")
            .header("grant-type", "refresh_token")
            .header("app-version", remoteConfig.appVersion)
            .header("login-type", "member")
            .post(
                body
            )
            .build()

        val responseBody = okHttpClient.newCall(request).execute()

        if (responseBody.code == 200) {
            remoteConfig.sharedPreference.setAccessToken(responseBody.body?.string() ?: "")
        } else if(responseBody.code == 403) {
            remoteConfig.blockObservable.postValue(true)
        }
        responseBody.close()
        return responseBody.isSuccessful
    }

    /**
     * Integrity-endpoint refresh that follows the same order of steps as
     * generateAnonymousTokenIntegrity. fallbackRefresh is the legacy route, and the JSON payload
     * carries the stored refresh token.
     */
    fun refreshTokenIntegrity(): IntegrityHelpers.OauthResponse {
        val logging: HttpLoggingInterceptor = HttpLoggingInterceptor()
        if (remoteConfig.debug) logging.level = HttpLoggingInterceptor.Level.BODY
        else logging.level = HttpLoggingInterceptor.Level.NONE

        // Decide if we've got an integrity token
        val integrityStatus = IntegrityHelpers.getIntegrityTokenFromGoogle(
            context,
            okHttpClient,
            remoteConfig
        )

        // Should we try legacy login?
        val shouldFallback =
                        (integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name
                                && (integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)
                                && remoteConfig.allowFallback)


        if (shouldFallback) {
           // Empty or CHALLENGE_FAILED outcomes with fallback allowed refresh through the legacy
           // form request and skip the block check.
           return fallbackRefresh()
        }

        // Should we ever show the block
        if (integrityStatus.token != IntegrityHelpers.Companion.TOKEN_OUTCOMES.FALLBACK.name) {
            IntegrityHelpers.shouldBlock(integrityStatus)
        }
        if (integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_BLOCKED.name
            && !remoteConfig.allowFallback
        ) {
            // Same early exits as the anonymous flow: BLOCKED or FAIL is returned without a
            // request when fallback is disallowed.
            return IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED)
        } else if ((integrityStatus.token.isEmpty() || integrityStatus.token == IntegrityHelpers.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name)
            && !remoteConfig.allowFallback){
            return IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
        }

        val log = IntegrityHelpers.IntegrityRequest(
            integrityToken = integrityStatus.token,
            loginRequest = IntegrityHelpers.LoginRequest(
                clientId = remoteConfig.clientId,
                deviceId = remoteConfig.sharedPreference.getDeviceId() ?: "",
                grantType = "refresh_token",
                platform = "Android",
                userAgent = remoteConfig.userAgent,
                appVersion = remoteConfig.appVersion,
                refreshToken = remoteConfig.sharedPreference.accessToken.refresh_token,
                loginType = "member"
            )
        )

        val infos = remoteConfig.sharedPreference.getDeviceId()

        // Init Request
        var request: Request? = null
        request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "api/v1/mobilevalidation/android/oauth/token")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("user-agent", remoteConfig.userAgent)
            .header("platform", "android")
            .header("grant-type", "refresh_token")
            .header("app-version", remoteConfig.appVersion)
            .header("login-type", "member")
            .post(
                GsonBuilder().create().toJson(log).toRequestBody()
            )
            .build()


        // Execute
        val responseBody = okHttpClient.newCall(request).execute()

        // Store the token on success, ignoring empty or markup responses
        if (responseBody.code == 200) {
            // As on the other integrity paths, only a non-empty body that does not start with '<'
            // replaces the stored token.
            val token = responseBody.body?.string() ?: ""
            if (token.isNotEmpty() && !token.startsWith("<")) {
                remoteConfig.sharedPreference.setAccessToken(token)
            }

        }

        val errorResponse =
            if(responseBody.code == 500 || responseBody.code == 403) responseBody.body?.let { IntegrityHelpers.run { it.parseResponse(IntegrityHelpers.OauthErrorResponse::class.java) } } else null
        responseBody.close()

        return when {
            responseBody.isSuccessful -> {
                IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.SUCCESS)
            }
            (responseBody.code == 500  || responseBody.code == 403) && IntegrityHelpers.getPlayErrorCodes().contains(errorResponse?.errorCode ?: 0) -> {
                reportHelper().reportIntegrityBlockEvent(errorResponse)
                IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED, errorResponse)
            }
            else -> {
                // The let and elvis pair picks the middleware report when an error body was parsed
                // and the generic report otherwise; the result is FAIL either way.
                errorResponse?.let {
                    // Report middleware error
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        responseBody.code,
                        it.toBaseError(),
                        "api/v1/mobilevalidation/android/oauth/token"
                    )
                } ?: reportHelper().reportGenericError(
                    remoteConfig,
                    responseBody.code,
                    -1,
                    responseBody.message,
                    ""
                )
                IntegrityHelpers.OauthResponse(IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL)
            }
        }
    }

    /**
     * Creates the ReportingHelper from remoteConfig on the first call and caches it in
     * reportingHelper. Later calls from every token method then share that one instance unless the
     * field is replaced from outside.
     */
    fun reportHelper(): ReportingHelper {
        if(this.reportingHelper == null)
            this.reportingHelper = ReportingHelper(remoteConfig)
        return reportingHelper!!
    }

}
