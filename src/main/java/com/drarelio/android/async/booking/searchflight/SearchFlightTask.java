/*
 * Starts a new booking search from a filled search form. In the background it logs on, tries the
 * promo code, sets passenger counts, reloads the booking, resets multi-currency pricing and sets
 * it up again when an external currency is asked for, then stores the form on the session. On the
 * main thread it handles a stored exception, or, unless cancelled, sends tracking data, starts the
 * session handler and moves to the next flow step. A multi-currency failure does not stop the
 * search; it only shows a snackbar.
 */
package com.drarelio.android.async.booking.searchflight;

import android.text.TextUtils;

import com.drarelio.android.R;
import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.mcp.MCPHelper;
import com.drarelio.android.booking.helper.mcp.McpNotAvailableException;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.snackbar.ShowSnackbarEvent;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.models.json.ExternalRate;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.booking.core.model.search.SearchFlightForm;

public class SearchFlightTask
		extends
		ProgressTask<Void, Void, Void> {

	private BaseFlowFragment mFlowFragment;
	private BookingService mBookingService;
	private BookingSession mSession;
	private SearchFlightForm mForm;
	/**
	 * Set when multi-currency pricing is not available; kept apart from mException so the flow
	 * still advances.
	 */
	private McpNotAvailableException mcpException;

	public SearchFlightTask(BaseFlowFragment fragment, SearchFlightForm form) {
		super(fragment.getActivity());
		mFlowFragment = fragment;
		mForm = form;
		mBookingService = mFlowFragment.getBookingService();
		mSession = mFlowFragment.getBookingSession();
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			mBookingService.logonWithFlowType(mSession, 1);

			// Clear the promotion code if it could not be applied
			if (!TextUtils.isEmpty(mForm.promoCode)
					&& !mBookingService.applyPromotionCode(
					mSession.getSignature(),
					mForm.promoCode)) {
				// The form itself is changed, so a rejected code is not carried into the session
				// when the form is stored below.
				mForm.promoCode = "";
			}

			// Stops before the remaining service calls if the task was cancelled after the promo
			// step.
			if (isCancelled()) {
				return null;
			}

			mBookingService.updatePassengers(
					mSession.getSignature(),
					mForm.adults, mForm.children, mForm.infants);

			mBookingService.getBookingFromState(mSession);

			// Clears the code a second time when the reloaded booking is missing or carries no
			// promo code, even if applyPromotionCode accepted it.
			if (mSession.getBooking() == null
					|| mSession
					.getBooking()
					.getPromoCode() == null) {
				mForm.promoCode = "";
			}

			// Reset first so an earlier search's currency setup does not remain; a rate is fetched
			// only when an external currency is set and differs from currencyCode, e.g. equal
			// codes skip the lookup.
			MCPHelper.resetMCP(mSession);
			if (!TextUtils.isEmpty(mForm.externalCurrencyCode)
					&& !mForm.currencyCode.equals(mForm.externalCurrencyCode)) {
				ExternalRate rate = mBookingService.getExternalRate(
						mForm.currencyCode,
						mForm.externalCurrencyCode);
				try {
					MCPHelper.handleMCP(rate, mSession);
				} catch (McpNotAvailableException e) {
					mcpException = e;
				}
			}

			// Reached only when every step above succeeded; any exception leaves the session's
			// previous form in place.
			mSession.searchFlightForm = mForm;
		} catch (SoapFaultException e) {
			mSoapFaultException = e;
		} catch (Exception e) {
			mException = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else {
			if (!isCancelled()) {
				AdobeHelper.sendAdobeTrackData(
						"SearchFlights",
						mSession,
						mSession.getCartHelper(),
						false);
				((IFlowActivity) mFlowFragment.getActivity()).startSessionHandler();
				mFlowFragment.goNextStep();
			}
			// The snackbar is posted even when the task was cancelled, as long as no exception was
			// stored.
			if (mcpException != null) {
				BusProvider.getInstance().post(
						new ShowSnackbarEvent(
								mFlowFragment.getString(
										R.string.mcp_currency_not_available)));
			}
		}

		super.onPostExecute(result);
	}
}
