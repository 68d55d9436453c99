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

    /**
     * When any of form, booking or params is null, the payment is sent as passed in, with no card,
     * bill-to or 3DS fields added.
     */
    fun addInProcessPaymentToBooking(signature: String, payment: Payment, params: CardinalCmpiLookupResponse.NavitairePaymentFieldParameters?, form: PaymentForm?, booking: Booking?): AddInProcessPaymentToBookingResponse {
        if (form != null && booking != null && params != null) {
            payment.installments = 1

            val payFields = payment.paymentFields

            // quotedAmount keeps its existing value when amountWithoutPFCC is null or equal to
            // BigDecimal.ZERO.
            if (form.amountWithoutPFCC != null && form.amountWithoutPFCC?.compareTo(BigDecimal.ZERO) != 0) {
                payment.quotedAmount = form.amountWithoutPFCC
            }

            // The expiry is built in UTC, so the result does not depend on the device time zone.
            val calendar = Calendar.getInstance(Constants.TIMEZONE_UTC)

            val expirationYear = form.expirationYear

            calendar.set(Calendar.YEAR, expirationYear)
            // Calendar months are zero-based, so an expirationMonth of 3 becomes index 2, which is
            // March.
            calendar.set(Calendar.MONTH, form.expirationMonth - 1)
            // The 15th is mid-month, so shifting the instant by a time zone offset keeps it in the
            // same month.
            calendar.set(Calendar.DAY_OF_MONTH, 15)
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)

            payment.expiration = calendar.time

            val f5 = PaymentField()
            f5.fieldName = "CC::AccountHolderName"
            f5.fieldValue = form.cardHolder
            payFields.add(f5)

            val f6 = PaymentField()
            f6.fieldName = "CC::VerificationCode"
            f6.fieldValue = form.cvv
            payFields.add(f6)

            // carrier code
            val f7 = PaymentField()
            f7.fieldName = "CC::CarrierCode"
            f7.fieldValue = "UO"
            payFields.add(f7)

            // bill to name

            val contacts = booking.bookingContacts
            // Bill-to names are omitted when the booking has no contacts; only the first contact's
            // first name entry is used.
            if (contacts != null && contacts.size > 0) {
                val contact = contacts[0]
                val names = contact.names
                val n = names[0]

                val f2 = PaymentField()
                f2.fieldName = "BillTo::FirstName"
                f2.fieldValue = n.firstName
                payFields.add(f2)

                val f3 = PaymentField()
                f3.fieldName = "BillTo::LastName"
                f3.fieldValue = n.lastName
                payFields.add(f3)
            }

            val f0 = PaymentField()
            f0.fieldName = "BrowserLanguage"
            f0.fieldValue = Helper.getLanguageCode()
            payFields.add(f0)

            val f4 = PaymentField()
            f4.fieldName = "TDS::FromPropertyBag"
            f4.fieldValue = params.propertyBag
            payFields.add(f4)

            val f9 = PaymentField()
            f9.fieldName = "TDS::QueryResult"
            f9.fieldValue = params.queryResult
            payFields.add(f9)

            val f10 = PaymentField()
            f10.fieldName = "TDS::AuthenticationResult"
            f10.fieldValue = params.authenticationResult
            payFields.add(f10)

            val f11 = PaymentField()
            f11.fieldName = "TDS::Version"
            f11.fieldValue = params.version
            payFields.add(f11)

            val f12 = PaymentField()
            f12.fieldName = "TDS::ECI"
            f12.fieldValue = params.eci
            payFields.add(f12)

            val f13 = PaymentField()
            f13.fieldName = "TDS::XID"
            f13.fieldValue = params.xid
            payFields.add(f13)

            val f14 = PaymentField()
            f14.fieldName = "TDS::DSTransactionId"
            f14.fieldValue = params.dTransactionId
            payFields.add(f14)

            val f15 = PaymentField()
            f15.fieldName = "TDS::CAVV"
            f15.fieldValue = params.cavv
            payFields.add(f15)
        }

        // The SOAP action URI selects the AddInProcessPaymentToBooking operation on the booking
        // service.
        val request = buildSoapRequest("http://schemas.navitaire.com/WebServices/IBookingManager/AddInProcessPaymentToBooking")

        val tempDoc = request.document
        val h = WSHelper(tempDoc)

        // The signature is attached before the method body is built, and both go on the same
        // request document.
        addSignature(signature, h, request)
        val element = h.createElement("book:AddInProcessPaymentToBookingRequest")

        // The payment is serialized only after all fields above are set, so later changes to it
        // are not sent.
        val AddGetPaymmentPaymentNode = payment.toXMLElement(h, request.root)
        element.appendChild(AddGetPaymmentPaymentNode)
        request.method = element

        val resp = AddInProcessPaymentToBookingResponse.loadFrom(getSoapResponse(request).body)

        return resp
    }

}
