/*
 * Adds common client headers and a bearer token to each outgoing OkHttp request, and renews the
 * token when the server rejects it. intercept reads the token from PreferencesHelper, fetching an
 * anonymous one first if none is stored, then sends the request. On 401 or 403 it renews inside a
 * lock through refreshToken or generateAnonymousToken and retries once. Both renewal methods post
 * a form to oauth/token on their own client and store the raw response body, so PreferencesHelper
 * is the state all paths share. Each request sent through the chain is passed to reportForInstana.
 */
package com.pritarel.tma.base.data.remote

import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.utils.sha256

import java.io.IOException

import tracking.EventTracker


import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor

/**
 * apiUrl is joined directly with "oauth/token", so it needs a trailing slash for the token URL to
 * form a separate path segment.
 */
open class AccessTokenInterceptor(
    private val sharedPreference: PreferencesHelper,
    private val extraHeaders: Map<String, String>?,
    private val apiUrl: String,
    private val debug: Boolean,
    private val clientId: String,
    private val anonymousClientId: String,
    private val anonymousSecret: String,
    private val anonymousGrantType: String,
    private val appVersionName: String = "",
    private val userAgent: String = ""
) : Interceptor {

    open fun responseForInstana(request: Request, response: Response) {

    }

    /**
     * Starts a tracking capture with query parameters redacted and only the captured headers, then
     * completes it with the response; if completing throws, the capture is ended as an error, so
     * tracking failures never reach the caller. A null capture means nothing is tracked.
     */
    private fun reportForInstana(request: Request, response: Response) {
        val capture = EventTracker.trackRequest(
            InstanaConstantsAndUtil.redactQueryParams(request.url.toString()),
            InstanaConstantsAndUtil.getCapturedRequestHeaders(request.headers.toMap()),
            2
        )
        if (capture != null) {
            try {
                capture.complete(response)
            } catch (e: Exception) {
                capture.completeWithError(request, e)
            }
        }
    }

    /**
     * Called only after the first authorized attempt, before any renewal, so it sees the original
     * status such as 401.
     */
    open fun reportResponse(headers: Headers, responseCode: Int) {

    }

    /**
     * Posts the anonymous client credentials, device id and a SHA-256 hash of the stored user
     * name; an unset name is hashed as the empty string.
     */
    open fun generateAnonymousToken(): Boolean {
        val body = FormBody.Builder()
            .add("client_id", anonymousClientId)
            .add("client_secret", anonymousSecret)
            .add("grant_type", anonymousGrantType)
            .add("device-id", sharedPreference.getDeviceId() ?: "")
            .add("platform", "android")
            .add("login-type", "anonymous")
            .add("version",appVersionName)
            .add("username-hash", sharedPreference.getUserName().orEmpty().sha256())
            .build()
        val deviceId = sharedPreference.getDeviceId()
        // Full request and response bodies are logged only when debug is set.
        val authClient = HttpLoggingInterceptor().apply {
            if (debug) {
                level = HttpLoggingInterceptor.Level.BODY
            } else {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }

        val client = OkHttpClient.Builder().addInterceptor(authClient).build()

        val request = Request.Builder()
            .header("Content_Type", "application/x-www-form-urlencoded")
            .url("${apiUrl}oauth/token")
            .header("device-id", sharedPreference.getDeviceId() ?: "")
            .header("login-type", if (sharedPreference.accessToken.sub.isNullOrEmpty()) "anonymous" else "member")
            .header("grant-type", anonymousGrantType)
            .header("version", appVersionName)
            .header("platform", "android")
            .header("user-agent", userAgent)
            .header("username-hash", sharedPreference.getUserName().orEmpty().sha256())
            .post(body).build()
        // Runs synchronously on the calling thread, so a network failure throws IOException out of
        // intercept.
        val response = client.newCall(request).execute()
        reportForInstana(request, response)
        // Only a 200 body is stored, but the result is true for any 2xx; a 204, for example,
        // reports success while leaving the old token in place.
        if(response.code == 200) {
           sharedPreference.setAccessToken(response.body?.string() ?: "")
        }
        response.close()
        return response.isSuccessful
    }

    /**
     * Same exchange as generateAnonymousToken, but using the regular client id, the refresh grant
     * and the refresh_token of the stored token.
     */
    open fun refreshToken(): Boolean {
        val body = FormBody.Builder()
            .add("client_id", clientId)
            .add("refresh_token", sharedPreference.accessToken.refresh_token)
            .add("grant_type", "refresh_token")
            .add("device-id", sharedPreference.getDeviceId() ?: "")
            .add("platform", "android")
            .add("login-type", if (sharedPreference.accessToken.sub.isNullOrEmpty()) "anonymous" else "member")
            .add("username-hash", sharedPreference.getUserName().orEmpty().sha256())
            .build()

        val deviceId = sharedPreference.getDeviceId()
        val authClient = HttpLoggingInterceptor().apply {
            if (debug) {
                level = HttpLoggingInterceptor.Level.BODY
            } else {
                level = HttpLoggingInterceptor.Level.NONE
            }
        }

        val client = OkHttpClient.Builder().addInterceptor(authClient).build()

        val request = Request.Builder()
            .header("Content_Type", "application/x-www-form-urlencoded")
            .url("${apiUrl}oauth/token")
            .header("device-id", sharedPreference.getDeviceId() ?: "")
            .header("login-type", if (sharedPreference.accessToken.sub.isNullOrEmpty()) "anonymous" else "member")
            .header("version", appVersionName)
            .header("grant-type", "refresh_token")
            .header("platform", "android")
            .header("user-agent", userAgent)
            .header("username-hash", sharedPreference.getUserName().orEmpty().sha256())
            .post(body).build()
        val response = client.newCall(request).execute()
        reportForInstana(request, response)
        if(response.code == 200) {
            sharedPreference.setAccessToken(response.body?.string() ?: "")
        }
        response.close()
        return response.isSuccessful
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Captured before sending so the 401/403 path can tell whether another thread has already
        // replaced the token.
        val originalAccessToken = sharedPreference.stringAccessToken
        val isMember = sharedPreference.accessToken.sub.orEmpty().isNotEmpty()
        var requestBuilder = request.newBuilder()
            .header("user-agent", userAgent)
            .header("device-id", sharedPreference.getDeviceId() ?: "")
            .header("platform", "android")
            .header("app-version", appVersionName)
            .header("login-type",if(isMember) "member" else "anonymous" )
            .header("version", appVersionName)
            .header("username-hash", sharedPreference.getUserName().orEmpty().sha256())
        // Exact path match: token requests get the common headers and grant_type but no
        // Authorization header, extra headers or renewal handling.
        if (request.url.encodedPath == "/oauth/token") {
            val call = requestBuilder
                .header("grant_type", "password")
                .method(request.method, request.body)
                .build()
            val response = chain.proceed(call)
            reportForInstana(call, response)
            return response
        }
        // With no stored token, an anonymous one is fetched first; if that fails, the request is
        // sent without Authorization and its response returned unchanged.
        if (originalAccessToken.isNullOrEmpty()) {
            if (!generateAnonymousToken()) {
                val call = requestBuilder.build()
                val response = chain.proceed(call)
                reportForInstana(call, response)
                return response // Anonymous token request failed, return the response
            }
        }
        // Read after any fetch above, so a newly generated token is used.
        requestBuilder.header(
            "Authorization",
            String.format("Bearer %s", sharedPreference.accessToken.access_token)
        )
        extraHeaders?.let { headers ->
            for ((key, value) in headers) {
                // addHeader appends, so a key that already exists on the request is sent twice.
                requestBuilder.addHeader(key, value)
            }
        }
        var call = requestBuilder.build()

        var response = chain.proceed(call)
        reportForInstana(call, response)

        reportResponse(response.headers, response.code)

        if (response.code == 401 || response.code == 403) {
            // The body can be read only once, so it is kept here for reuse in the code 600
            // response below.
            val cleanBody = response.body?.string().orEmpty()

            // Serializes renewal: a thread waiting here sees a token changed by another thread,
            // skips renewal and simply retries.
            synchronized(this) {
                val newAccessToken = sharedPreference.stringAccessToken
                if (newAccessToken == originalAccessToken) {
                    // The value is true when renewal failed: with no refresh token an anonymous
                    // token is requested, otherwise a refresh is attempted.
                    val isRefreshed = if (sharedPreference.accessToken.refresh_token.isNullOrEmpty()) {
                        !generateAnonymousToken()
                    } else {
                        !refreshToken()
                    }
                    if (isRefreshed) {
                        // Clearing the token makes the next request fetch a new anonymous token at
                        // the empty-token check.
                        sharedPreference.setAccessToken("")
                        return Response.Builder()
                            .code(600) // signals that the token could not be renewed
                            .protocol(response.protocol)
                            .message(response.message)
                            .body(cleanBody.toResponseBody(response.body?.contentType()))
                            .request(chain.request())
                            .build()
                    }
                }
                // Retries exactly once with whatever token is now stored; this second response
                // skips reportResponse and the redirect rewrite.
                call = call
                    .newBuilder()
                    .header(
                        "Authorization",
                        String.format("Bearer %s", sharedPreference.accessToken.access_token)
                    )
                    .build()
                response = chain.proceed(call)
                reportForInstana(call, response)

                return response
            }
        }
        // Redirect responses are returned as code 200 with their body and message, bound to the
        // original request.
        return if (response.isRedirect) {
            Response.Builder()
                .code(200)
                .protocol(response.protocol)
                .message(response.message)
                .body(response.body)
                .request(chain.request())
                .build()
        } else {
            response
        }
    }
}
