/*
 * Adds authentication and device headers to outgoing OkHttp requests and recovers from rejected
 * tokens. intercept reads the stored access token and, when it is empty, gets an anonymous token
 * through AuthManager, using either Play Integrity attestation or the plain grant, as RemoteConfig
 * selects. It then decorates the request and sends it. After a 401 or 403 it either passes a
 * challenge body through as a 200, or refreshes the token under a lock and retries once. Most
 * forwarded responses go through checkResponse, which tracks an event for each
 * kerberos-assessment-id header. provideAuthManager must be called before intercept reaches a path
 * that uses authManager.
 */
package com.pritarel.tma.base.data.remote

import com.pritarel.tma.base.utils.sha256
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import reporting.EventTracker

open class AccessTokenInterceptorV2(
    val extraHeaders: Map<String, String>?, val remoteConfig: RemoteConfig
) : Interceptor {
    /**
     * Set only through provideAuthManager, so reading it earlier throws
     * UninitializedPropertyAccessException. intercept reads it only when a token must be generated
     * or refreshed.
     */
    private lateinit var authManager: AuthManager
    var reportingHelper: ReportingHelper? = null

    fun provideAuthManager(authManager: AuthManager) {
        this.authManager = authManager
    }

    /**
     * Creates the helper from remoteConfig on first use and reuses it afterwards. A value assigned
     * to reportingHelper from outside is used instead.
     */
    fun reportHelper(): ReportingHelper {
        if (reportingHelper == null) reportingHelper = ReportingHelper(remoteConfig)
        return reportingHelper!!
    }

    /**
     * For each kerberos-assessment-id header, a status from 401 to 499 is tracked as a block event
     * and any other status, including 2xx and 5xx, as a report event. Exceptions from building or
     * tracking the event are swallowed, so reporting does not change the response.
     */
    private fun checkResponse(response: Response) {
        val headers = response.headers
        if (headers.size > 0) {
            for (header in headers) {
                if (header.first == "kerberos-assessment-id") {
                    try {
                        if (response.code in 401..499) EventTracker.track(reportHelper().getKerberosBlockEvent(header.second))
                        else EventTracker.track(reportHelper().getKerberosReportEvent(header.second))
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // A null stored token is treated like an empty one, which leads to anonymous token
        // generation below.
        var token = remoteConfig.sharedPreference.stringAccessToken ?: ""

        // Make sure a token like <INSERT TOKEN HERE> is not used
        if (token.isNotEmpty() && token.contains("<")) {
            // Clear just accestoken so that if it is not needed on the refresh call you remove it this way
            remoteConfig.sharedPreference.setAccessToken("")
            // Clearing the local copy as well sends a protected request into the empty-token
            // branch, so a fresh anonymous token is fetched for it.
            token = ""
        }

        // The builder starts from the original request, so its existing headers are kept and the
        // headers below are added or replaced.
        val builder: Request.Builder = request.newBuilder()

        // Token endpoints, the challenge endpoint and content paths skip the extra headers and the
        // refresh logic. The exceptions are content/configuration and content/localizations, which
        // are handled like API calls. For example, /content/home is excluded but
        // /content/configuration/app is not.
        if (request.url.encodedPath != "/oauth/token" && request.url.encodedPath != "/api/v1/mobilevalidation/android/challenge" && request.url.encodedPath != "/api/v1/mobilevalidation/android/oauth/token"
            && (!request.url.encodedPath.contains("/content/") || request.url.encodedPath.contains(
                "/content/configuration"
            ) || request.url.encodedPath.contains("/content/localizations"))
        ) {
            // First check if we need to get anonymous access token
            if (token.isEmpty()) {
                // Without Play Integrity, a failed anonymous grant sends the original request with
                // none of the headers below.
                if (!remoteConfig.usePlayIntegrity) {
                    if (!authManager.generateAnonymousToken()) {
                        val response = chain.proceed(request)
                        checkResponse(response)
                        return response
                    }
                } else {
                    // FAIL retries with the plain grant only when allowFallback is set. FALLBACK,
                    // or BLOCKED with allowFallback, uses the plain grant. BLOCKED without
                    // fallback posts true to blockObservable and still goes on to build the
                    // request with whatever token is stored.
                    val attestationResponse = authManager.generateAnonymousTokenIntegrity()
                    if (attestationResponse.responseCode == IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FAIL) {
                        if (!remoteConfig.allowFallback) {
                            return chain.proceed(request)
                        }
                        if (!authManager.generateAnonymousToken()) {
                            return chain.proceed(request)
                        }
                    } else if (attestationResponse.responseCode == IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.FALLBACK || (attestationResponse.responseCode == IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED && remoteConfig.allowFallback)) {
                        if (!authManager.generateAnonymousToken()) {
                            return chain.proceed(request)
                        }
                    } else {
                        if (attestationResponse.responseCode == IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED) {
                            remoteConfig.blockObservable.postValue(true)
                        }
                    }

                }
            }

            builder.header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            builder.header("platform", "android")
            builder.header("user-agent", remoteConfig.userAgent)
            builder.header("app-version", remoteConfig.appVersion)
            // A non-empty personId on the stored token marks a signed-in member, the same rule
            // RemoteConfig.defaultHeaderMap uses.
            val loginType = if (remoteConfig.sharedPreference.accessToken.personId.isNotEmpty()) "member" else "anonymous"
            builder.header("login-type", loginType)

            if (loginType == "member") {
                // Only the SHA-256 hash of the user name is sent, and a missing name is hashed as
                // an empty string.
                builder.header("username-hash", remoteConfig.sharedPreference.getUserName().orEmpty().sha256())
            }


            // The token object is read from preferences again here, after any anonymous grant
            // above, rather than taken from the local token string.
            builder.addHeader(
                "Authorization", java.lang.String.format(
                    "Bearer %s", remoteConfig.sharedPreference.accessToken.access_token
                )
            )

            // addHeader appends, so an extra header whose name is already set above is sent twice.
            extraHeaders?.forEach { (key, value) ->
                builder.addHeader(key, value)
            }

            // Add the modified request to the chain
            val response = chain.proceed(builder.build())
            checkResponse(response)
            if (response.code == 401 || response.code == 403) {
                // if we are using PerimeterX, we don't want to refresh the token
                // Make sure this is not a PX challenge
                var isBlocked = false
                var blockedResponse: Response? = null
                var responseString: String? = null
                // string() reads the whole body, so responseString keeps its text for the 600
                // response built further down.
                val peekBody: ResponseBody? = response.body
                if (peekBody != null) {
                    responseString = peekBody.string()
                    if (responseString.contains("px_error")) {
                        isBlocked = true
                        // A body containing px_error is returned as a 200 with the same text, so
                        // callers handle the challenge and no token refresh happens.
                        blockedResponse = Response.Builder()
                            .code(200)
                            .protocol(response.protocol)
                            .message(response.message)
                            .body(
                                responseString.toResponseBody("application/json".toMediaType())
                            )
                            .request(chain.request())
                            .build()
                    }
                }

                if (isBlocked && blockedResponse != null) {
                    return blockedResponse
                }

                // Locking on the interceptor lets only one thread refresh at a time. A thread that
                // enters after another has stored a different token skips the refresh and goes
                // straight to the retry.
                synchronized(this) {
                    val newToken = remoteConfig.sharedPreference.stringAccessToken

                    // Refresh only if no other thread has refreshed the access token meanwhile.
                    if (newToken == token) {

                        // With Play Integrity on, an empty refresh_token marks an anonymous
                        // session, so a new attested anonymous token is requested instead of a
                        // refresh.
                        var attestationResponse: IntegrityHelpers.OauthResponse? = null
                        if (remoteConfig.usePlayIntegrity) {
                            if (remoteConfig.sharedPreference.accessToken.refresh_token.isEmpty()) {
                                attestationResponse = authManager.generateAnonymousTokenIntegrity()
                            } else {
                                attestationResponse = authManager.refreshTokenIntegrity()
                            }
                        }

                        var refreshed = false
                        // The plain grant or refresh runs when Play Integrity is off, or when
                        // attestation returned BLOCKED and fallback is allowed.
                        if (!remoteConfig.usePlayIntegrity ||
                            (remoteConfig.usePlayIntegrity && attestationResponse?.responseCode == IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.BLOCKED
                                    && remoteConfig.allowFallback)
                        ) {
                            refreshed = if (remoteConfig.sharedPreference.accessToken.refresh_token.isEmpty()) {
                                authManager.generateAnonymousToken()
                            } else {
                                authManager.refreshToken()
                            }
                        }

                        // The retry is abandoned only if attestation did not return SUCCESS and no
                        // plain refresh succeeded. For example, with Play Integrity off,
                        // attestationResponse is null, so the result depends on refreshed alone.
                        if (attestationResponse?.responseCode != IntegrityHelpers.Companion.OAUTH_RESPONSE_CODE.SUCCESS && !refreshed) {
                            // Refresh Failed. Clear accessToken.
                            remoteConfig.sharedPreference.setAccessToken("")

                            // Code 600 lies outside the standard HTTP status range, so callers can
                            // tell a failed refresh from a server reply. The original error body
                            // text is carried over.
                            return Response.Builder()
                                .code(600)
                                .protocol(response.protocol)
                                .message(response.message)
                                .body(responseString?.toResponseBody(peekBody?.contentType()))
                                .request(chain.request())
                                .build()
                        }
                    }

                    // Add the modified request to the chain.
                    builder.header(
                        "Authorization",
                        String.format(
                            "Bearer %s", remoteConfig.sharedPreference.accessToken.access_token
                        )
                    )

                    // The retry happens once, and a second 401 or 403 is returned unchanged.
                    val newResponse = chain.proceed(builder.build())
                    checkResponse(newResponse)
                    return newResponse
                }
            } else if (response.isRedirect) {
                // A redirect is relabelled as a 200 carrying the same body, so callers receive it
                // as a successful response.
                return Response.Builder()
                    .code(200)
                    .protocol(response.protocol)
                    .message(response.message)
                    .body(response.body)
                    .request(chain.request())
                    .build()
            }

            // If everything went right, return the intercepted response.
            return response
        }

        // Excluded paths get only the Authorization header, even when the stored token is empty.
        builder.addHeader(
            "Authorization",
            java.lang.String.format(
                "Bearer %s", remoteConfig.sharedPreference.accessToken.access_token
            )
        )

        val response = chain.proceed(builder.build())
        checkResponse(response)
        return response
    }
}
