/*
 * Obtains a device attestation verdict from the middleware: it fetches a challenge, turns it into
 * the nonce of a Play Integrity token request, and posts the resulting token back for
 * verification. If token retrieval fails with a code in captchaFallbackErrors while
 * remoteConfig.allowCaptchaFallback is set, or if the caller passes ignoreGoogle, a captcha is
 * shown instead and its ticket is verified at a separate endpoint. Every step is synchronous: HTTP
 * calls execute on the caller's thread, and the asynchronous Play and captcha callbacks are
 * awaited with CountDownLatch, so generateToken has to run on a background thread. Failures are
 * reported through ReportingHelper, and a retrieved Play token is also stored in sharedPreference.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import android.content.Context
import com.google.android.play.core.integrity.IntegrityManagerFactory
import com.google.android.play.core.integrity.IntegrityServiceException
import com.google.android.play.core.integrity.IntegrityTokenRequest
import com.google.android.play.core.integrity.IntegrityTokenResponse
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.google.gson.GsonBuilder
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.ReportingHelper
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.CAPTCHA_FALLBACK
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.CHALLENGE_OUTCOMES
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.captchaFallbackErrors
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.encodeValue
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.parseResponseV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.Companion.retryableErrorCodes
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.IntegrityChallengeRequestV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.IntegrityChallengeResponseV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.IntegrityTokenResponseV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.VerifyCaptchaRequestV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.VerifyTokenErrorResponseV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.VerifyTokenRequestV3
import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3.VerifyTokenResponseV3
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaAssistant
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaCompletionListener
import com.pritarel.tma.base.data.remote.accesstoken.captcha.CaptchaResponse
import com.pritarel.tma.base.models.BaseError
import java.net.NetworkInterface
import java.util.Collections
import java.util.concurrent.CountDownLatch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The only mutable member is the lazily created reportingHelper; each generateToken call builds
 * its own requests, latches and result flags.
 */
class IntegrityManagerV3(
    val context: Context,
    val extraHeaders: Map<String, String>?,
    val remoteConfig: RemoteConfig,
    val okHttpClient: OkHttpClient,
    val captchaAssistant: CaptchaAssistant
) {

    /**
     * Created by reportHelper and reused by the two verification methods, while the challenge and
     * Google-token paths construct a fresh ReportingHelper for each report.
     */
    private var reportingHelper: ReportingHelper? = null
    private fun debugLog(output: String) {
        remoteConfig.debug
    }

    /**
     * Creates the helper on the first call and returns that same instance on later calls.
     */
    private fun reportHelper(): ReportingHelper {
        if (reportingHelper == null) {
            reportingHelper = ReportingHelper(remoteConfig)
        }
        return reportingHelper!!
    }

    /**
     * Posts the device id to the challenge endpoint and returns the parsed challenge. A 403 is not
     * retried: it is reported and turned into a CHALLENGE_BLOCKED outcome. Any other failure is
     * retried once with secondTry = true, and only the second failure is reported, so null comes
     * back from the retry. The result also stays null when a successful response has no body.
     */
    private fun retrieveChallengeFromMiddleware(secondTry: Boolean = false): IntegrityChallengeResponseV3? {
        // A missing device id is sent as an empty string, both in this body and in the device-id
        // header.
        val challengeRequest = IntegrityChallengeRequestV3(remoteConfig.sharedPreference.getDeviceId() ?: "")
        val request = Request.Builder()
            .url(remoteConfig.apiUrl + "api/v2/mobilevalidation/android/challenge")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("user-agent", remoteConfig.userAgent)
            .header("platform", "Android")
            .header("Content-Type", "application/json")
            .header("app-version", remoteConfig.appVersion)
            .post(GsonBuilder().create().toJson(challengeRequest).toRequestBody(null))
            .build()
        // Runs synchronously on the calling thread and has no catch, so an IOException from the
        // call reaches the caller of generateToken.
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        var responseData: IntegrityChallengeResponseV3? = null
        if (response.isSuccessful) {
            response.body
                ?.let {
                    responseData = parseResponseV3(it, IntegrityChallengeResponseV3::class.java)
                }
        } else {
            if (response.code == 403) {
                ReportingHelper(remoteConfig).reportIntegrityChallengeFailedV3(remoteConfig, true)
                responseData = IntegrityChallengeResponseV3(CHALLENGE_OUTCOMES.CHALLENGE_BLOCKED.name)
            } else {
                // The error body is parsed on both attempts but is used only for the report made
                // on the second one.
                var errorResponse: BaseError? = null
                response.body?.let {
                    errorResponse = parseResponseV3(it, BaseError::class.java)
                }
                if (!secondTry) {
                    responseData = retrieveChallengeFromMiddleware(true)
                } else {
                    if (errorResponse != null) {
                        ReportingHelper(remoteConfig).reportMiddlewareError(
                            remoteConfig,
                            response.code,
                            errorResponse!!,
                            "api/v2/mobilevalidation/android/challenge"
                        )
                    } else {
                        ReportingHelper(remoteConfig).reportGenericError(
                            remoteConfig,
                            response.code,
                            -1,
                            response.message,
                            "",
                            path = "api/v2/mobilevalidation/android/challenge"
                        )
                    }
                }
            }
        }
        // Reached on every branch, including after the nested retry returns, so each attempt
        // closes its own response.
        response.close()
        return responseData
    }

    /**
     * Requests a classic Play Integrity token using the encoded challenge as nonce, and blocks
     * until the task finishes. Example: if a first attempt fails with a code in
     * retryableErrorCodes, the method recurses once with secondTry = true. If that second attempt
     * fails with a code in captchaFallbackErrors and fallback is allowed, the result has an empty
     * token and CAPTCHA_FALLBACK as its error code. On success the error code stays 0.
     */
    private fun retrieveTokenFromGoogle(challenge: String?, secondTry: Boolean = false): IntegrityTokenResponseV3 {
        // A null challenge is encoded as an empty string; if encodeValue returns null, the elvis
        // in the builder throws NullPointerException before any request is made.
        val nonce = encodeValue(challenge ?: "")
        // These flags are written inside the task listeners and read after await; the latch's
        // countDown/await pair makes those writes visible to this thread.
        var shouldRetry = false
        var errorCode = 0
        var shouldFallback = false
        val integrityManager = IntegrityManagerFactory.create(context)
        // Only the completion listener counts this down, so await returns once the task finishes,
        // whether it succeeded or failed.
        val doneSignal = CountDownLatch(1)
        var token = ""
        integrityManager.requestIntegrityToken(
            IntegrityTokenRequest.builder()
                .setNonce(nonce ?: (throw NullPointerException("Null nonce")))
                .setCloudProjectNumber(remoteConfig.cloudProjectNumber)
                .build()
        )
            .addOnCompleteListener { integrityTokenResponse ->
                if (integrityTokenResponse.isSuccessful) {
                    debugLog("Google Token Retrieved Success")
                    token = (integrityTokenResponse.result as IntegrityTokenResponse).token()
                    // Persisted as well as returned in the response below.
                    remoteConfig.sharedPreference.setIntegrityToken(token)
                } else if (integrityTokenResponse.exception != null && integrityTokenResponse.exception is IntegrityServiceException) {
                    debugLog("Google Token Retrieved SuccessWException")
                    val serviceException =
                        integrityTokenResponse.exception as IntegrityServiceException
                    errorCode = serviceException.errorCode
                    if (!secondTry && retryableErrorCodes.contains(errorCode)) {
                        shouldRetry = true
                    } else if (remoteConfig.allowCaptchaFallback &&
                        captchaFallbackErrors.contains(errorCode)
                    ) {
                        shouldFallback = true
                    }
                }
                doneSignal.countDown()
            }
            .addOnFailureListener { e ->
                if (e is IntegrityServiceException) {
                    errorCode = e.errorCode
                    if (!secondTry && retryableErrorCodes.contains(errorCode)) {
                        shouldRetry = true
                    } else if (remoteConfig.allowCaptchaFallback &&
                        captchaFallbackErrors.contains(errorCode)
                    ) {
                        ReportingHelper(remoteConfig).reportIntegrityTokenNotRetrievedV3(e, errorCode, true)
                        shouldFallback = true
                    } else {
                        ReportingHelper(remoteConfig).reportIntegrityTokenNotRetrievedV3(e, errorCode)
                        remoteConfig.tokenException = e
                    }
                } else {
                    // Exceptions that are not IntegrityServiceException leave errorCode at 0 and
                    // the token empty.
                    ReportingHelper(remoteConfig).reportIntegrityTokenNotRetrievedV3(e)
                    remoteConfig.tokenException = e
                }
            }
        // Task listeners registered without an executor are delivered on the main thread, so
        // calling this from the main thread would block forever.
        doneSignal.await()
        if (shouldRetry) {
            return retrieveTokenFromGoogle(challenge, true)
        } else {
            // CAPTCHA_FALLBACK takes the place of the Play error code, so the caller cannot tell
            // which code triggered the fallback.
            return IntegrityTokenResponseV3(
                token,
                if (shouldFallback) CAPTCHA_FALLBACK else errorCode
            )
        }
    }

    /**
     * Sends the captcha's randStr and ticket, plus this device's first non-loopback address, to
     * the captcha verification endpoint; a null captcha response sends empty strings. A parsed 2xx
     * body is returned directly. Every other outcome returns an empty-token response carrying the
     * parsed error body, if any: a 403 is reported as a captcha block, other codes as a middleware
     * or generic error. An empty or unparseable 2xx body gives VerifyTokenResponseV3("") with no
     * error.
     */
    private fun verifyCaptchaInMiddleware(captchaResponse: CaptchaResponse?): VerifyTokenResponseV3 {
        val verifyRequest = VerifyCaptchaRequestV3(
            captchaResponse?.randStr ?: "",
            captchaResponse?.ticket ?: "",
            getMobileIPAddress()
        )
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "api/v1/captcha/verification")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("app-version", remoteConfig.appVersion)
            .post(GsonBuilder().create().toJson(verifyRequest).toRequestBody(null))
            .build()
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        var errorResponse: VerifyTokenErrorResponseV3? = null
        // Only non-2xx bodies are parsed here, so on success the body is still unread when it is
        // parsed below.
        response.body?.let {
            if (!response.isSuccessful) {
                errorResponse = parseResponseV3(it, VerifyTokenErrorResponseV3::class.java)
            }
        }
        var responseData: VerifyTokenResponseV3 = VerifyTokenResponseV3("")
        if (response.isSuccessful) {
            response.body?.let {
                parseResponseV3(it, VerifyTokenResponseV3::class.java)?.let {
                    return it
                }
            }
        } else {
            if (response.code == 403) {
                reportHelper().reportCaptchaBlockEventV3(errorResponse)
                responseData = VerifyTokenResponseV3("", errorResponse)
            } else {
                // The converted error is used only to choose between the middleware report and the
                // generic report; both branches return the same shape.
                val error = if (errorResponse != null) errorResponse?.toBaseError() else null
                if (error != null) {
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        response.code,
                        errorResponse!!.toBaseError(),
                        "api/v1/captcha/verification"
                    )
                    responseData = VerifyTokenResponseV3("", errorResponse)
                } else {
                    reportHelper().reportGenericError(
                        remoteConfig,
                        response.code,
                        -1,
                        response.message,
                        "",
                        path = "api/v1/captcha/verification"
                    )
                    responseData = VerifyTokenResponseV3("", errorResponse)
                }
            }
        }
        return responseData
    }

    /**
     * Mirrors verifyCaptchaInMiddleware for a Play token: it posts the device id and token to the
     * challenge verification endpoint and reports a 403 as an integrity block. An empty token from
     * a failed Google call is still posted.
     */
    private fun verifyTokenInMiddleware(integrityToken: IntegrityTokenResponseV3): VerifyTokenResponseV3 {
        val verifyRequest = VerifyTokenRequestV3(remoteConfig.sharedPreference.getDeviceId() ?: "", integrityToken.token)
        val request = Request.Builder()
            .header("Content-Type", "application/json")
            .url(remoteConfig.apiUrl + "api/v2/mobilevalidation/android/challenge/verification")
            .header("device-id", remoteConfig.sharedPreference.getDeviceId() ?: "")
            .header("platform", "android")
            .header("user-agent", remoteConfig.userAgent)
            .header("app-version", remoteConfig.appVersion)
            .post(GsonBuilder().create().toJson(verifyRequest).toRequestBody(null))
            .build()
        val response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(request))
        var errorResponse: VerifyTokenErrorResponseV3? = null
        response.body?.let {
            if (!response.isSuccessful) {
                errorResponse = parseResponseV3(it, VerifyTokenErrorResponseV3::class.java)
            }
        }
        var responseData: VerifyTokenResponseV3 = VerifyTokenResponseV3("")
        if (response.isSuccessful) {
            response.body?.let { 
                parseResponseV3(it, VerifyTokenResponseV3::class.java)?.let {
                    return it
                }
            }
        } else {
            if (response.code == 403) {
                reportHelper().reportIntegrityBlockEventV3(errorResponse)
                responseData = VerifyTokenResponseV3("", errorResponse)
            } else {
                val error = if (errorResponse != null) errorResponse?.toBaseError() else null
                if (error != null) {
                    reportHelper().reportMiddlewareError(
                        remoteConfig,
                        response.code,
                        errorResponse!!.toBaseError(),
                        "api/v2/mobilevalidation/android/challenge/verification"
                    )
                    responseData = VerifyTokenResponseV3("", errorResponse)
                } else {
                    reportHelper().reportGenericError(
                        remoteConfig,
                        response.code,
                        -1,
                        response.message,
                        "",
                        path = "api/v2/mobilevalidation/android/challenge/verification"
                    )
                    responseData = VerifyTokenResponseV3("", errorResponse)
                }
            }
        }
        return responseData
    }

    /**
     * Public entry point. With usePlayIntegrity off, it returns a default response without any
     * network call. Otherwise the challenge and the Google token are always fetched, even when
     * ignoreGoogle forces the captcha path, and exactly one verification endpoint is called.
     * Example: with ignoreGoogle = false, fallback allowed, and a Google result whose errorCode is
     * CAPTCHA_FALLBACK, the captcha ticket is verified; any other errorCode goes to token
     * verification.
     */
    fun generateToken(ignoreGoogle: Boolean = false): VerifyTokenResponseV3 {
        if (remoteConfig.usePlayIntegrity) {
            debugLog("Attempting challenge")
            val challengeResponse = retrieveChallengeFromMiddleware()
            debugLog("Challenge complete: $challengeResponse")
            debugLog("Attempting retrieval from Google")
            val googleTokenResponse =
                retrieveTokenFromGoogle(challengeResponse?.challenge, false)
            debugLog("Retrieval complete: $googleTokenResponse")
            var allowShowCaptcha = ignoreGoogle
            var captchaResp: CaptchaResponse? = null
            if (!allowShowCaptcha &&
                remoteConfig.allowCaptchaFallback &&
                googleTokenResponse.errorCode == CAPTCHA_FALLBACK
            ) {
                allowShowCaptcha = true
            }
            if (allowShowCaptcha) {
                // captchaResp is read only after await returns; if presentCaptcha never calls
                // onComplete, this thread stays blocked.
                val doneSignal = CountDownLatch(1)
                captchaAssistant.presentCaptcha(object : CaptchaCompletionListener {
                    override fun onComplete(captchaResponse: CaptchaResponse) {
                        captchaResp = captchaResponse
                        doneSignal.countDown()
                    }
                })
                doneSignal.await()
            }
            // Fallback here follows allowShowCaptcha, so a captcha that was shown is always
            // verified through the captcha endpoint, even if captchaResp is null.
            return if (allowShowCaptcha) {
                verifyCaptchaInMiddleware(captchaResp)
            } else verifyTokenInMiddleware(googleTokenResponse)
        } else {
            return VerifyTokenResponseV3()
        }
    }

    fun getMobileIPAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                val addrs = Collections.list(intf.inetAddresses)
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        return sAddr
                    }
                }
            }
        } catch (ignored: Exception) { }
        return "0.0.0.0"
    }

    /**
     * Presents the captcha and blocks the calling thread until onComplete releases the latch; the
     * captcha result is not returned.
     */
    fun testCaptcha() {
        val doneSignal = CountDownLatch(1)
        captchaAssistant.presentCaptcha(object : CaptchaCompletionListener {
            override fun onComplete(captchaResponse: CaptchaResponse) {
                captchaResponse.ticket
                doneSignal.countDown()
            }
        })
        doneSignal.await()
    }

    /**
     * The standard Play Integrity token provider's preparation ended: on success its task is kept
     * and [completedRef] set; on failure the error code is kept and [failedRef] set, unless the
     * code may be retried ([allowRetry]). The waiting caller is released either way.
     */
    fun handleTokenProviderComplete(
        tokenRef: kotlin.jvm.internal.Ref.ObjectRef<com.google.android.gms.tasks.Task<com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider>>,
        errorCodeRef: kotlin.jvm.internal.Ref.IntRef,
        allowRetry: Boolean,
        completedRef: kotlin.jvm.internal.Ref.BooleanRef,
        failedRef: kotlin.jvm.internal.Ref.BooleanRef,
        doneLatch: CountDownLatch,
        task: com.google.android.gms.tasks.Task<com.google.android.play.core.integrity.StandardIntegrityManager.StandardIntegrityTokenProvider>
    ) {
        if (task.isSuccessful) {
            tokenRef.element = task
            completedRef.element = true
        } else {
            val e = task.exception
            // StandardIntegrityException is checked first, then IntegrityServiceException; any
            // other exception, or a missing one, records 0.
            errorCodeRef.element = (e as? com.google.android.play.core.integrity.StandardIntegrityException)?.errorCode
                ?: (e as? IntegrityServiceException)?.errorCode ?: 0
            // Example: with allowRetry = true and a code in retryableErrorCodes, failedRef becomes
            // false so the caller may try again; with allowRetry = false the same code sets it
            // true. completedRef is left untouched on failure.
            failedRef.element = !(allowRetry && retryableErrorCodes.contains(errorCodeRef.element))
        }
        doneLatch.countDown()
    }
}
