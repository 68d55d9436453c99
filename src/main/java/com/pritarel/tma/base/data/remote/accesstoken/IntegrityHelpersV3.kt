/*
 * Holds the helpers and wire models for a device-integrity token exchange. Strings are encoded as
 * URL-safe unpadded Base64, and OkHttp bodies are parsed with Gson into a given class, giving null
 * on any failure. Numeric Play and backend error codes map to readable names, and shouldBlock
 * reads a verify response to decide whether to block. Data classes carry the challenge,
 * token-verify and captcha requests and responses, and the error body converts to BaseError.
 */
package com.pritarel.tma.base.data.remote.accesstoken

import android.util.Base64
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.BaseError
import okhttp3.ResponseBody

class IntegrityHelpersV3 {

    // Parses the response body into clazz, or null if parsing fails
    private fun <T> ResponseBody.parseResponseV3(clazz: Class<T>): T? {
        // string() reads the whole body, and OkHttp lets a body be read only once, so a second
        // parse of the same body fails and returns null.
        return try {
            Gson().fromJson(this.string(), clazz)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        fun encodeValue(str: String): String {
            // URL_SAFE swaps + and / for - and _, and NO_WRAP keeps the output on one line; for
            // example "ab" becomes "YWI=" and then "YWI" with no padding.
            return Base64.encode(
                str.toByteArray(Charsets.UTF_8),
                Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
            ).toString(Charsets.UTF_8)
        }

        val NO_NETWORK = 1501
        val INSTALL_PLAY_SERVICES = 1502
        val INSTALL_PLAY_STORE = 1503
        val INSTALL_OR_UPDATE_PLAY_SERVICES = 1504
        val INSTALL_OR_UPDATE_PLAY_STORE = 1505
        val UPDATE_PLAY_SERVICES = 1506
        val UPDATE_PLAY_STORE = 1507
        val LOG_IN_TO_PLAY_STORE = 1508
        val CAPTCHA_FALLBACK = 1234
        val BLOCKED_BY_INTEGRITY = 999

        /**
         * Play codes for which a caller can fall back to captcha; -12 and -100 are also in
         * retryableErrorCodes, so both checks match them.
         */
        val captchaFallbackErrors: ArrayList<Int> = arrayListOf(
            -1,
            -2,
            -4,
            -6,
            -9,
            -12,
            -14,
            -15,
            -100
        )

        /**
         * -17, -18 and -102 have no case in nameForPlayErrorCodeV3, so they are named
         * UNKNOWN_ERROR.
         */
        val retryableErrorCodes : ArrayList<Int>  = arrayListOf(
            -3,
            -12,
            -17,
            -18,
            -100,
            -102
        )

        // Parses the response from the server
        fun <T> parseResponseV3(body: ResponseBody, clazz: Class<T>): T? {
            return try {
                Gson().fromJson(body.string(), clazz)
            } catch (e: Exception) {
                null
            }
        }


        /**
         * shouldBlock compares these constants by name against the server's string, so renaming a
         * constant changes what matches.
         */
        enum class TOKEN_OUTCOMES {
            CHALLENGE_BLOCKED,
            CHALLENGE_FAILED,
            BLOCKED,
            CAPTCHA,
            FAILED,
            SUCCESS
        }

        enum class CHALLENGE_OUTCOMES {
            CHALLENGE_BLOCKED,
            CHALLENGE_FAILED
        }

        fun nameForPlayErrorCodeV3(errorCode: Int): String {
            // Any code without a case, positive or negative, falls through to UNKNOWN_ERROR.
            return when (errorCode) {
                -100 -> "INTERNAL_ERROR"
                -8 -> "TOO_MANY_REQUESTS"
                -7 -> "APP_UID_MISMATCH"
                -6 -> "PLAY_SERVICES_NOT_FOUND"
                -5 -> "APP_NOT_INSTALLED"
                -4 -> "PLAY_STORE_ACCOUNT_NOT_FOUND"
                -3 -> "NETWORK_ERROR"
                -2 -> "PLAY_STORE_NOT_FOUND"
                -1 -> "API_NOT_AVAILABLE"
                0 -> "NO_ERROR"
                -9 -> "CANNOT_BIND_TO_SERVICE"
                -10 -> "NONCE_TOO_SHORT"
                -11 -> "NONCE_TOO_LONG"
                -12 -> "GOOGLE_SERVER_UNAVAILABLE"
                -13 -> "NONCE_IS_NOT_BASE64"
                -14 -> "PLAY_STORE_VERSION_OUTDATED"
                -15 -> "PLAY_SERVICES_VERSION_OUTDATED"
                -16 -> "CLOUD_PROJECT_NUMBER_IS_INVALID"
                else -> "UNKNOWN_ERROR"
            }
        }

        fun nameForIntegrityErrorCodeV3(errorCode: Int): String {
            // Maps backend codes 10100 to 10106 and 10199 to messages; any other code gives
            // UNKNOWN_ERROR.
            return when (errorCode) {
                10199 -> "Play Integrity indicated faulty device"
                10100 -> "The device is throttled"
                10101 -> "The device has not requested a challenge on Redis."
                10102 -> "The challenge created by Android mismatch with the backend"
                10103 -> "Challenge has been corrupted or built wrong by Android"
                10104 -> "The token has expired and needs to be redone by Android."
                10105 -> "The device is mismatching from the header to the request body"
                10106 -> "Something has gone wrong, contact Developer."
                else -> "UNKNOWN_ERROR"
            }
        }

        fun shouldBlock(
            integrityToken: VerifyTokenResponseV3
        ) : Boolean {
            // Returns true when data is null, empty or exactly "CHALLENGE_FAILED";
            // "CHALLENGE_BLOCKED" or any other non-empty string returns false.
            return integrityToken.oneTimeTokenResponse.isNullOrEmpty()
                    || integrityToken.oneTimeTokenResponse == IntegrityHelpersV3.Companion.TOKEN_OUTCOMES.CHALLENGE_FAILED.name
        }
    }

    /** Error returned when verifying an integrity token **/
    data class VerifyTokenErrorResponseV3(
        var errorOutCome: TOKEN_OUTCOMES? = null,

        @SerializedName("errorCode")
        val errorCode: Int = -1,

        @SerializedName("message")
        val message: String = "",

        @SerializedName("detailedMessage")
        val detailedMessage: String = "",

        @SerializedName("traceId")
        val traceId: String? = "",

        @SerializedName("externalTraceId")
        val externalTraceId: String? = "",

        @SerializedName("errors")
        val errors: List<Any> = emptyList(),

        @SerializedName("errorExtensionFields")
        val errorExtensionFields: Map<String, String> = mutableMapOf(),

        var exception: Exception? = null
    ) {
        /**
         * Copies every field except errorOutCome; the elvis fallbacks cover nulls that Gson can
         * write into fields typed as non-null.
         */
        fun toBaseError(): BaseError {
            return BaseError(
                errorCode = errorCode,
                message = message ?: "",
                detailedMessage = detailedMessage ?: "",
                traceId = traceId,
                externalTraceId = externalTraceId,
                errors = errors,
                errorExtensionFields = errorExtensionFields,
                exception = exception
            )
        }
    }

    data class VerifyTokenRequestV3(
        @SerializedName("deviceId")
        var deviceId: String,

        @SerializedName("token")
        var token: String,
    )

    /**
     * Only oneTimeTokenResponse is read from the JSON key "data"; error and useCaptcha have no
     * annotation and are set after parsing or by their names.
     */
    data class VerifyTokenResponseV3(
        @SerializedName("data")
        var oneTimeTokenResponse: String? = "",

        var error: VerifyTokenErrorResponseV3? = null,
        var useCaptcha: Boolean = false
    )

    data class IntegrityChallengeRequestV3(
        @SerializedName("deviceId")
        val deviceId: String
    )

    data class IntegrityChallengeResponseV3(
        @SerializedName("data")
        var challenge: String? = ""
    )

    /**
     * Its default errorCode of 0 is the code that nameForPlayErrorCodeV3 names NO_ERROR.
     */
    data class IntegrityTokenResponseV3(
        var token: String = "",
        var errorCode: Int = 0
    )

    /**
     * Serialized with keys randStr, ticket and userIp for the captcha check.
     */
    data class VerifyCaptchaRequestV3(
        @SerializedName("randStr")
        var randStr: String,

        @SerializedName("ticket")
        var ticket: String,

        @SerializedName("userIp")
        var userIp: String
    )

}
