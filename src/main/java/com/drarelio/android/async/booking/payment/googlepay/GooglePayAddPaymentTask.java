/*
 * Adds a Google Pay payment to the booking on a worker thread and then, back on the UI thread,
 * either commits the booking through CommitTask or shows a retry or error dialog. doInBackground
 * parks each kind of failure in its own field, and onPostExecute checks those fields in a fixed
 * order: validation failures win over SOAP faults, which win over other exceptions.
 */
package com.drarelio.android.async.booking.payment.googlepay;

import android.os.AsyncTask;

import com.google.android.gms.wallet.PaymentData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.async.booking.payment.creditcard.CommitTask;
import com.drarelio.android.booking.exception.PaymentValidationException;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.utils.analytics.HKEAnalyticsPage;
import com.drarelio.android.utils.analyticsimplementation.TMAAnalyticsBoxeverMapping;
import com.drarelio.android.utils.boxever.Boxever;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

/**
 * Handles adding a Google Pay payment to a booking.
 */
public class GooglePayAddPaymentTask extends BasePaymentTask<Void, Void, Payment> {
  private final PaymentData mPaymentData;
  private PaymentValidationException mPaymentValidationException;

  public GooglePayAddPaymentTask(BaseFlowFragment fragment, PaymentData paymentData) {
    super(fragment);
    mPaymentData = paymentData;
  }

  @Override
  protected Payment doInBackground(Void... params) {
    try {
      // The analytics event is sent before the payment call, so it is logged even when the payment
      // later fails.
      Boxever.getInstance().logEvent(HKEAnalyticsPage.PAYMENT.name(), TMAAnalyticsBoxeverMapping.generateConfirmRequest(HKEAnalyticsPage.PAYMENT.name(), mBookingSession));
      return mBookingService.addGooglePayPayment(mBookingSession, mPaymentData);
    } catch (PaymentValidationException exception) {
      mPaymentValidationException = exception;
      return null;
    } catch (SoapFaultException soapFaultException) {
      mSoapFaultException = soapFaultException;
      return null;
    } catch (Exception exception) {
      mException = exception;
      return null;
    }
  }

  @Override
  protected void onPostExecute(Payment payment) {
    super.onPostExecute(payment);
    // Validation errors show the declined dialog and are also reported to Crashlytics and to the
    // app log, together with the service's validation error detail.
    if (mPaymentValidationException != null) {
      showRetryDialog(R.string.error_payment_declined_try_again);
      FirebaseCrashlytics.getInstance().recordException(new Exception("GooglePay AddPayment: " + mPaymentValidationException.getPaymentValidationErrors()));
      AppLogger.log("GooglePay AddPayment: "+ mPaymentValidationException.getPaymentValidationErrors());
    } else if (mSoapFaultException != null) {
      handleSoapException();
    } else if (mException != null) {
      handleException();
    } else if (payment != null
		    && payment.getPaymentAddedToState()) {
      new CommitTask(mFlowFragment, payment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    } else {
      showRetryDialog(R.string.error_payment_declined_try_again);
    }
  }
}
