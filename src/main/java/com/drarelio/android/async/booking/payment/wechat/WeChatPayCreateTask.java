/*
 * Prepares and starts a WeChat Pay payment for the booking in the current session. In the
 * background it runs pre-payment setup, commits the booking with a captcha token, reloads the
 * booking, and asks the booking service for a WeChat Pay order keyed by the record locator. On the
 * main thread it hands a returned order that carries an app id to the WeChat SDK, or shows a retry
 * dialog. Errors caught in the background are stored in inherited fields and handled after the
 * task finishes.
 */
package com.drarelio.android.async.booking.payment.wechat;

import android.text.TextUtils;

import com.drarelio.android.R;
import com.drarelio.android.async.TaskFactory;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.helper.payment.wechat.WeChatPayHelper;
import com.drarelio.android.dependencies.helper.SMSHelper;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayRequest;
import com.drarelio.android.models.middleware.wechatpay.WeChatPayResponse;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.library.core.common.util.support.payment.TransactionTracker;

public class WeChatPayCreateTask
		extends
		BasePaymentTask<Void, Void, WeChatPayResponse> {

	/**
	 * Captcha token given to the commit call; set once in the constructor.
	 */
	private String mToken;

	public WeChatPayCreateTask(BaseFlowFragment fragment, String captchaToken) {
		super(fragment);

		mToken = captchaToken;

	}

	@Override
	protected WeChatPayResponse doInBackground(Void... params) {
		WeChatPayResponse wechatResponse = null;

		try {
			TaskFactory tt = new TaskFactory();
			tt.prePayment(mBookingService,
					mBookingSession,
					"WW");

			mBookingService.commitWithCaptcha(mBookingSession, false,
					mToken);

			// Refreshes the session's booking so the record locator read next reflects the commit
			// just made.
			mBookingService.getBookingFromState(mBookingSession);

			String pnr = mBookingSession
					.getBooking()
					.getRecordLocator();
			// Without a record locator no order is requested; returning null with no stored
			// exception leads onPostExecute to its last branch, the retry dialog.
			if (pnr == null) {
				return null;
			}

			// The shared transaction id is read once and reset to 0, so a later task reads 0
			// unless something sets it again; an untouched id of 0 is sent as "0".
			String transactionId = String
					.valueOf(TransactionTracker.transactionId);
			TransactionTracker.transactionId = 0L;

			WeChatPayRequest req = new WeChatPayRequest();
			req.pnr = pnr;
			req.itemDescription = WeChatPayHelper.getItemDescription(
					mBookingSession.getBooking(),
					mActivity.getString(R.string.payment_wechat_pay_item_desc));
			req.transactionId = transactionId;
			req.isInsurancePurchased = mBookingSession.isInsuranceSelected;
			req.isSmsPurchased = SMSHelper
					.isSMSSelected(mBookingSession);

			wechatResponse = mBookingService.weChatPayCreate(req);

		} catch (Exception e) {
			mException = e;
		}

		return wechatResponse;
	}

	@Override
	protected void onPostExecute(WeChatPayResponse result) {
		super.onPostExecute(result);
		// Checks run in order: SOAP fault, other exception, then a result with a non-empty appId;
		// a null result or an empty appId falls through to the retry dialog.
		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else if (result != null && !TextUtils.isEmpty(result.appId)) {
			IWXAPI api = WXAPIFactory.createWXAPI(mActivity, result.appId, true);

			// The app id from the response is registered before the pay request is sent; a false
			// return from sendReq shows the same retry dialog as a missing order.
			api.registerApp(result.appId);
			boolean isSuccess = api.sendReq(WeChatPayHelper.getPayReq(result));

			if (!isSuccess) {
				showRetryDialog(R.string.error_during_payment_try_again);
			}
		} else {
			showRetryDialog(R.string.error_during_payment_try_again);
		}
	}
}
