/*
 * Sends an in-process card payment, with authentication results from a lookup response, to the
 * booking service. When the form, booking and lookup parameters are all present,
 * addInProcessPaymentToBooking first edits the passed Payment in place. It sets one installment,
 * an optional quoted amount, an expiration date built from the card's month and year, and a run of
 * named payment fields. It then wraps the payment in a signed SOAP request, sends it and parses
 * the reply. Fields are appended to the payment's existing list, so reusing one Payment for a
 * second call adds a second set.
 */
package com.drarelio.android.utils

import com.drarelio.android.Constants
import com.drarelio.android.booking.form.PaymentForm
import com.drarelio.android.helper.Helper
import com.drarelio.android.models.json.CardinalCmpiLookupResponse
import com.pritarel.navitaire.booking.AddInProcessPaymentToBookingResponse
import com.pritarel.navitaire.booking.Booking
import com.pritarel.navitaire.booking.BookingManager
import com.pritarel.navitaire.booking.Payment
import com.pritarel.navitaire.booking.PaymentField
import com.pritarel.navitaire.soapclient.WSHelper

import okhttp3.OkHttpClient

import java.math.BigDecimal
import java.util.Calendar

class HkeBookingManager(httpClient: OkHttpClient, baseUrl: String) : BookingManager(httpClient, baseUrl) {

    fun addInProcessPaymentToBooking(signature: String, payment: Payment, params: CardinalCmpiLookupResponse.NavitairePaymentFieldParameters?, form: PaymentForm?, booking: Booking?): AddInProcessPaymentToBookingResponse {
        // If any of the three is null, the payment is sent exactly as passed in, with no fields
        // added and no amount or expiration changed.
        if (form != null && booking != null && params != null) {
            payment.installments = 1

            val payFields = payment.paymentFields

            // A null or zero amount keeps the payment's current quoted amount. compareTo ignores
            // scale, so 0.00 also counts as zero here, where equals would not.
            if (form.amountWithoutPFCC != null && form.amountWithoutPFCC?.compareTo(BigDecimal.ZERO) != 0) {
                payment.quotedAmount = form.amountWithoutPFCC
            }

            val calendar = Calendar.getInstance(Constants.TIMEZONE_UTC)

            val expirationYear = form.expirationYear

            calendar.set(Calendar.YEAR, expirationYear)
            // Calendar months count from zero, so a form month of 6 becomes JUNE (5), giving the
            // 15th of June at 00:00:00.000 in the form's year.
            calendar.set(Calendar.MONTH, form.expirationMonth - 1)
            // Day and time are fixed so the value depends only on year and month. Setting the day
            // also stops today's day from carrying over: with a current day of 31, a June expiry
            // would otherwise roll into July.
            calendar.set(Calendar.DAY_OF_MONTH, 15)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            payment.expiration = calendar.time

            val holderNameField = PaymentField()
            holderNameField.fieldName = "CC::AccountHolderName"
            holderNameField.fieldValue = form.cardHolder
            payFields.add(holderNameField)

            val verificationCodeField = PaymentField()
            verificationCodeField.fieldName = "CC::VerificationCode"
            verificationCodeField.fieldValue = form.cvv
            payFields.add(verificationCodeField)

            // carrier code
            val carrierCodeField = PaymentField()
            carrierCodeField.fieldName = "CC::CarrierCode"
            carrierCodeField.fieldValue = "UO"
            payFields.add(carrierCodeField)

            // bill to name

            val contacts = booking.bookingContacts
            // Only the first contact and its first name entry are used, and a contact with an
            // empty names list makes the indexing throw. With no contacts, both bill-to fields are
            // left out.
            if (contacts != null && contacts.size > 0) {
                val contact = contacts[0]
                val names = contact.names
                val n = names[0]

                val billToFirstNameField = PaymentField()
                billToFirstNameField.fieldName = "BillTo::FirstName"
                billToFirstNameField.fieldValue = n.firstName
                payFields.add(billToFirstNameField)

                val billToLastNameField = PaymentField()
                billToLastNameField.fieldName = "BillTo::LastName"
                billToLastNameField.fieldValue = n.lastName
                payFields.add(billToLastNameField)
            }

            val browserLanguageField = PaymentField()
            browserLanguageField.fieldName = "BrowserLanguage"
            browserLanguageField.fieldValue = Helper.getLanguageCode()
            payFields.add(browserLanguageField)

            val propertyBagField = PaymentField()
            propertyBagField.fieldName = "TDS::FromPropertyBag"
            // The TDS:: fields copy the lookup parameters one for one, in this fixed order.
            propertyBagField.fieldValue = params.propertyBag
            payFields.add(propertyBagField)

            val queryResultField = PaymentField()
            queryResultField.fieldName = "TDS::QueryResult"
            queryResultField.fieldValue = params.queryResult
            payFields.add(queryResultField)

            val authenticationResultField = PaymentField()
            authenticationResultField.fieldName = "TDS::AuthenticationResult"
            authenticationResultField.fieldValue = params.authenticationResult
            payFields.add(authenticationResultField)

            val versionField = PaymentField()
            versionField.fieldName = "TDS::Version"
            versionField.fieldValue = params.version
            payFields.add(versionField)

            val eciField = PaymentField()
            eciField.fieldName = "TDS::ECI"
            eciField.fieldValue = params.eci
            payFields.add(eciField)

            val xidField = PaymentField()
            xidField.fieldName = "TDS::XID"
            xidField.fieldValue = params.xid
            payFields.add(xidField)

            val dsTransactionIdField = PaymentField()
            dsTransactionIdField.fieldName = "TDS::DSTransactionId"
            dsTransactionIdField.fieldValue = params.dTransactionId
            payFields.add(dsTransactionIdField)

            val cavvField = PaymentField()
            cavvField.fieldName = "TDS::CAVV"
            cavvField.fieldValue = params.cavv
            payFields.add(cavvField)
        }

        // The request is built and sent whether or not the block above ran.
        val request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AddInProcessPaymentToBooking")

        val tempDoc = request.document
        val h = WSHelper(tempDoc)

        // The signature is attached before the method element is set, the same order the operation
        // manager's manifest call uses.
        addSignature(signature, h, request)
        val element = h.createElement("book:AddInProcessPaymentToBookingRequest")

        // The payment is serialised only after every field has been added, so all of them appear
        // in the request body.
        val paymentNode = payment.toXMLElement(h, request.root)
        element.appendChild(paymentNode)
        request.method = element

        // The whole reply body is handed to the response parser; nothing is checked here first.
        val resp = AddInProcessPaymentToBookingResponse.loadFrom(getSoapResponse(request).body)

        return resp
    }

}
