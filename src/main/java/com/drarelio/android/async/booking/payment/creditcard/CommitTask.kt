/*
 * Commits a card payment for the current booking session in the background, then reacts on the UI
 * thread. doInBackground commits with mPayment, polls, finds the server payment whose
 * paymentNumber matches and checks whether it succeeded. On success it tries to bind insurance,
 * then saves the booking, posts queues and the transaction, and logs out except in check-in.
 * Errors are kept in the inherited mSoapFaultException and mException fields. onPostExecute reads
 * those fields, together with isSellInsuranceFailed and balanceDue set in the background, to
 * choose between error dialogs, a retry prompt and advancing the flow with analytics.
 */
package com.drarelio.android.async.booking.payment.creditcard

import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.drarelio.android.HKApplication
import com.drarelio.android.R
import com.drarelio.android.async.booking.payment.BasePaymentTask
import com.drarelio.android.booking.helper.SaveBookingHelper
import com.drarelio.android.booking.helper.payment.BookingPaymentHelper
import com.drarelio.android.booking.helper.queue.QueueHelper
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.FlowType
import com.drarelio.android.booking.models.QueueCode
import com.drarelio.android.dao.AddonDAO
import com.drarelio.android.dependencies.helper.InsuranceHelper
import com.drarelio.android.dependencies.helper.NewsLetterHelper
import com.drarelio.android.dependencies.helper.SMSHelper
import com.drarelio.android.dialog.TMAAlertDialog
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment
import com.drarelio.android.helper.AdobeHelper
import com.drarelio.android.helper.Helper
import com.drarelio.android.models.insurance.BindChubbPolicyResponse
import com.drarelio.android.utils.analytics.HKEAnalyticsPage
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping
import com.drarelio.android.utils.boxever.Boxever
import com.drarelio.android.utils.glassbox.GlassBoxHelper
import com.pritarel.tma.base.models.utils.TMAPatterns
import com.pritarel.navitaire.NavitaireEnums
import com.pritarel.navitaire.booking.Payment
import com.pritarel.navitaire.queue.CommitBookingQueueRequest
import com.pritarel.navitaire.soapclient.SoapFaultException
import logging.AppLogger
import shared.lib.core.base.support.common.util.CalendarDateUtils
import shared.analytics.core.tracking.AnalyticsFlowNames
import shared.analytics.core.tracking.AnalyticsTracker
import java.math.BigDecimal

/**
 * mPayment is the payment sent to the commit; later it is replaced by the matching payment
 * returned by the server, once the post-commit steps reach that point.
 */
class CommitTask constructor(fragment: BaseFlowFragment?, private var mPayment: Payment) : BasePaymentTask<Void, Void, Boolean>(fragment) {
    /**
     * Set when binding returns no policy number or throws. It never changes the task's Boolean
     * result; it only adds an error dialog in onPostExecute.
     */
    private var isSellInsuranceFailed = false
    /**
     * Overwritten with the authorized balance due right after commit and polling, before the
     * payment check. It is read with !! for purchase tracking and the Glassbox revenue field.
     */
    private var balanceDue: BigDecimal? = BigDecimal.ZERO

    /**
     * Any flow type not listed, including BOOKING, is reported as the booking flow. Both flight
     * and passenger changes map to the change-flight name.
     */
    private val flow: String
        get() = when (mBookingSession.flowType) {
            FlowType.CHECKIN -> AnalyticsFlowNames.CHECK_IN.value
            FlowType.MMB_CHANGE_ADDONS -> AnalyticsFlowNames.MANAGE_BOOKING.value
            FlowType.MMB_CHANGE_Flight, FlowType.MMB_CHANGE_PASSENGER -> AnalyticsFlowNames.CHANGE_FLIGHT.value
            else -> AnalyticsFlowNames.BOOKING.value
        }

    /**
     * Returns the first capture group of the shared pattern, or an empty string when it does not
     * match. The caller passes the result to AddonDAO.getAddon as an addon code.
     */
    private fun getSSRCodeFromErrorMsg(exception: SoapFaultException): String {
        val message = exception.faultString
        val m = TMAPatterns.NAV_ERROR_SSR_NOT_AVAILABLE.matcher(message)
        return if (m.find()) {
            m.group(1)
        } else {
            ""
        }
    }

    /**
     * The anchored regex must match the whole fault string. For example, "SSR X is not available
     * on flight Y" is true, but any text before "SSR" makes it false. A null or empty fault string
     * returns false.
     */
    private fun isSSRNotAvailableError(exception: SoapFaultException): Boolean {
        val faultString = exception.faultString
        if (!TextUtils.isEmpty(faultString)) {
            val regex = "^SSR (.*) is not available on flight (.*?)$"
            if (faultString!!.matches(regex.toRegex())) {
                return true
            }
        }
        return false
    }

    /**
     * Any exception from building or sending the event is printed and swallowed, so analytics
     * cannot affect the payment outcome.
     */
    private fun logBoxeverCheckout() {
        try {
            val flowType = mBookingSession.flowType
            val page: HKEAnalyticsPage
            when (flowType) {
                FlowType.CHECKIN -> page = HKEAnalyticsPage.CHECKIN_PAYMENT
                FlowType.MMB_CHANGE_ADDONS -> page = HKEAnalyticsPage.MMB_PAYMENT
                else -> page = HKEAnalyticsPage.PAYMENT
            }
            Boxever.getInstance().logEvent(page.name, TMAAnalyticsBoxeverMapping.generateCheckoutRequest(page.name, mBookingSession.booking))

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Every payment method type other than Voucher is reported as Card. Only the logging itself is
     * inside the try.
     */
    private fun logBoxeverPayment(paymentMethodType: String, currencyCode: String) {
        val type: Boxever.PAYMENT_TYPE? =
                if (NavitaireEnums.PaymentMethodType.Voucher.name.equals(paymentMethodType))
                    Boxever.PAYMENT_TYPE.Voucher
                else Boxever.PAYMENT_TYPE.Card
        try {
            val page: HKEAnalyticsPage
            if (mBookingSession.flowType == FlowType.CHECKIN) {
                page = HKEAnalyticsPage.CHECKIN_PAYMENT
            } else if (mBookingSession.flowType == FlowType.MMB_CHANGE_ADDONS) {
                page = HKEAnalyticsPage.MMB_PAYMENT
            } else {
                page = HKEAnalyticsPage.PAYMENT
            }
            Boxever.getInstance().logEvent(page.name, TMAAnalyticsBoxeverMapping.generatePaymentRequest(page.name, type, currencyCode))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A missing promo code is sent as an empty string. The date is formatted through
     * CalendarDateUtils.
     */
    private fun logGlassboxConfirmation() {
        val booking = mBookingSession.booking
        val promo =
                if (booking.promoCode != null)
                    booking.promoCode.toString()
                else ""
        val params = mapOf("payment_method" to mPayment.paymentMethodCode, "currency" to mPayment.currencyCode, "pnr" to booking.recordLocator, "origin" to booking.bookingDepartureStation, "revenue" to balanceDue!!.toPlainString(), "adult" to booking.amountOfAdults.toString(), "child" to booking.amountOfChildren.toString(), "infant" to booking.amountOfInfants.toString(), "roundtrip" to (if (booking.isRoundTrip) "roundtrip" else "one-way"), "destination" to booking.bookingReturnStation, "promocode" to promo, "departure_date" to CalendarDateUtils.formatDate(booking.bookingDepartureDate))
        GlassBoxHelper.gbSendEvent("_event_confirm", params)
    }

    /**
     * Falls back to an empty record locator when the session or booking is null, so the
     * Crashlytics report is still recorded.
     */
    private fun logInsuranceError() {
        try {
            var recordLocator: String
            recordLocator = ""
            if (mBookingSession != null) {
                if (mBookingSession.booking != null) {
                    recordLocator = mBookingSession.booking.recordLocator
                }
            }
            FirebaseCrashlytics.getInstance().recordException(Exception("Sell Insurance Error: " + recordLocator))

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns true once the matching payment is confirmed, even if insurance or later post-commit
     * steps fail. Returns false on a declined or missing payment, or on any exception.
     */
    override fun doInBackground(vararg params: Void): Boolean? {
        try {
            /*****
             * Payment
             */
            mBookingService.commitWithPayment(mBookingSession, true, mPayment)
            // Payments are read only after this post-commit polling call, with 5000 as its
            // argument.
            mBookingService.doPostCommitPolling(mBookingSession, 5000)

            /**** Get payment to check  */
            val pays = mBookingService.getPayments(mBookingSession)
            val bookingSumn = mBookingSession.booking.bookingSum
            balanceDue = bookingSumn.getAuthorizedBalanceDue()
            var isSuccess = false
            var payment: Payment? = null
            // Only the first payment with the same paymentNumber decides the result. A declined
            // match refreshes the booking from state and returns false at once.
            for (p in pays) {
                if (p != null && p.paymentNumber != null && p.paymentNumber == mPayment.paymentNumber) {
                    payment = p
                    if (BookingPaymentHelper.isPaymentSuccess(p)) {
                        isSuccess = true
                        mBookingService.getBookingFromState(mBookingSession)
                    } else {
                        isSuccess = false
                        mBookingService.getBookingFromState(mBookingSession)
                        return java.lang.Boolean.FALSE
                    }
                    break
                }
            }
            // Covers the case where no server payment carries mPayment's number, so the loop never
            // set either value.
            if (!isSuccess || payment == null) {
                return java.lang.Boolean.FALSE
            }

            /****** Sell INSURANCE
             */
            try {
                if (InsuranceHelper.isInsuranceAvailable(mBookingSession.getInsuranceResponse)) {
                    if (mBookingSession.isInsuranceSelected && InsuranceHelper.isInsuranceFeeExist(mBookingSession.booking)) {
                        val response: BindChubbPolicyResponse? = mBookingService.bindChubbInsurance(mBookingSession.getInsuranceResponse, mBookingSession)

                        // A null response or an empty policy number counts as a failed sale. A
                        // valid number leads to reloading the booking by record locator and last
                        // name.
                        if (response == null || TextUtils.isEmpty(response.getPolicyNumber())) {
                            isSellInsuranceFailed = true
                        } else {
                            response.getPolicyNumber()
                            val recordLocator = mBookingSession.booking.recordLocator
                            mBookingService.getBookingByLastName(mBookingSession, recordLocator, mBookingSession.booking.lastName, 1)
                        }
                    }
                }
            } catch (ex: Exception) {
                // Don't stop the booking
                AppLogger.logException(ex)
                isSellInsuranceFailed = true
            }

            // The post-commit steps share one try. An exception in any step skips the remaining
            // steps, is only logged, and the task still returns true.
            try {
                val recordLocator = mBookingSession.booking.recordLocator

                SaveBookingHelper.saveBooking(mBookingSession.booking)

                val request: CommitBookingQueueRequest = QueueHelper.getCommitBookingQueueRequest(QueueCode.getItineraryQueueCode(), recordLocator)
                mBookingService.commitBookingQueue(mBookingSession.signature, request)

                // The SMS queue is posted only for new bookings where SMS was selected.
                if (mBookingSession.flowType == FlowType.BOOKING && SMSHelper.isSMSSelected(mBookingSession)) {
                    val smsQueueRequest: CommitBookingQueueRequest = QueueHelper.getCommitBookingQueueRequest("SMS", recordLocator)
                    mBookingService.commitBookingQueue(mBookingSession.signature, smsQueueRequest)
                }

                if (NewsLetterHelper.isNewsLetterSubscribed(mBookingSession)) {
                    mBookingService.subscribeNewsLetter(mBookingSession.booking.emailAddress, NewsLetterHelper.getFirstName(mBookingSession), NewsLetterHelper.getLastName(mBookingSession), Helper.getBookingContactCultureCode())
                }

                val application = HKApplication.getInstance()
                val locationData = application.location

                // Every flow other than BOOKING posts the transaction as a reissue.
                val isReissue = if (mBookingSession.flowType == FlowType.BOOKING) false else true
                mBookingService.postTransaction(mBookingSession, payment, locationData, isReissue)

                val type = payment.paymentMethodType
                val currencyCode = mBookingSession.booking.currencyCode
                logBoxeverPayment(type, currencyCode)
                // Keeps the server's copy of the payment for later use by this task.
                mPayment = payment

                if (mBookingSession.flowType == FlowType.BOOKING)
                    AdobeHelper.sendAdobeTrackData("Payment", mBookingSession, mBookingSession.cartHelper, true)

            } catch (e: Exception) {
                AppLogger.logException(e)
            }

            // Check-in sessions stay logged in, while every other flow logs out after a successful
            // commit.
            if (mBookingSession != null && mBookingSession.flowType != FlowType.CHECKIN) {
                mBookingService.logout(mBookingSession)
            }
            return true

        } catch (e: SoapFaultException) {
            mSoapFaultException = e
            if (isSSRNotAvailableError(e)) {
                try {
                    mBookingService.removePaymentFromBooking(mBookingSession, mPayment)
                    mBookingService.getBookingFromState(mBookingSession)
                } catch (ex: SoapFaultException) {
                    mSoapFaultException = ex
                } catch (ex: Exception) {
                    mException = ex
                }
            }
        } catch (e: Exception) {
            mException = e
        }
        // Every exception path ends here with false. onPostExecute then relies on the stored
        // exception fields rather than on this value.
        return java.lang.Boolean.FALSE
    }

    /**
     * Checks in a fixed order: a stored SOAP fault first, then a general exception, and only then
     * the Boolean result. So a stored fault wins even when both fields are set.
     */
    override fun onPostExecute(b: Boolean?) {
        super.onPostExecute(b)

        if (mSoapFaultException != null) {
            if (isSSRNotAvailableError(mSoapFaultException)) {
                // Only an addon whose category is MEAL gets the inventory retry dialog with its
                // name. An unknown code or any other category falls back to the generic SOAP
                // handling.
                val addonCode = getSSRCodeFromErrorMsg(mSoapFaultException)
                val addon = AddonDAO.getAddon(addonCode)

                if (addon != null && AddonCategory.MEAL.name == addon.category) {
                    showRetryDialog(mFlowFragment.getString(R.string.commit_error_inventory_controlled, AddonDAO.getName(addon)))
                } else {
                    handleSoapException()
                }

            } else {
                handleSoapException()
            }
        } else if (mException != null) {
            handleException()
        } else {

            // The insurance error is shown and reported, but the flow still goes on to the next
            // step and purchase tracking below.
            if (isSellInsuranceFailed) {
                val dialog = TMAAlertDialog(mFlowFragment.activity, mFlowFragment.getString(R.string.error_generic_title),
                        mFlowFragment.getString(R.string.error_sell_insurance_failed), null)
                dialog.show()
                logInsuranceError()
            }

            // With no stored exception, false means the matching payment was missing or not
            // successful, so the user is asked to retry.
            if (b == true) {
                mFlowFragment.goNextStep()

                logBoxeverCheckout()


                val tracker = AnalyticsTracker.getInstance()
                // The default analytics extras array is spread into the vararg parameter.
                tracker.trackPurchase(flow,
                        balanceDue!!.toDouble(),
                        mBookingSession.booking,
                        *mFlowFragment.getDefaultAnalyticsExtras(mBookingSession))
                logGlassboxConfirmation()
                // The Adobe booking confirmation is sent only when the flow maps to the booking
                // flow name.
                if (flow.equals(AnalyticsFlowNames.BOOKING.value)) {
                    AdobeHelper.sendAdobeTrackData("BookingConfirmation", mBookingSession, mBookingSession.cartHelper, true)
                }
            } else {
                showRetryDialog(mFlowFragment.getString(R.string.error_payment_declined_try_again))
            }
        }
    }
}
