/*
 * Gets a Play Integrity token for the device in a blocking style, and supplies the request and
 * response models and error-name lookups used around it. getIntegrityTokenFromGoogle first posts
 * the device id to the backend challenge endpoint through getIntegrityChallenge. Depending on that
 * result it returns a stored token, a blocked or fallback outcome, or asks the Play Integrity API
 * for a token with a nonce built from the device id and the challenge. The outcome comes back as a
 * TokenResponse whose token is a real token, an empty string or a TOKEN_OUTCOMES name, which
 * shouldBlock then judges. Tokens, failures and reports are written into RemoteConfig's
 * preferences, observables and ReportingHelper as side effects.
 */
package com.pritarel.tma.base.data.remote

import android.content.Context
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.BaseError
import java.sql.Timestamp
import java.util.concurrent.CountDownLatch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * Keeps no state of its own; the working functions sit in the companion object, and the nested
 * classes carry data to and from Gson.
 */
class IntegrityHelpers {

    /**
     * token is either a real integrity token, an empty string when none was obtained, or a
     * TOKEN_OUTCOMES name used as a marker; errorCode carries a Play error code or 0.
     */
    data class TokenResponse(var token: String = "", var errorCode: Int = 0)

    companion object {
        /**
         * Returns true only when fallback is not allowed and the token is empty or equals the
         * CHALLENGE_FAILED name. For example, "" gives true, "CHALLENGE_BLOCKED" and "FALLBACK"
         * give false, and any token gives false once allowFallback is true.
         */
        fun shouldBlock(integrityToken: TokenResponse, allowFallback: Boolean = false): Boolean {
            return !allowFallback && (
                    integrityToken.token.isEmpty() || integrityToken.token == TOKEN_OUTCOMES.CHALLENGE_FAILED.name
                    )
        }

        /**
         * These names are stored as plain strings in TokenResponse.token and
         * IntegrityChallengeResult.integrityChallenge, so checks compare against .name rather than
         * the enum value.
         */
        enum class TOKEN_OUTCOMES {
            FALLBACK,
            CHALLENGE_BLOCKED,
            CHALLENGE_FAILED
        }

        /**
         * Values that OauthResponse.responseCode can take.
         */
        enum class OAUTH_RESPONSE_CODE {
            SUCCESS,
            BLOCKED,
            FAIL,
            FALLBACK,
            RADWARE
        }

        /**
         * Blocking call that makes a synchronous HTTP request and waits on a latch, so it must run
         * off the main thread. A network failure in the challenge request is thrown by OkHttp and
         * is not caught here. Checks run in order: no challenge, stored token, blocked, fallback,
         * then the Play request.
         */
        fun getIntegrityTokenFromGoogle(context: Context, okHttpClient: OkHttpClient, remoteConfig: RemoteConfig, secondTry: Boolean = false): TokenResponse {
            // Here we generate the challenge request
            val integrityChallenge = getIntegrityChallenge(okHttpClient, remoteConfig)
                ?: return TokenResponse(TOKEN_OUTCOMES.CHALLENGE_FAILED.name, 0)

            // A token is already stored in the shared preferences
            if (integrityChallenge.isTokenAvailable) {
                // Returns whatever token the preferences hold, or an empty string, which
                // shouldBlock treats as blocking.
                return TokenResponse(remoteConfig.sharedPreference.integrityToken ?: "", 0)
            }

            // Here we check if the challenge request is blocked
            if (integrityChallenge.isDeviceThrottle == true || integrityChallenge.integrityChallenge == TOKEN_OUTCOMES.CHALLENGE_BLOCKED.name) {
                // Throttle flags and blocked markers both end here, including the result that
                // getIntegrityChallenge builds itself for HTTP 429 and 403.
                return TokenResponse(TOKEN_OUTCOMES.CHALLENGE_BLOCKED.name, 0)
            }

            // Here we check if we need to use the fallback
            if (integrityChallenge.useFallback == true) {
                return TokenResponse(TOKEN_OUTCOMES.FALLBACK.name, 0)
            }

            // The nonce is "deviceId/challenge" in URL-safe Base64 with no padding; with a null
            // device id the text becomes "null/challenge".
            val nonce =
                encodeValue("${remoteConfig.sharedPreference.getDeviceId()}/${integrityChallenge.integrityChallenge}")
            var resultToken = ""
            var resultCode = 0
            var serviceError = false
            // The three vars above are written inside the listeners and read after the latch
            // releases.
            val integrityManager = IntegrityManagerFactory.create(context)
            // Request the integrity token by providing a nonce.
            val doneSignal = CountDownLatch(1)

            val integrityTokenResponse: Task<IntegrityTokenResponse> =
                integrityManager.requestIntegrityToken(
                    IntegrityTokenRequest.builder()
                        .setNonce(nonce)
                        .setCloudProjectNumber(remoteConfig.cloudProjectNumber)
                        .build()
                )

            // Both listeners fire on failure; this one releases the latch on success or cancellation.
            integrityTokenResponse.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    resultToken = task.result.token()
                    // Each token received is saved, so a later call that finds isTokenAvailable
                    // can return it from preferences.
                    remoteConfig.sharedPreference.setIntegrityToken(resultToken)
                } else if (task.exception != null && task.exception is IntegrityServiceException) {
                    val googleErrorCode = (task.exception as IntegrityServiceException).errorCode
                    resultCode = googleErrorCode
                    // retry once on transient service errors
                    if (!secondTry && (googleErrorCode == -12 || googleErrorCode == -100 || googleErrorCode == -3)) {
                        serviceError = true
                    }
                }
                if (task.exception == null) doneSignal.countDown()
            }
            integrityTokenResponse.addOnFailureListener { task ->
                // update retry flag only when it is service error
                if (task is IntegrityServiceException) {
                    val googleErrorCode = task.errorCode
                    resultCode = googleErrorCode
                    // Same retry rule as the complete listener, so a retryable first failure is
                    // neither reported nor posted as an error.
                    if (!secondTry && (googleErrorCode == -12 || googleErrorCode == -100 || googleErrorCode == -3)) {
                        serviceError = true
                    } else {
                        // send error event
                        resultCode = -100
                        remoteConfig.let {
                            ReportingHelper(it).reportIntegrityTokenNotRetrieved(integrityChallenge, task, googleErrorCode)
                        }
                        // signal the error
                        remoteConfig.integrityErrorObservable.postValue(true)
                        // keep the latest exception on the remote config
                        remoteConfig.tokenException = task
                        task.message
                    }
                } else {
                    // A failure that is not an IntegrityServiceException leaves resultCode at 0
                    // and resultToken empty, but is still reported and signalled.
                    remoteConfig.let {
                        // send error event
                        ReportingHelper(it).reportIntegrityTokenNotRetrieved(integrityChallenge, task)
                    }
                    // signal the error
                    remoteConfig.integrityErrorObservable.postValue(true)
                    // keep the latest exception on the remote config
                    remoteConfig.tokenException = task
                }
                // This is the only countdown on failure, because the complete listener counts down
                // only when there is no exception.
                doneSignal.countDown()
            }
            // Blocks until a listener counts down. Play Tasks listeners added without
            // an executor run on the main thread, so calling this from the main thread would never
            // return.
            doneSignal.await()

            if (serviceError) {
                // The retry passes secondTry as true, so the flag cannot be set again and there is
                // at most one retry; it also fetches a fresh challenge from the backend.
                return getIntegrityTokenFromGoogle(context, okHttpClient, remoteConfig, true)
            }

            if (integrityChallenge.useFallback == true) {
                return TokenResponse(TOKEN_OUTCOMES.FALLBACK.name, 0)
            }

            // On failure this returns an empty token with the recorded code, which shouldBlock
            // treats as blocking.
            return TokenResponse(resultToken, resultCode)
        }

        /**
         * Returns the parsed challenge on HTTP success, a built CHALLENGE_BLOCKED result for 429
         * or 403, and null for any other status or an unparsable success body. Callers turn null
         * into CHALLENGE_FAILED.
         */
        fun getIntegrityChallenge(
            okHttpClient: OkHttpClient,
            remoteConfig: RemoteConfig
        ): IntegrityChallengeResult? {

            val requestPost = IntegrityTokenRequestPost(remoteConfig.sharedPreference.getDeviceId().orEmpty())
            requestPost.toString()

            val deviceId = remoteConfig.sharedPreference.getDeviceId()
            // The path is appended directly to apiUrl, so apiUrl has to end with a slash.
            val requestBuilder = Request.Builder()
                .url("${remoteConfig.apiUrl}api/v1/mobilevalidation/android/challenge")
                .header("device-id", deviceId.orEmpty())
                .header("user-agent", remoteConfig.userAgent)
                .header("platform", "Android")
                .header("Content-Type", "application/json")
                .header("app-version", remoteConfig.appVersion)

            // Serialises to {"deviceUuid": id, "platform": "Android"}, with an empty deviceUuid
            // when no device id is stored.
            val json = GsonBuilder().create().toJson(requestPost)
            val responseBody = json.toRequestBody()
            val response =
                okHttpClient.newCall(requestBuilder.post(responseBody).build()).execute()

            return if (response.isSuccessful) {
                val integrityChallengeResult = response.body?.parseResponse(IntegrityChallengeResult::class.java)
                if (integrityChallengeResult?.isDeviceThrottle == true) {
                    // A throttled device is also signalled through blockObservable and reported
                    // before the result is returned, and the caller then turns it into
                    // CHALLENGE_BLOCKED.
                    remoteConfig.blockObservable.postValue(true)
                    ReportingHelper(remoteConfig).reportIntegrityChallengeFailed(remoteConfig, true)
                }
                integrityChallengeResult
            } else if (response.code == 429 ||
                response.code == 403) {
                // This branch never reads the body, so it is closed explicitly to release the
                // connection.
                response.body?.close()
                ReportingHelper(remoteConfig).reportIntegrityChallengeFailed(remoteConfig, true)
                // Positional fields: challenge set to the blocked marker, no stored token, no
                // expiry, and device throttled.
                IntegrityChallengeResult(TOKEN_OUTCOMES.CHALLENGE_BLOCKED.name, false, null, true)
            } else {
                // The error body is parsed as BaseError when possible; otherwise a generic error
                // with the HTTP status and message is reported.
                val baseError = response.body?.parseResponse(BaseError::class.java)
                baseError?.let {
                    ReportingHelper(remoteConfig).reportMiddlewareError(remoteConfig, response.code, it, "api/v1/mobilevalidation/android/challenge")
                } ?: run {
                    ReportingHelper(remoteConfig).reportGenericError(remoteConfig, response.code, -1, response.message, "")
                }
                null
            }

        }

        /**
         * Reads the whole body with string(), which consumes and closes it, so it can be parsed
         * only once. Any exception, including malformed JSON, gives null, and Gson also returns
         * null for an empty body.
         */
        fun <T> ResponseBody.parseResponse(clazz: Class<T>): T? {
            return try {
                val json = this.string()
                return Gson().fromJson(json, clazz)
            } catch (ex: Exception) {
                null
            }
        }

        /**
         * Example: "ab" encodes to "YWI", because NO_PADDING drops the trailing "=" that standard
         * Base64 would add. URL_SAFE uses "-" and "_" in place of "+" and "/".
         */
        private fun encodeValue(value: String): String {
            val bytes = value.toByteArray()
            val base64 = Base64.encode(bytes, Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)
            return String(base64)
        }

        //=====================================================
        // PLAY CONNECTIVITY
        //=====================================================

        // Client related errors
        private val NO_NETWORK = 1501
        private val INSTALL_PLAY_SERVICES = 1502
        private val INSTALL_PLAY_STORE = 1503
        private val INSTALL_OR_UPDATE_PLAY_SERVICES = 1504
        private val INSTALL_OR_UPDATE_PLAY_STORE = 1505
        private val UPDATE_PLAY_SERVICES = 1506
        private val UPDATE_PLAY_STORE = 1507
        private val LOG_IN_TO_PLAY_STORE = 1508

        /**
         * These getters expose the private client error constants above as function calls,
         * returning each value unchanged.
         */
        fun getNO_NETWORK() = NO_NETWORK

        fun getINSTALL_PLAY_SERVICES() = INSTALL_PLAY_SERVICES

        fun getINSTALL_PLAY_STORE() = INSTALL_PLAY_STORE

        fun getINSTALL_OR_UPDATE_PLAY_SERVICES() = INSTALL_OR_UPDATE_PLAY_SERVICES

        fun getINSTALL_OR_UPDATE_PLAY_STORE() = INSTALL_OR_UPDATE_PLAY_STORE

        fun getUPDATE_PLAY_SERVICES() = UPDATE_PLAY_SERVICES

        fun getUPDATE_PLAY_STORE() = UPDATE_PLAY_STORE

        fun getLOG_IN_TO_PLAY_STORE() = LOG_IN_TO_PLAY_STORE

        /**
         * Maps Play error codes to readable names; both -1 and -15 give
         * PLAY_SERVICES_VERSION_OUTDATED, and any unlisted code gives UNKNOWN_ERROR.
         */
        fun nameForPlayErrorCode(errorCode: Int): String {
            return when (errorCode) {
                0 -> "NO_ERROR"
                -2 -> "PLAY_STORE_NOT_FOUND"
                -3 -> "NETWORK_ERROR"
                -100 -> "INTERNAL_ERROR"
                -1, -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
                -14 -> "PLAY_STORE_VERSION_OUTDATED"
                -6 -> "PLAY_SERVICES_NOT_FOUND"
                -4 -> "PLAY_STORE_ACCOUNT_NOT_FOUND"
                -5 -> "APP_NOT_INSTALLED"
                -7 -> "APP_UID_MISMATCH"
                -8 -> "TOO_MANY_REQUESTS"
                -9 -> "CANNOT_BIND_TO_SERVICE"
                -10 -> "NONCE_TOO_SHORT"
                -11 -> "NONCE_TOO_LONG"
                -12 -> "GOOGLE_SERVER_UNAVAILABLE"
                -13 -> "NONCE_IS_NOT_BASE64"
                -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
                else -> "UNKNOWN_ERROR"
            }
        }

        //=====================================================
        // PLAY INTEGRITY
        //=====================================================
        private val playErrorCodes = listOf(
            10051,
            10052,
            10053,
            10054,
            10055,

            10070,
            10071,
            10072,
            10073,
            10074,
            10075,

            10099,

            10051,
            10052,
            10053,
            10054,
            10055,

            10056,
            10057,
            10058,
            10059,
            10060,
            10061,
            10062,
            10090
        )

        /**
         * Returns the list defined above without copying or sorting it.
         */
        fun getPlayErrorCodes(): List<Int> = playErrorCodes

        /**
         * Only twelve codes have names here; other codes from playErrorCodes, such as 10056 to
         * 10062 and 10090, fall through to UNKNOWN_ERROR.
         */
        fun nameForIntegrityErrorCode(errorCode: Int): String {
            return when (errorCode) {
                10051 -> "INTEGRITY_APP_INVALID"
                10052 -> "INTEGRITY_DEVICE_INVALID"
                10053 -> "INTEGRITY_LICENSE_INVALID"
                10054 -> "INTEGRITY_PACKAGE_NAME_INVALID"
                10055 -> "INTEGRITY_INVALID_PLAY_INTEGRITY_RESPONSE"
                10099 -> "INTEGRITY_GENERAL_ERROR"
                10070 -> "BACKEND_INTEGRITY_INVALID_NONCE"
                10071 -> "BACKEND_INTEGRITY_DEVICE_IS_THROTTLED"
                10072 -> "BACKEND_INTEGRITY_DEVICE_NOT_REGISTERED"
                10073 -> "BACKEND_INTEGRITY_DEVICE_CHALLENGE_MISMATCH"
                10074 -> "BACKEND_INTEGRITY_INVALID_NONCE_DATA"
                10075 -> "BACKEND_INTEGRITY_TOKEN_IS_VALIDATED"
                else -> "UNKNOWN_ERROR"
            }
        }

        /**
         * Completion handler that writes its results into Ref holders so the caller's captured
         * locals change. On success it stores the token in result and in preferences; this needs
         * task.result to be an IntegrityTokenResponse, or the cast throws. On an
         * IntegrityServiceException it stores the code in counter.
         */
        fun onRemoteConfigComplete(result: kotlin.jvm.internal.Ref.ObjectRef<Object?>, config: RemoteConfig, counter: kotlin.jvm.internal.Ref.IntRef, fetchAllowed: Boolean, success: kotlin.jvm.internal.Ref.BooleanRef, latch: CountDownLatch, task: Task<Any?>) {
            if (task.isSuccessful) {
                val token = (task.result as IntegrityTokenResponse).token()
                result.element = token as Object
                config.sharedPreference.setIntegrityToken(token)
            } else if (task.exception is IntegrityServiceException) {
                counter.element = (task.exception as IntegrityServiceException).errorCode
                // success becomes true only when fetchAllowed is false and the code is one of the
                // three retryable ones, matching the retry rule in getIntegrityTokenFromGoogle.
                if (!fetchAllowed && (counter.element == -12 || counter.element == -100 || counter.element == -3)) success.element = true
            }
            // Counts down on every outcome, success, service error or other failure, so a waiting
            // caller is always released.
            latch.countDown()
        }
    }

    private fun <T> ResponseBody.parseResponse(clazz: Class<T>): T? {
        return try {
            val json = this.string()
            return Gson().fromJson(json, clazz)
        } catch (ex: Exception) {
            null
        }
    }

    data class OauthResponse(
        var responseCode: OAUTH_RESPONSE_CODE,
        var error: OauthErrorResponse? = null,
    )

    /**
     * Error payload whose nullable text fields are converted to a BaseError.
     */
    data class OauthErrorResponse(
        var errorCode: Int = 0,
        var errorMessage: String = "",
        val traceId: String? = "",
        var message: String? = "",
        var detailedMessage: String? = ""
    ) {
        /**
         * Turns a null message or detailedMessage into an empty string and passes traceId on
         * unchanged, even when it is null; errorMessage is not carried into the BaseError.
         */
        fun toBaseError(): BaseError {
            return BaseError(
                this.errorCode,
                this.message.orEmpty(),
                this.detailedMessage.orEmpty(),
                traceId
            )
        }
    }

    /**
     * JSON body pairing an integrity token with the nested login request under the names given in
     * SerializedName.
     */
    data class IntegrityRequest(
        @SerializedName("integrityToken") val integrityToken: String,
        @SerializedName("loginRequest")
        val loginRequest: LoginRequest,
    )

    /**
     * Gson leaves out null fields by default, so optional credentials that stay at their null
     * defaults are absent from the JSON. type defaults to an empty string, so it is sent unless
     * set to null.
     */
    data class LoginRequest(
        @SerializedName("client_id") val clientId: String?,
        @SerializedName("client_secret") val clientSecret: String? = null,
        @SerializedName("device_id") val deviceId: String?,
        @SerializedName("grant_type") val grantType: String?,
        @SerializedName("platform") val platform: String?,
        @SerializedName("user_agent") val userAgent: String?,
        @SerializedName("app_version") val appVersion: String?,
        @SerializedName("refresh_token") val refreshToken: String? = null,
        @SerializedName("username") val userName: String? = null,
        @SerializedName("password") val password: String? = null,
        @SerializedName("login_type") val loginType: String?,
        @SerializedName("type") val type: String? = "",
    )

    data class IntegrityTokenRequestPost(
        @SerializedName("deviceUuid") val deviceUUID: String,
        @SerializedName("platform") val platform: String = "Android"
    )

    /**
     * Every parameter has a default, so Kotlin generates a no-argument constructor and Gson keeps
     * these defaults for fields missing from the response. The nullable flags are always tested
     * with == true, so null counts as false.
     */
    data class IntegrityChallengeResult(
        @SerializedName("integrityChallenge") var integrityChallenge: String? = "",

        @SerializedName("isTokenAvailable") var isTokenAvailable: Boolean = false,

        @SerializedName("throttleExpiration") var throttleExpiration: Timestamp? = null,
        @SerializedName("isDeviceThrottle") var isDeviceThrottle: Boolean? = null,
        @SerializedName("useFallback") var useFallback: Boolean? = null,
    )
}
