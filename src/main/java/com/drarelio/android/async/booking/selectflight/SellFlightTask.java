/*
 * Sells the flights chosen in the select-flight form and prepares the booking for the passenger
 * step. The background step builds a sell request from the select form and the session's search
 * form, then sells the journey, re-reads the booking, sells default SSRs and sets up a new cart.
 * In the booking flow it also fetches ancillary pricing into the session. A failure at any call
 * skips the remaining calls and is stored in the inherited exception fields. The post-execute step
 * checks those fields before it tracks the selection and moves the flow to the passenger screen.
 */
package com.drarelio.android.async.booking.selectflight;

import android.util.Log;

import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.drarelio.android.helper.AdobeHelper;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponse;
import com.drarelio.android.utils.analytics.HKEAnalytics;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;
import com.pritarel.navitaire.booking.SellRequest;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsFlowNames;
import shared.analytics.core.tracking.AnalyticsPageNames;
import shared.booking.core.model.search.SearchFlightForm;
import shared.booking.core.model.search.ItineraryQuery;
import common.booking.core.flight.requests.SellRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public class SellFlightTask extends ProgressTask<Void, Void, Void> {
	private BookingSession mSession;
	private BookingService mBookingService;
	private BaseFlowFragment mFlowFragment;
	private ItineraryQuery mSelectForm;
	private SearchFlightForm mSearchForm;

	/**
	 * Flattened copy of the constructor's nested lists, used only for the ancillary pricing
	 * request.
	 */
	private List<JourneyDateMarket> journeyDateMarkets;

	public SellFlightTask(BaseFlowFragment flowFragment, ItineraryQuery selectForm,
			ArrayList<List<JourneyDateMarket>> journeyDateMarkets) {
		super(flowFragment.getActivity());

		mFlowFragment = flowFragment;
		mBookingService = mFlowFragment.getBookingService();
		mSession = mFlowFragment.getBookingSession();
		mSelectForm = selectForm;
		// The search form is captured when the task is built, so a later change to the session
		// field does not reach the sell request.
		mSearchForm = mSession.searchFlightForm;

		List<JourneyDateMarket> allJourneyDateMarkets = new ArrayList<>();
		// Flattens the nested lists in order, for example [[a, b], [c]] becomes [a, b, c]; an
		// empty outer list gives an empty list.
		for (List<JourneyDateMarket> journeyDateMarket : journeyDateMarkets) {
			allJourneyDateMarkets.addAll(journeyDateMarket);
		}
		this.journeyDateMarkets = allJourneyDateMarkets;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Log.d("ProductClass sellFlight", mSelectForm.outboundProductClass);
			SellRequest request = SellRequestBuilder.buildSellRequest(mSelectForm, mSearchForm);
			mBookingService.sellJourney(mSession, request, mSelectForm.outboundProductClass);

			mBookingService.getBookingFromState(mSession);
			mBookingService.sellDefaultSSRs(mSession);
			mBookingService.newCartBookingAndCartHelper(mSession);

			// Only the booking flow requests ancillary pricing; in other flows the session's
			// stored pricing response is left untouched.
			if (mSession.getFlowType() == FlowType.BOOKING) {
				DeepairAncillaryPricingResponse deepairAncillaryPricingResponse = mBookingService
						.requestDeepairAncillary(journeyDateMarkets, mSession.getBooking(), mSession.getSignature());
				mSession.setDeepairAncillaryPricingResponse(deepairAncillaryPricingResponse);
			}

		} catch (SoapFaultException sfe) {
			mSoapFaultException = sfe;
		} catch (Exception e) {
			mException = e;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// A SOAP fault is checked before a general exception, and a cancelled task with no error
		// neither tracks nor navigates.
		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else if (!isCancelled()) {
			AdobeHelper.sendAdobeTrackData("SelectFlight", mSession, mSession.getCartHelper(), false);


			HKEAnalytics.getInstance().logSelectFlight(mSession);
			AnalyticsTracker.getInstance().logEvent(AnalyticsFlowNames.BOOKING.getValue(), AnalyticsPageNames.SELECT_FLIGHT.getPageName(),
							mSession.getBooking(),
							mFlowFragment.getDefaultAnalyticsExtras(mSession));
			for (Journey journey : mSession.getBooking().getJourneys()) {
				Log.d("ProductClass sellFlight", journey.getProductClass());
			}

			mFlowFragment.showFragment(EBookingState.PASSENGER, true);
		}
	}

}
