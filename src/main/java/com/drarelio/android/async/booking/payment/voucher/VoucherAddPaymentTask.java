/*
 * Looks up a voucher by reference, validates it and, if it is usable, adds it as a payment and
 * refreshes the session's booking and cart, all on a worker thread. Validation failures are thrown
 * as VoucherValidationException inside doInBackground and caught into a field. Each one carries
 * either the service's own validation message or a VoucherValidationError code, and onPostExecute
 * picks the retry dialog from it. SOAP faults and other exceptions both show the not-found dialog,
 * while success calls the listener with the activity.
 */
package com.drarelio.android.async.booking.payment.voucher;

import android.app.Activity;
import android.text.TextUtils;

import com.drarelio.android.R;
import com.drarelio.android.async.booking.payment.BasePaymentTask;
import com.drarelio.android.booking.exception.VoucherValidationError;
import com.drarelio.android.booking.exception.VoucherValidationException;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.OtherServiceInformation;
import com.pritarel.navitaire.booking.Payment;
import com.pritarel.navitaire.soapclient.SoapFaultException;
import com.pritarel.navitaire.voucher.GetVoucherInfoRequest;
import com.pritarel.navitaire.voucher.GetVoucherInfoRequestData;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponse;
import com.pritarel.navitaire.voucher.GetVoucherInfoResponseData;

import java.util.List;

/**
 * Handles retrieving voucher info and adding it as a payment for a booking.
 */
public class VoucherAddPaymentTask extends BasePaymentTask<Void, Void, Payment> {

	private GetVoucherInfoListener mListener;
	private String mVoucherRef;
	private GetVoucherInfoResponseData mGetVoucherInfoResponseData;
	private VoucherValidationException mVoucherValidationException;

	private String voucherCurrency;

	public VoucherAddPaymentTask(BaseFlowFragment fragment, String voucherRef, GetVoucherInfoListener listener) {
		super(fragment);
		mVoucherRef = voucherRef;
		mListener = listener;
	}

	/**
	 * Returns the first service-info entry whose type code equals VoucherValidation, ignoring
	 * case. Entries with a null type code are skipped, and the result is null if the list is null,
	 * empty or has no such entry.
	 */
	private OtherServiceInformation getValidationError(GetVoucherInfoResponse getVoucherInfoResponse) {
		List<OtherServiceInformation> serviceInfoList = getVoucherInfoResponse.getVoucherInfoResponseData.getOtherServiceInformationList();
		if (serviceInfoList != null && serviceInfoList.size() > 0) {
			for (OtherServiceInformation otherServiceInformation : serviceInfoList) {
				if (otherServiceInformation.getOSITypeCode() != null && otherServiceInformation.getOSITypeCode().equalsIgnoreCase("VoucherValidation")) {
					return otherServiceInformation;
				}
			}
		}
		return null;
	}

	/**
	 * Maps each validation code to its retry message; any code not listed here shows nothing at
	 * all.
	 */
	public void handleVoucherValidationError(VoucherValidationError error) {
		switch (error) {
			case VOUCHER_NOT_VALID_EXPIRED:
				showRetryDialog(R.string.validation_voucher_not_valid_expired);
				break;
			case VOUCHER_NOT_VALID_REDEEMED:
				showRetryDialog(R.string.validation_voucher_not_valid_redeemed);
				break;
			case VOUCHER_NOT_VALID_VOID:
				showRetryDialog(R.string.validation_voucher_not_valid_void);
				break;
			case VOUCHER_NOT_FOUND_VOUCHER_REF:
				showRetryDialog(R.string.validation_voucher_not_found_for_voucher_reference);
				break;
			case VOUCHER_DIFFERENT_CURRENCY:
				showRetryDialog(R.string.validation_voucher_not_valid_different_currency);
				break;
			default:
				break;
		}
	}

	/**
	 * Chooses a message by matching fixed phrases in the service text, checked in order so the
	 * first phrase found wins; empty or unmatched text falls back to the not-found message. For
	 * example, text containing both blackout and market restrictions gets the blackout message.
	 */
	public void handleVoucherValidationServiceInfoError(OtherServiceInformation otherServiceInformation) {
		if (!TextUtils.isEmpty(otherServiceInformation.getText())) {
			final String voucherServiceInfoText = otherServiceInformation.getText();
			if (voucherServiceInfoText.contains("blackout")) {
				showRetryDialog(R.string.validation_voucher_not_valid_blackout_period);
			} else if (voucherServiceInfoText.contains("market restrictions")) {
				showRetryDialog(R.string.validation_voucher_not_valid_market_restrictions);
			} else if (voucherServiceInfoText.contains("travel restrictions")) {
				showRetryDialog(R.string.validation_voucher_not_valid_dates_restrictions);
			} else if (voucherServiceInfoText.contains("did not match any Passenger entries")) {
				showRetryDialog(R.string.validation_voucher_not_valid_pax_name_mismatch);
			} else if (voucherServiceInfoText.contains("MaxVouchersPerBooking")) {
				showRetryDialog(R.string.validation_voucher_not_valid_max_count_exceeded);
			} else if (voucherServiceInfoText.contains("MaxVouchersPerBooking")) {
				showRetryDialog(R.string.validation_voucher_not_valid_max_count_exceeded);
			} else {
				showRetryDialog(R.string.validation_voucher_not_found_for_voucher_reference);
			}

		} else {
			showRetryDialog(R.string.validation_voucher_not_found_for_voucher_reference);
		}
	}

	@Override
	protected Payment doInBackground(Void... params) {
		try {
			if (mVoucherRef != null) {

				GetVoucherInfoRequestData voucherRequest = new GetVoucherInfoRequestData();
				voucherRequest.setVoucherReference(mVoucherRef);
				voucherRequest.setOverrideRestrictions(false);

				GetVoucherInfoRequest getVoucherRequest = new GetVoucherInfoRequest();
				getVoucherRequest.setGetVoucherInfoRequestData(voucherRequest);
				GetVoucherInfoResponse getVoucherResponse = mBookingService.getVoucherInfo(getVoucherRequest, mBookingSession);

				// A null response skips validation and returns null, which ends in the declined
				// retry dialog.
				if (getVoucherResponse != null) {
					// The usable amount is the smaller of the calculated and redeemable amounts,
					// compared as floats. For calculated 50 and redeemable 30 it is 30, and a 0 in
					// either makes the voucher count as void below.
					float finalVoucherAmount = Math.min(getVoucherResponse.getVoucherInfoResponseData.getCalculatedAmount().floatValue(), getVoucherResponse.getVoucherInfoResponseData.getRedeemableAmount().floatValue());
					final OtherServiceInformation serviceInfo = getValidationError(getVoucherResponse);
					final NavitaireEnums.VoucherStatus voucherStatus = getVoucherResponse.getVoucherInfoResponseData.getVoucher().status;

					// Checks run in priority order: a service validation message first, then
					// expired, redeemed, and void or zero amount. Only an available voucher with a
					// positive amount is added, and any other status is reported as not found.
					if (serviceInfo != null) {
						throw new VoucherValidationException(serviceInfo);
					} else if (voucherStatus == NavitaireEnums.VoucherStatus.Expired) {
						throw new VoucherValidationException(VoucherValidationError.VOUCHER_NOT_VALID_EXPIRED);
					} else if (voucherStatus == NavitaireEnums.VoucherStatus.Redeemed) {
						throw new VoucherValidationException(VoucherValidationError.VOUCHER_NOT_VALID_REDEEMED);
					} else if (voucherStatus == NavitaireEnums.VoucherStatus.Void || finalVoucherAmount == 0f) {
						throw new VoucherValidationException(VoucherValidationError.VOUCHER_NOT_VALID_VOID);		
					} else if (voucherStatus == NavitaireEnums.VoucherStatus.Available && finalVoucherAmount > 0f) {
						mGetVoucherInfoResponseData = getVoucherResponse.getVoucherInfoResponseData;
						Payment voucherPayment = mBookingService.addVoucherPayment(mBookingSession, getVoucherResponse.getVoucherInfoResponseData);

						// After adding, the booking is reloaded and a new cart is started so the
						// session reflects the voucher payment.
						mBookingService.getBookingFromState(mBookingSession);
						// set a new cart booking
				    	mBookingService.newCartBookingAndCartHelper(mBookingSession);

						return voucherPayment;
					} else {
						throw new VoucherValidationException(VoucherValidationError.VOUCHER_NOT_FOUND_VOUCHER_REF);
					}
				}
			}
		} catch (VoucherValidationException validationException) {
			mVoucherValidationException = validationException;
		} catch (SoapFaultException soapFaultException) {
			mSoapFaultException = soapFaultException;
		} catch (Exception exception) {
			mException = exception;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Payment payment) {
		super.onPostExecute(payment);
		// The exception carries either a service message or an error code. The message is used
		// first when both are present, and if neither is set no dialog is shown.
		if (mVoucherValidationException != null) {
			final OtherServiceInformation validationError = mVoucherValidationException.getVoucherValidationServiceInfo();
			final VoucherValidationError voucherValidationError = mVoucherValidationException.getVoucherValidationError();
			if (validationError != null) {
				handleVoucherValidationServiceInfoError(validationError);
			} else if (voucherValidationError != null) {
				handleVoucherValidationError(voucherValidationError);
			}
		} else if (mSoapFaultException != null) {
			// SOAP faults and other failures both show the not-found message rather than a generic
			// error.
			showRetryDialog(R.string.validation_voucher_not_found_for_voucher_reference);
		} else if (mException != null) {
			showRetryDialog(R.string.validation_voucher_not_found_for_voucher_reference);
		} else if (payment != null) {
			if (mListener != null) {
				mListener.onVoucherInfoFetched(mActivity);
			}
		} else {
			showRetryDialog(R.string.error_payment_declined_try_again);
		}
	}

	public static interface GetVoucherInfoListener {
		public void onVoucherInfoFetched(Activity activity);
	}
}
