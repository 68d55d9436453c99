/*
 * Acts on the result code WeChat Pay reports for a payment. Code 0 counts as success: the
 * background step records the record locator as a Crashlytics key, saves the booking, subscribes
 * the contact to the newsletter when chosen, and logs out of the booking session. Any other code
 * only records the key and logs the failure. On the main thread stored exceptions are only logged,
 * and the code alone picks the next step: 0 advances the flow, anything else shows a
 * declined-payment retry dialog.
 */
package com.drarelio.android.async.booking.payment.wechat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.helper.SaveBookingHelper;
import com.drarelio.android.dependencies.helper.NewsLetterHelper;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.Helper;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import logging.AppLogger;

public class WeChatPayResultTask
		extends
		BasePaymentTask<Void, Void, Payment> {

	/**
	 * Result code from WeChat Pay; 0 is success and every other value is treated as a failure.
	 */
	private int mErrorCode;

	public WeChatPayResultTask(BaseFlowFragment fragment, int errorCode) {
		super(fragment);

		mErrorCode = errorCode;
	}

	@Override
	protected Payment doInBackground(Void... params) {
		Payment payment = null;
		try {
			if (mErrorCode == 0) {
				sendFabricAnswersEvent(mErrorCode);
				AppLogger.log("WeChat Pay successful");
				handleSuccess();
			} else {
				sendFabricAnswersEvent(mErrorCode);
				AppLogger.log("WeChat Pay failed");
			}
		} catch (SoapFaultException e) {
			mSoapFaultException = e;
		} catch (Exception e) {
			mException = e;
		}

		return payment;
	}

	@Override
	protected void onPostExecute(Payment result) {
		super.onPostExecute(result);
		if (mSoapFaultException != null) {
			logSoapException();
		} else if (mException != null) {
			logException();
		}
		// A 0 code advances the flow even if success handling threw, since exceptions are only
		// logged above.
		if (mErrorCode == 0) {
			mFlowFragment.goNextStep();
		} else {
			showRetryDialog(R.string.error_payment_declined_try_again);
		}
	}

	/**
	 * Steps run save, newsletter, then logout last, after the calls that read the session's
	 * booking; any throw skips the remaining steps and is stored by doInBackground.
	 */
	private void handleSuccess()
			throws Exception {
		// Make sure the PNR gets saved
		SaveBookingHelper.saveBooking(mBookingSession
				.getBooking());

		if (NewsLetterHelper
				.isNewsLetterSubscribed(mBookingSession)) {
			mBookingService.subscribeNewsLetter(
					mBookingSession
							.getBooking()
							.getEmailAddress(),
					NewsLetterHelper
							.getFirstName(mBookingSession),
					NewsLetterHelper
							.getLastName(mBookingSession),
					Helper
							.getBookingContactCultureCode());
		}

		mBookingService.logout(mBookingSession);
	}

	/**
	 * Any error here is logged and swallowed so it cannot stop result handling; a missing record
	 * locator is stored as "NULL".
	 */
	private void sendFabricAnswersEvent(int errorCode) {
		try {
			String pnr = mFlowFragment.getBookingSession().getBooking().getRecordLocator();
			FirebaseCrashlytics.getInstance().setCustomKey("WeChatPay",
					pnr == null ? "NULL" : pnr);
		} catch (Exception e) {
			AppLogger.log(e);
		}
	}
}
