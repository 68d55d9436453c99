/*
 * Builds the JSON request objects for the Google Pay API, version 2.0, and creates the
 * PaymentsClient that sends them. getIsReadyToPayRequest and getPaymentDataRequest both start from
 * getBaseRequest and the base card method. Only the payment request adds the gateway tokenization
 * spec, transaction totals and merchant info taken from the BookingSession. The gateway merchant
 * id and the transaction currency both come from MCPHelper.getSelectedCurrency, called with the
 * same arguments. Every builder returns a new object, so callers can add fields without changing
 * later requests.
 */
package com.drarelio.android.utils.payment

import android.app.Activity
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.drarelio.android.booking.helper.mcp.MCPHelper
import com.drarelio.android.dependencies.sessions.BookingSession
import org.json.JSONArray
import org.json.JSONObject

class GooglePayHelper {
    companion object {

        /**
         * Gateway merchant identifiers, one per currency account; getMerchantId maps a selected
         * currency code to one of these names.
         */
        const val MERCHAND_HKEAUUSD = "WORLDPAY_MERCHANT_ID_AU"
        const val MERCHAND_HKECAUSD = "WORLDPAY_MERCHANT_ID_CA"
        const val MERCHAND_HKECNUSD = "WORLDPAY_MERCHANT_ID_CN"
        const val MERCHAND_HKEEUUSD = "WORLDPAY_MERCHANT_ID_EU"
        const val MERCHAND_HKEGBUSD = "WORLDPAY_MERCHANT_ID_GB"
        const val MERCHAND_HKEHKHKD = "WORLDPAY_MERCHANT_ID_HK"
        const val MERCHAND_HKEJPJPY = "WORLDPAY_MERCHANT_ID_JP"
        const val MERCHAND_HKEKRUSD = "WORLDPAY_MERCHANT_ID_KR"
        const val MERCHAND_HKEMOUSD = "WORLDPAY_MERCHANT_ID_MO"
        const val MERCHAND_HKEMYUSD = "WORLDPAY_MERCHANT_ID_MY"
        const val MERCHAND_HKESGUSD = "WORLDPAY_MERCHANT_ID_SG"
        const val MERCHAND_HKETHUSD = "WORLDPAY_MERCHANT_ID_TH"
        const val MERCHAND_HKETWUSD = "WORLDPAY_MERCHANT_ID_TW"
        const val MERCHAND_HKEUSUSD = "WORLDPAY_MERCHANT_ID_US"

        /**
         * Both the readiness check and the payment request accept these authentication methods,
         * because both go through getBaseCardPaymentMethod.
         */
        private fun getAllowedCardAuthMethods(): JSONArray {
            return JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS")
        }

        fun getAllowedCardNetworks(): JSONArray {
            return JSONArray().put("AMEX").put("MASTERCARD").put("VISA")
        }

        /**
         * This is the card method without tokenization. The readiness request uses this bare form.
         * getCardPaymentMethod adds the tokenization spec to its own fresh copy, so that field
         * never leaks into the readiness request.
         */
        private fun getBaseCardPaymentMethod(): JSONObject {
            val cardPaymentMethod = JSONObject()
            cardPaymentMethod.put("type", "CARD")
            val parameters = JSONObject()
            parameters.put("allowedAuthMethods", getAllowedCardAuthMethods())
            parameters.put("allowedCardNetworks", getAllowedCardNetworks())
            cardPaymentMethod.put("parameters", parameters)
            return cardPaymentMethod
        }

        private fun getCardPaymentMethod(session: BookingSession): JSONObject {
            val cardPaymentMethod = GooglePayHelper.getBaseCardPaymentMethod()
            cardPaymentMethod.put("tokenizationSpecification", getGatewayTokenizationSpecification(session))
            return cardPaymentMethod
        }
        fun getBaseRequest(): JSONObject {
            return JSONObject()
                .put("apiVersion", 2)
                .put("apiVersionMinor", 0)
        }

        private fun getMerchantInfo(): JSONObject {
            return JSONObject().put("merchantName", "Example Air")
        }
        /**
         * The anonymous JSONObject subclasses only fill themselves in init blocks. The result is
         * type PAYMENT_GATEWAY with gateway worldpay, and gatewayMerchantId set by getMerchantId
         * for this session.
         */
        fun getGatewayTokenizationSpecification(session: BookingSession): JSONObject {
            return object : JSONObject() {
                init {
                    put("type", "PAYMENT_GATEWAY")
                    put("parameters", object : JSONObject(){
                        init {
                            put("gateway", "worldpay")
                            put("gatewayMerchantId", GooglePayHelper.getMerchantId(session))
                        }
                    })
                }
            }
        }
        /**
         * The readiness check needs no session because it carries no tokenization, amount or
         * currency.
         */
        fun getIsReadyToPayRequest(): JSONObject {
            val isReadyToPayRequest = GooglePayHelper.getBaseRequest()
            isReadyToPayRequest.put("allowedPaymentMethods",
                JSONArray().put(GooglePayHelper.getBaseCardPaymentMethod()))
            return isReadyToPayRequest
        }
        // Gateway merchant account for the selected currency; the USD account covers all others
        fun getMerchantId(bookingSession: BookingSession): String {
            val selectedCurrency = MCPHelper.getSelectedCurrency(bookingSession, bookingSession.booking.currencyCode)
            selectedCurrency?.let {
                when (selectedCurrency) {
                    "AUD" -> return GooglePayHelper.MERCHAND_HKEAUUSD
                    "CAD" -> return GooglePayHelper.MERCHAND_HKECAUSD
                    "CNY" -> return GooglePayHelper.MERCHAND_HKECNUSD
                    "EUR" -> return GooglePayHelper.MERCHAND_HKEEUUSD
                    "GBP" -> return GooglePayHelper.MERCHAND_HKEGBUSD
                    "HKD" -> return GooglePayHelper.MERCHAND_HKEHKHKD
                    "JPY" -> return GooglePayHelper.MERCHAND_HKEJPJPY
                    "KRW" -> return GooglePayHelper.MERCHAND_HKEKRUSD
                    "MOP" -> return GooglePayHelper.MERCHAND_HKEMOUSD
                    "MYR" -> return GooglePayHelper.MERCHAND_HKEMYUSD
                    "SGD" -> return GooglePayHelper.MERCHAND_HKESGUSD
                    "THB" -> return GooglePayHelper.MERCHAND_HKETHUSD
                    "TWD" -> return GooglePayHelper.MERCHAND_HKETWUSD
                }
            }
            return GooglePayHelper.MERCHAND_HKEUSUSD
        }
        /**
         * The tokenization spec inside allowedPaymentMethods and the currencyCode in
         * transactionInfo each call getSelectedCurrency separately. That keeps the merchant
         * account and the charged currency derived from the same session values.
         */
        fun getPaymentDataRequest(session: BookingSession): JSONObject {
            val paypaymentDataRequest = getBaseRequest()
            paypaymentDataRequest.put(
                "allowedPaymentMethods", JSONArray().put(getCardPaymentMethod(
                    session
                )))
            paypaymentDataRequest.put("transactionInfo", getTransactionInfo(session))
            paypaymentDataRequest.put("merchantInfo", getMerchantInfo())
            // No shipping address is requested from the payment sheet.
            paypaymentDataRequest.put("shippingAddressRequired", false)
            return paypaymentDataRequest

        }

        private fun getTransactionInfo(session: BookingSession): JSONObject {
            val transactionInfo = JSONObject()
            // Trailing zeros are removed and the value is forced into plain notation. For example,
            // 12.50 becomes "12.5" and 1250.00 becomes "1250". Without toPlainString, the stripped
            // 1250 would print as "1.25E+3".
            transactionInfo.put("totalPrice", session.booking.bookingSum.balanceDue.stripTrailingZeros().toPlainString())
            // FINAL marks the balance due as the exact amount to charge, not an estimate.
            transactionInfo.put("totalPriceStatus", "FINAL")
            transactionInfo.put(
                "currencyCode", MCPHelper.getSelectedCurrency(session, session.booking.currencyCode))
            return transactionInfo
        }

        /**
         * The client is bound to the given activity and always uses the production Wallet
         * environment, whatever the build type.
         */
        fun createPaymentsClient(activity: Activity): PaymentsClient {
            val walletOptions =
                Wallet.WalletOptions.Builder().setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                    .build()
            return Wallet.getPaymentsClient(activity, walletOptions)
        }
    }
}
