/*
 * Prices a chosen itinerary and rebuilds the session's cart from it. In the background it asks the
 * booking service for a priced booking, copies over the passengers of the session's current
 * booking, then stores a cart built from a clone of that booking along with a new cart helper for
 * the select-flight state. On the main thread a result that is non-null from a run that was not
 * cancelled posts an event to show the cart. Failures are logged and give null, so no event is
 * posted.
 */
package com.drarelio.android.async.booking.selectflight;

import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.cart.CartBookingHelper;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.models.EBookingState;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.SelectFlightShowCartEvent;
import com.drarelio.android.fragments.booking.flow.BaseFlowFragment;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.booking.core.model.search.SearchFlightForm;
import shared.booking.core.model.search.ItineraryQuery;

public class GetItineraryPriceTask
		extends
		TMABaseTask<Void, Void, Booking> {

	private BookingService mBookingService;
	private BookingSession mSession;
	private ItineraryQuery mSellFlightForm;
	private SearchFlightForm mSearchFlightForm;

	public GetItineraryPriceTask(
			BaseFlowFragment fragment,
			ItineraryQuery form, SearchFlightForm searchFlightForm) {
		super(fragment.getActivity());
		mBookingService = fragment.getBookingService();
		mSession = fragment.getBookingSession();
		mSellFlightForm = form;
		mSearchFlightForm = searchFlightForm;
	}

	/**
	 * Passengers come from the session's current booking when one exists; with none, the priced
	 * booking keeps its own passengers.
	 */
	private void replacePassengers(BookingSession session, Booking booking) {
		Booking old = session.getBooking();
		if (old != null) {
			booking.setPassengers(old.getPassengers());
		}
	}

	@Override
	protected Booking doInBackground(Void... params) {
		Booking b = null;
		try {
			b = mBookingService.GetItineraryPrice(
					mSession,
					mSellFlightForm,
					mSearchFlightForm);

			// Keep the old passengers
			replacePassengers(mSession, b);

			// Checked after pricing but before touching the session, so a cancelled run leaves the
			// cart and cart helper as they were.
			if (isCancelled()) {
				return null;
			}

			// The cart is built from clonedBooking(b) rather than b, and the helper is built from
			// the cart's booking, so it is set after the cart it reads.
			CartBooking cartObj = new CartBooking(CartBookingHelper
					.clonedBooking(b));
			mSession.setCartBooking(cartObj);
			ShoppingCartHelper cartHelper = new ShoppingCartHelper(
					cartObj
							.getBooking(),
					mSession,
					EBookingState.SELECT_FLIGHT);
			mSession.setCartHelper(cartHelper);
			return b;
		} catch (SoapFaultException e) {
			logSoapException(e);
		} catch (Exception e) {
			logException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Booking result) {
		if (result != null && !isCancelled()) {
			BusProvider.getInstance().post(
					new SelectFlightShowCartEvent());
		}
	}

}
