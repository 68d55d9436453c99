/*
 * Fetches flight availability for a departure date and an optional return date and hands it to a
 * listener as a list with one slot per direction. doInBackground asks the booking service for
 * availability and logs any failure, returning null. onPostExecute takes the first market of each
 * of the first two schedule entries, outbound then inbound, and puts null in a slot whose entry is
 * missing or empty. In the change-flight flow it keeps only journeys whose stations match the
 * existing booking's journey in that direction. A static helper builds the request array from the
 * session's search form.
 */
package com.drarelio.android.async.booking.selectflight;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.async.TMABaseTask;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.pritarel.navitaire.booking.AvailabilityRequest;
import com.pritarel.navitaire.booking.AvailabilityResponse;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.JourneyDateMarket;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.booking.core.model.search.SearchFlightForm;
import shared.booking.core.model.search.JourneyDirection;
import app.library.core.booking.requests.AirLookHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class GetAvailabilityTask extends
		TMABaseTask<Void, Void, AvailabilityResponse> {
	/**
	 * Receives null when the response has no schedule, otherwise a list of exactly two entries,
	 * either of which may be null.
	 */
	public interface OnAvailabilityReceivedListener {
		public void onAvailabilityReceived(List<JourneyDateMarket> availability);
	}

	private OnAvailabilityReceivedListener mListener;
	private BookingSession mSession;
	private BookingService mBookingService;
	private Date mReturnDate;
	private Date mDepartDate;

	public GetAvailabilityTask(IFlowActivity activity, Date departDate,
							   Date returnDate, OnAvailabilityReceivedListener listener) {
		super((Activity) activity);

		mListener = listener;
		mBookingService = activity.getBookingService();
		mSession = activity.getBookingSession();
		mDepartDate = departDate;
		mReturnDate = returnDate;
	}

	public static AvailabilityRequest[] buildAvailabilityRequests(
			BookingSession session, Date departureDate,
			Date returnDate) {

		SearchFlightForm form = session.searchFlightForm;
		// Keys 0 and 1 in a TreeMap keep outbound ahead of inbound in the array; a one-way form
		// gives one request, a round trip two.
		Map<Integer, AvailabilityRequest> map = new TreeMap<>();

		// The same date is passed as both ends of the range, so each request covers a single day.
		map.put(0,
				AirLookHelper.buildAvailabilityRequest(form, departureDate,
						departureDate, JourneyDirection.OUTBOUND));

		if (form.isRoundTrip) {
			map.put(1,
					AirLookHelper.buildAvailabilityRequest(form,
							returnDate,
							returnDate,
							JourneyDirection.INBOUND));
		}

		return map.values().toArray(
				new AvailabilityRequest[map.size()]);
	}

	@Override
	protected AvailabilityResponse doInBackground(Void... params) {
		try {
			return mBookingService.getAvailability(mSession, mDepartDate, mReturnDate);
		} catch (SoapFaultException e) {
			logSoapException(e);
		} catch (Exception e) {
			logException(e);
		}
		return null;
	}

	@Override
	protected void onPostExecute(AvailabilityResponse availability) {
		// No callback at all when cancelled or when there is no listener.
		if (isCancelled() || mListener == null) {
			return;
		}

		// A null response or a null or empty schedule is reported as null rather than as two empty
		// slots.
		if (availability == null
				|| availability.Schedule == null
				|| availability.Schedule.size() == 0) {
			mListener.onAvailabilityReceived(null);
			return;
		}

		List<JourneyDateMarket> markets = new ArrayList<>(
				2);

		// Slot 0 is the first market of the first schedule entry.
		if (availability.Schedule.get(0) != null && availability.Schedule.get(0).size() > 0) {
			JourneyDateMarket selectedFlight = availability.Schedule.get(0).get(0);
			// Station codes are compared ignoring case; e.g. an existing outbound from A to B
			// keeps only journeys from A to B in the market.
			if (mSession.getFlowType() == FlowType.MMB_CHANGE_Flight) {
				String outboundDeparture = mSession.getBooking().getOutboundJourney().getDepartureStationCode();
				String outboundArrival = mSession.getBooking().getOutboundJourney().getArrivalStationCode();
				List<Journey> journeys = new ArrayList<>();
				for (Journey journey : selectedFlight.Journeys) {
					if (journey.getArrivalStationCode().equalsIgnoreCase(outboundArrival)
							&& journey.getDepartureStationCode().equalsIgnoreCase(outboundDeparture)) {
						journeys.add(journey);
					}
					selectedFlight.Journeys = journeys;
				}
				markets.add(selectedFlight);
			} else {
				markets.add(selectedFlight);
			}
		} else {
			markets.add(null);
		}
		// Slot 1 is filled only from a second, non-empty schedule entry; otherwise null is added,
		// so a one-way response still gives a two-entry list.
		if (availability.Schedule.size() > 1 && availability.Schedule.get(1) != null && availability.Schedule.get(1).size() > 0) {
			JourneyDateMarket selectedFlight = availability.Schedule.get(1).get(0);
			if (mSession.getFlowType() == FlowType.MMB_CHANGE_Flight) {
				String inboundDeparture = mSession.getBooking().getInboundJourney().getDepartureStationCode();
				String inboundArrival = mSession.getBooking().getInboundJourney().getArrivalStationCode();
				List<Journey> journeys = new ArrayList<>();
				for (Journey journey : selectedFlight.Journeys) {
					if (journey.getArrivalStationCode().equalsIgnoreCase(inboundArrival)
							&& journey.getDepartureStationCode().equalsIgnoreCase(inboundDeparture)) {
						journeys.add(journey);
					}
					selectedFlight.Journeys = journeys;
				}
				markets.add(selectedFlight);
			} else {
				markets.add(selectedFlight);
			}
		} else {
			markets.add(null);
		}
		mListener.onAvailabilityReceived(markets);
	}
}
