package com.drarelio.android.models.json

import com.google.gson.annotations.SerializedName

/**
 * The middleware's answer to a 3-D Secure (Cardinal CMPI) lookup: whether the card is enrolled,
 * the issuer's first verdict and, for a challenge, where and with what the challenge is opened.
 * The scenario that the payment task routes on is derived from these fields.
 */
data class CardinalCmpiLookupResponse(
    @SerializedName("ErrorNo") val errorNo: String? = null,
    @SerializedName("ErrorDesc") val errorDesc: String? = null,
    @SerializedName("Enrolled") val enrolled: String = "",
    @SerializedName("PAResStatus") val paresStatus: String? = null,
    @SerializedName("ThreeDSVersion") val threeDSVersion: String? = null,
    @SerializedName("ACSUrl") val acsUrl: String? = null,
    @SerializedName("Payload") val payload: String? = null,
    @SerializedName("TransactionId") val transactionId: String? = null,
    @SerializedName("Cavv") val cavv: String? = null,
    @SerializedName("EciFlag") val eciFlag: String? = null,
    @SerializedName("Xid") val xid: String? = null,
    @SerializedName("DSTransactionId") val dsTransactionId: String? = null,
    @SerializedName("TimedOut") val timedOut: Boolean = false,
) {
    enum class LookupScenario {
        Cardinal3DS2LookupScenarioFrictionlessSuccess,
        Cardinal3DS2LookupScenarioFrictionlessAttempt,
        Cardinal3DS2LookupScenarioFrictionlessFailure,
        Cardinal3DS2LookupScenarioFrictionlessUnavailableFromIssuer,
        Cardinal3DS2LookupScenarioFrictionlessRejected,
        Cardinal3DS2LookupScenarioStepUpAuthenticationSuccess,
        Cardinal3DS2LookupScenarioStepUpAuthenticationUnavailable,
        Cardinal3DS2LookupScenarioErrorOnAuthentication,
        Cardinal3DS2LookupScenarioBypassOnLookup,
        Cardinal3DS2LookupScenarioLookupUnavailable,
        Cardinal3DS2LookupScenarioLookupTimeout,
        Cardinal3DS2LookupScenarioLookupError,
    }

    /** A version starting with "2" is 3-D Secure 2, which challenges through the SDK. */
    fun is3DSVersion2(): Boolean = threeDSVersion?.startsWith("2") == true

    /**
     * The lookup's outcome: a timeout or an error number first, then the enrolment ("B" bypass,
     * "U" unavailable), then the issuer's verdict for an enrolled card ("C" asks for a challenge).
     */
    fun getScenario(): LookupScenario = when {
        timedOut -> LookupScenario.Cardinal3DS2LookupScenarioLookupTimeout
        !errorNo.isNullOrEmpty() && errorNo != "0" -> LookupScenario.Cardinal3DS2LookupScenarioLookupError
        enrolled == "B" -> LookupScenario.Cardinal3DS2LookupScenarioBypassOnLookup
        enrolled != "Y" -> LookupScenario.Cardinal3DS2LookupScenarioLookupUnavailable
        paresStatus == "Y" -> LookupScenario.Cardinal3DS2LookupScenarioFrictionlessSuccess
        paresStatus == "A" -> LookupScenario.Cardinal3DS2LookupScenarioFrictionlessAttempt
        paresStatus == "N" -> LookupScenario.Cardinal3DS2LookupScenarioFrictionlessFailure
        paresStatus == "R" -> LookupScenario.Cardinal3DS2LookupScenarioFrictionlessRejected
        paresStatus == "C" && !payload.isNullOrEmpty() -> LookupScenario.Cardinal3DS2LookupScenarioStepUpAuthenticationSuccess
        paresStatus == "C" -> LookupScenario.Cardinal3DS2LookupScenarioStepUpAuthenticationUnavailable
        paresStatus == "U" -> LookupScenario.Cardinal3DS2LookupScenarioFrictionlessUnavailableFromIssuer
        else -> LookupScenario.Cardinal3DS2LookupScenarioErrorOnAuthentication
    }

    /** What the 3-D Secure 1 web challenge posts to the ACS page. */
    fun getWebViewPayload(): WebViewPayloadV1 = WebViewPayloadV1(payload, acsUrl, transactionId)

    /** The TDS fields that the payment sent to the booking engine carries, from this lookup. */
    fun getPaymentFieldParameters(): NavitairePaymentFieldParameters = NavitairePaymentFieldParameters(
        queryResult = enrolled,
        authenticationResult = paresStatus,
        version = threeDSVersion,
        eci = eciFlag,
        xid = xid,
        dTransactionId = dsTransactionId,
        cavv = cavv,
    )

    data class WebViewPayloadV1(
        val payload: String?,
        val acsUrl: String?,
        val transactionId: String?,
    )

    /** The booking engine's TDS::* payment fields; a challenge's result overwrites the lookup's. */
    data class NavitairePaymentFieldParameters(
        var propertyBag: String = "true",
        var queryResult: String? = null,
        var authenticationResult: String? = null,
        var version: String? = null,
        var eci: String? = null,
        var xid: String? = null,
        var dTransactionId: String? = null,
        var cavv: String? = null,
    ) {
        /** A 3-D Secure 1 card that is not enrolled ("N") or whose enrolment is unknown ("U"). */
        fun v1_U_N(enrolled: String) {
            queryResult = enrolled
            authenticationResult = enrolled
        }

        /** The challenge ended without a verdict: the payment goes on, marked unauthenticated. */
        fun errorOnAuthentication() {
            authenticationResult = "U"
        }

        fun updateFromCardinalVerify(response: CardinalVerifyJwtResponse) {
            authenticationResult = response.paresStatus
            version = response.threeDSVersion
            eci = response.eciFlag.toString()
            xid = response.xid
            dTransactionId = response.dstransactionId
            cavv = response.cavv
        }

        fun updateFromCardinalVerifyV1(response: CardinalVerifyV1Response) {
            authenticationResult = response.paresStatus
            version = response.threeDSVersion
            eci = response.eciFlag
            xid = response.xid
            dTransactionId = response.dstransactionId
            cavv = response.cavv
        }
    }
}
