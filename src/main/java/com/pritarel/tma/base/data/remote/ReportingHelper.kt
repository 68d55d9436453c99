/*
 * Builds error events with device, app and validation metadata and, in the report methods, sends
 * them through EventTracker.track. Most builders start from getMetaData, which gives a fresh map
 * of shared fields, and then add or overwrite keys such as error_reason, error_category,
 * error_source_type and api_trace_id_backend. The get*Event methods only return an event, so the
 * caller must send it. reportGenericError and reportMiddlewareError build their own ordered map
 * instead and return the generated event id so the caller can correlate it. Every event id comes
 * from the companion's single shared Random.
 */
package com.pritarel.tma.base.data.remote

import android.os.Build

import com.pritarel.tma.base.data.remote.accesstoken.IntegrityHelpersV3
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.utils.TMADateUtils

import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Date
import java.util.HashMap
import java.util.Random

import reporting.ErrorEvent
import reporting.EventTracker

/**
 * remoteConfig supplies apiUrl, appVersion and the stored device id used by getMetaData.
 */
class ReportingHelper(val remoteConfig: RemoteConfig) {
    /**
     * Only useFallback equal to true selects the report name; false and null both give the plain
     * block name.
     */
    fun blockName(res: IntegrityHelpers.IntegrityChallengeResult): String {
        return if (res.useFallback == true) {
            return "MOBILE_BLOCK_REPORT"
        } else "MOBILE_BLOCK"
    }

    /**
     * Same choice from a plain flag; the default false gives the plain block name.
     */
    fun blockName(fallback: Boolean = false): String {
        return if (fallback) {
            return "MOBILE_BLOCK_REPORT"
        } else "MOBILE_BLOCK"
    }

    /**
     * Returns the event without sending it, with throttling reasons layered over the base
     * metadata.
     */
    fun getIntegrityThrottledEvent(): ErrorEvent {
        val event = ErrorEvent(blockName(false))
        val metaData = getMetaData()
        metaData["error_reason"] = "THROTTLED"
        metaData["error_message_to_user"] = "Block screen"
        metaData["error_description"] = "App was throttled"
        event.metaData = metaData
        return event
    }

    /**
     * Returns an unsent event that carries the assessment id; getKerberosReportEvent below uses
     * the same event name and reason and differs only in error_message_to_user.
     */
    fun getKerberosBlockEvent(id: String): ErrorEvent {
        val event = ErrorEvent("Kerberos-Block-Report")
        val metaData = getMetaData()
        metaData["error_message_to_user"] = "Unexpected error"
        metaData["error_reason"] = "Kerberos-Block-Report"
        metaData["kerberos-assessment-id"] = id
        event.metaData = metaData
        return event
    }

    fun getKerberosReportEvent(id: String): ErrorEvent {
        val event = ErrorEvent("Kerberos-Block-Report")
        val metaData = getMetaData()
        // The empty user message is the only thing that separates this variant from the block
        // event above.
        metaData["error_message_to_user"] = ""
        metaData["error_reason"] = "Kerberos-Block-Report"
        metaData["kerberos-assessment-id"] = id
        event.metaData = metaData
        return event
    }

    // Returns the first non-loopback IPv4 address of the device, or an empty string.
    fun getLocalIpAddress(): String {
        // Any exception while walking the interfaces is printed and swallowed, so building
        // metadata never fails here; the method then falls through to the empty string.
        try {
            val en = NetworkInterface
                .getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface: NetworkInterface = en.nextElement()
                val enumIpAddr = networkInterface
                    .getInetAddresses()
                while (enumIpAddr.hasMoreElements()) {
                    val inetAddress: InetAddress = enumIpAddr.nextElement()
                    // Loopback and IPv6 addresses are skipped, and the first match in enumeration
                    // order wins, across all interfaces.
                    if (!inetAddress.isLoopbackAddress &&
                        inetAddress is Inet4Address
                    ) {
                        return inetAddress.hostAddress!!
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Each call returns a new mutable map with its own timestamp, event id and address scan, so
     * callers can change keys without touching other events. The device id becomes an empty string
     * when none is stored. api_trace_id_backend starts empty and error_category starts as
     * error_mobile, and several report methods replace both.
     */
    fun getMetaData(): HashMap<String, String> {
        return hashMapOf(
            "api_origin" to remoteConfig.apiUrl,
            "api_trace_id_backend" to "",
            "app_version" to remoteConfig.appVersion,
            "device_brand" to Build.MANUFACTURER,
            "device_id" to (remoteConfig.sharedPreference.getDeviceId() ?: ""),
            "device_model" to Build.MODEL,
            "error_timestamp" to TMADateUtils.formatTime(
                Date().time,
                TMADateUtils.SERVER_DATE_FORMAT
            ),
            "event_id" to generateEventId(),
            "platform" to "android",
            "platform_os_version" to Build.VERSION.SDK_INT.toString(),
            "error_category" to "error_mobile",
            "context_public_ip" to getLocalIpAddress(),
        )
    }

    /**
     * Returns an unsent block event with fixed reason strings; the caller must track it.
     */
    fun getRadwareCustomEvent(): ErrorEvent {
        val event = ErrorEvent("Radware-Block")

        val metaData = getMetaData()
        metaData["error_message_to_user"] = "Block screen displayed"
        metaData["error_reason"] = "Radware-Block"
        event.metaData = metaData
        return event
    }

    /**
     * A null response is reported as code 0 with an empty trace id. The details read "Error code:
     * N Error description: " followed by the name from the V3 helper. Unlike reportGenericError
     * and the challenge and token methods, track is not wrapped in try, so its exceptions reach
     * the caller.
     */
    fun reportCaptchaBlockEventV3(
        oauthErrorResponse: IntegrityHelpersV3.VerifyTokenErrorResponseV3?,
        followUp: Boolean = false,
    ) {
        val event = ErrorEvent("app_error")
        val metaData = getMetaData()
        metaData["backend_error_code"] =
            (oauthErrorResponse?.errorCode ?: 0).toString()
        metaData["mobile_validation_failure"] = "vf_captcha_validation_failed"
        metaData["mobile_validation_failure_details"] =
            "Error code: ${oauthErrorResponse?.errorCode ?: 0}" +
                    " Error description: ${
                        IntegrityHelpersV3.nameForIntegrityErrorCodeV3(
                            oauthErrorResponse?.errorCode ?: 0
                        )
                    }"
        metaData["error_description"] = "Captcha result was rejected"
        metaData["error_source_type"] = "api"
        metaData["api_trace_id_backend"] = oauthErrorResponse?.traceId ?: ""
        // Replaces the error_mobile category set by getMetaData.
        metaData["error_category"] = "mobile_validation_captcha"

        event.metaData = metaData
        EventTracker.track(event)
    }

    /**
     * Builds a linkedMapOf so the keys keep insertion order, and it reads apiUrl, appVersion and
     * the device id from the remoteConfig argument, not from the class property. Unlike
     * getMetaData, it adds no local address field and no reason key.
     */
    fun reportGenericError(
        remoteConfig: RemoteConfig,
        httpCode: Int,
        errorCode: Int,
        errorMessage: String,
        errorMessageDetail: String,
        exception: Throwable? = null,
        path: String = ""
    ): String {
        // One id serves as both the event_id in the map and the return value, so the caller can
        // match what it shows to the tracked event.
        val eventId = generateEventId()
        val event = ErrorEvent("app_error")
        event.exception = exception
        event.metaData = linkedMapOf(
            "backend_error_code" to errorCode.toString(),
            "api_http_response_code" to httpCode.toString(),
            "api_origin" to remoteConfig.apiUrl,
            "api_path" to path,
            "api_trace_id_backend" to "",
            "app_version" to remoteConfig.appVersion,
            "device_brand" to Build.MANUFACTURER,
            "device_id" to (remoteConfig.sharedPreference.getDeviceId() ?: ""),
            "device_model" to Build.MODEL,
            "error_description" to errorMessage,
            "error_description_detailed" to errorMessageDetail,
            "error_source_type" to "internal",
            "error_timestamp" to TMADateUtils.formatTime(
                Date().time,
                TMADateUtils.SERVER_DATE_FORMAT
            ),
            "event_id" to eventId,
            "platform" to "android",
            "platform_os_version" to Build.VERSION.SDK_INT.toString(),
            "error_category" to "error_mobile",
        )

        // Tracking failures are swallowed, so the id is returned whether or not the event was
        // sent.
        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {}

        return eventId
    }

    /**
     * Uses the older helper to name the error code; otherwise it matches
     * reportIntegrityBlockEventV3. A null response gives code 0 and an empty trace id, and
     * tracking is not guarded.
     */
    fun reportIntegrityBlockEvent(
        oauthErrorResponse: IntegrityHelpers.OauthErrorResponse?,
        followUp: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        val metaData = getMetaData()
        metaData["backend_error_code"] =
            (oauthErrorResponse?.errorCode ?: 0).toString()
        metaData["mobile_validation_failure"] = "vf_integrity_validation_failed"
        metaData["mobile_validation_failure_details"] =
            "Error code: ${oauthErrorResponse?.errorCode ?: 0}" +
                    " Error description: ${
                        IntegrityHelpers.nameForIntegrityErrorCode(
                            oauthErrorResponse?.errorCode ?: 0
                        )
                    }"
        metaData["error_description"] = "Token retrieved was invalid, bot or faulty device"
        metaData["error_source_type"] = "api"
        metaData["api_trace_id_backend"] = oauthErrorResponse?.traceId ?: ""
        metaData["error_category"] = "mobile_validation"

        event.metaData = metaData
        EventTracker.track(event)
    }

    /**
     * Counterpart of reportIntegrityBlockEvent that names the code through IntegrityHelpersV3.
     */
    fun reportIntegrityBlockEventV3(
        oauthErrorResponse: IntegrityHelpersV3.VerifyTokenErrorResponseV3?,
        followUp: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        val metaData = getMetaData()
        metaData["backend_error_code"] =
            (oauthErrorResponse?.errorCode ?: 0).toString()
        metaData["mobile_validation_failure"] = "vf_integrity_validation_failed"
        metaData["mobile_validation_failure_details"] =
            "Error code: ${oauthErrorResponse?.errorCode ?: 0}" +
                    " Error description: ${
                        IntegrityHelpersV3.nameForIntegrityErrorCodeV3(
                            oauthErrorResponse?.errorCode ?: 0
                        )
                    }"
        metaData["error_description"] = "Token retrived was invalid, bot or faulty device"
        metaData["error_source_type"] = "api"
        metaData["api_trace_id_backend"] = oauthErrorResponse?.traceId ?: ""
        metaData["error_category"] = "mobile_validation"

        event.metaData = metaData
        EventTracker.track(event)
    }

    /**
     * throttled picks the details string: true gives CHALLENGE_FAILED_THROTTLED, false gives
     * CHALLENGE_FAILED. No backend code or trace id is set, so api_trace_id_backend stays empty
     * from getMetaData. Tracking failures are swallowed.
     */
    fun reportIntegrityChallengeFailed(
        remoteConfig: RemoteConfig,
        throttled: Boolean,
        followUp: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        val metaData = getMetaData()
        metaData["mobile_validation_failure"] = "vf_integrity_challenge_failed"
        metaData["mobile_validation_failure_details"] =
            if (throttled) "CHALLENGE_FAILED_THROTTLED" else "CHALLENGE_FAILED"
        metaData["error_description"] = "Could not retrieve the challenge from middleware"
        metaData["error_source_type"] = "api"
        metaData["error_category"] = "mobile_validation"

        event.metaData = metaData
        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Builds the same metadata as reportIntegrityChallengeFailed, key for key.
     */
    fun reportIntegrityChallengeFailedV3(
        remoteConfig: RemoteConfig,
        throttled: Boolean,
        followUp: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        val metaData = getMetaData()
        metaData["mobile_validation_failure"] = "vf_integrity_challenge_failed"
        metaData["mobile_validation_failure_details"] =
            if (throttled) "CHALLENGE_FAILED_THROTTLED" else "CHALLENGE_FAILED"
        metaData["error_description"] = "Could not retrieve the challenge from middleware"
        metaData["error_source_type"] = "api"
        metaData["error_category"] = "mobile_validation"

        event.metaData = metaData
        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The exception is attached to the event. errorCode is recorded twice: as mobile_error_code
     * and inside the details with its name from nameForPlayErrorCode. With the default 0, the
     * details read "Error code: 0 Error description: " plus the helper's name for 0.
     */
    fun reportIntegrityTokenNotRetrieved(
        res: IntegrityHelpers.IntegrityChallengeResult,
        it: Exception,
        errorCode: Int = 0,
        followUp: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        event.exception = it
        val metaData = getMetaData()
        metaData["mobile_validation_failure"] = "vf_integrity_internal_token_generation_failed"
        metaData["mobile_validation_failure_details"] =
            "Error code: $errorCode" +
                    " Error description: ${
                        IntegrityHelpers.nameForPlayErrorCode(
                            errorCode
                        )
                    }"
        metaData["error_description"] = "Could not retrieve token from google play services"
        metaData["error_source_type"] = "internal"
        metaData["mobile_error_code"] = "$errorCode"
        metaData["error_category"] = "mobile_validation"

        event.metaData = metaData
        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Takes no challenge result and names the code through the V3 helper. error_handling = CAPTCHA
     * is added only when fallbackToCaptcha is true; otherwise the key is absent.
     */
    fun reportIntegrityTokenNotRetrievedV3(
        it: Exception,
        errorCode: Int = 0,
        fallbackToCaptcha: Boolean = false
    ) {
        val event = ErrorEvent("app_error")
        event.exception = it
        val metaData = getMetaData()
        metaData["mobile_validation_failure"] = "vf_integrity_internal_token_generation_failed"
        metaData["mobile_validation_failure_details"] =
            "Error code: $errorCode" +
                    " Error description: ${
                        IntegrityHelpersV3.nameForPlayErrorCodeV3(
                            errorCode
                        )
                    }"
        metaData["error_description"] = "Could not retrieve token from google play services"
        metaData["error_source_type"] = "internal"
        metaData["mobile_error_code"] = "$errorCode"
        if (fallbackToCaptcha) {
            metaData["error_handling"] = "CAPTCHA"
        }
        metaData["error_category"] = "mobile_validation"


        event.metaData = metaData
        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {
        }
    }

    /**
     * The new id is written into baseError before tracking, so the caller's error object carries
     * it even if tracking throws and is ignored. The trace id goes both on the event and into
     * api_trace_id_backend, which is empty when the trace id is null.
     */
    fun reportMiddlewareError(
        remoteConfig: RemoteConfig,
        httpCode: Int,
        baseError: BaseError,
        path: String = ""
    ): String {
        val eventId = generateEventId()
        baseError.eventId = eventId
        val event = ErrorEvent("app_error")
        event.traceId = baseError.traceId
        event.exception = baseError.exception
        event.metaData = linkedMapOf(
            "backend_error_code" to baseError.errorCode.toString(),
            "api_http_response_code" to httpCode.toString(),
            "api_origin" to remoteConfig.apiUrl,
            "api_path" to path,
            "api_trace_id_backend" to (baseError.traceId ?: ""),
            "app_version" to remoteConfig.appVersion,
            "device_brand" to Build.MANUFACTURER,
            "device_id" to (remoteConfig.sharedPreference.getDeviceId() ?: ""),
            "device_model" to Build.MODEL,
            "error_description" to baseError.message,
            "error_description_detailed" to baseError.detailedMessage,
            "error_source_type" to "api",
            "error_timestamp" to TMADateUtils.formatTime(
                Date().time,
                TMADateUtils.SERVER_DATE_FORMAT
            ),
            "event_id" to eventId,
            "platform" to "android",
            "platform_os_version" to Build.VERSION.SDK_INT.toString(),
            "error_category" to "error_middleware",
        )

        try {
            EventTracker.track(event)
        } catch (ignored: Exception) {
        }

        return eventId
    }

    /**
     * Companion state is shared by all instances, so every helper draws ids from one Random.
     */
    companion object {
        private const val ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        private const val ID_LENGTH = 8
        private var random = Random()

        // Builds a random alphanumeric id of ID_LENGTH characters.
        fun generateEventId(): String {
            val result = StringBuilder(ID_LENGTH)

            // Each of the 8 positions picks one of 62 symbols, which gives 62^8 possible ids. Ids
            // are not checked against earlier ones.
            for (i in 0 until ID_LENGTH) {
                result.append(ALPHABET[random.nextInt(ALPHABET.length)])
            }

            return result.toString()
        }
    }
}
