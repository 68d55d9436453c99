/*
 * Loads a booking by record locator and last name and fills the session's search form for changing
 * flights: whether each leg may be changed and what fare price was paid for it. For each leg the
 * fare service charges of the first passenger are collected and summed over the FarePrice charge
 * type. Round trips also get their inbound leg and, in some cases, the TYO city code. An origin
 * booking is then created, and onPostExecute either reports a SOAP fault or other exception or
 * opens the change-flight flow.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;

import com.drarelio.android.activities.IFlowActivity;
import com.drarelio.android.activities.MyFlightActivity;
import com.drarelio.android.async.ProgressTask;
import com.drarelio.android.booking.helper.mmb.MMBHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.dependencies.sessions.MyFlightSession;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Fare;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxFare;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.soapclient.SoapFaultException;

import shared.booking.core.model.search.SearchFlightForm;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;
import com.pritarel.tma.navitaire.helper.NVPassengerHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PreloadChangeFlightTask extends ProgressTask<Void, Void, Void> {
	/**
	 * Passed to sumServiceCharges as the set of charge types that make up each leg's price.
	 */
	private static final Set<NavitaireEnums.ChargeType> FARE_PRICE_CHARGETYPES = EnumSet
			.of(NavitaireEnums.ChargeType.FarePrice);
	
	private IFlowActivity mActivity;
	private String mRecordLocator;
	private String mLastName;
	private BookingService mBookingService;
	private BookingSession mSession;

	public PreloadChangeFlightTask(IFlowActivity activity, String recordLocator,
			String lastName) {
		super((Activity) activity);
		this.mActivity = activity;
		this.mBookingService = activity.getBookingService();
		this.mSession = activity.getBookingSession();
		this.mRecordLocator = recordLocator;
		this.mLastName = lastName;
	}

	/**
	 * Keeps passengers whose discount code matches and whose pax type from NVPassengerHelper
	 * equals paxType; a null or empty code on either side counts as "", so a fare code of null
	 * matches a passenger code of "", and a null paxType matches no one.
	 */
	private List<Passenger> filterPassengersWithPaxType(
			List<Passenger> passengers, String paxType, String discountCode) {
		if (discountCode == null) {
			discountCode = "";
		}

		List<Passenger> paxs = new ArrayList<Passenger>();
		for (Passenger p : passengers) {
			String pDiscountCode = (p.getPaxDiscountCode() != null && p
					.getPaxDiscountCode().length() > 0) ? p
					.getPaxDiscountCode() : "";
			if (!pDiscountCode.equals(discountCode)) {
				continue;
			}

			if (paxType != null && paxType.equals(NVPassengerHelper.getPaxType(p))) {
				paxs.add(p);
			}
		}

		return paxs;
	}

	/**
	 * Builds the lookup key as pax type followed by discount code, with null or empty parts as "":
	 * pax type "ADT" with a null code gives "ADT".
	 */
	private String getPaxFareKey(PaxFare fare) {
		String paxType = "";
		if (fare.PaxType != null && fare.PaxType.length() > 0) {
			paxType = fare.PaxType;
		}

		String discountCode = "";
		if (fare.PaxDiscountCode != null && fare.PaxDiscountCode.length() > 0) {
			discountCode = fare.PaxDiscountCode;
		}

		return paxType + discountCode;
	}

	/**
	 * For every fare of every segment, charges from each distinct PaxFare are added once per
	 * passenger of matching type and code; since only the one given passenger is checked, each
	 * PaxFare adds its charges zero or one time, so a fare holding ADT and CHD PaxFares adds just
	 * the ADT charges for an adult.
	 */
	private List<BookingServiceCharge> getServiceChargesFromJourney(
			Journey journey, Passenger passenger) {
		List<BookingServiceCharge> charges = new ArrayList<BookingServiceCharge>();
		List<Passenger> passengers = new ArrayList<Passenger>();
		passengers.add(passenger);

		for (Segment s : journey.Segments) {
			for (Fare f : s.Fares) {
				if (f == null || f.PaxFares == null) {
					continue;
				}

				// Keep one PaxFare per pax type and discount code.
				Map<String, PaxFare> paxFareDict = new HashMap<String, PaxFare>();
				for (PaxFare fare : f.PaxFares) {
					// When two PaxFares share a key, the later one replaces the earlier.
					paxFareDict.put(getPaxFareKey(fare), fare);
				}

				Collection<PaxFare> paxFares = paxFareDict.values();
				for (PaxFare fare : paxFares) {
					List<Passenger> paxs = filterPassengersWithPaxType(
							passengers, fare.PaxType, fare.PaxDiscountCode);
					// Runs once per matching passenger, here at most once.
					for (int i = 0; i < paxs.size(); i++) {
						charges.addAll(fare.ServiceCharges);
					}
				}
			}
		}

		return charges;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			Booking myBooking = mBookingService.getBookingByLastName(mSession,
					mRecordLocator, mLastName, 3);
			// With a null booking nothing is stored and no error is recorded, so onPostExecute
			// still opens the change-flight flow.
			if (myBooking != null) {
				mSession.searchFlightForm = SearchFlightForm
						.fromBooking(myBooking);

				// We set the outbound journey always.
				Journey outboundJourney = myBooking.getOutboundJourney();
				mSession.searchFlightForm.outboundChangeAllowed = MMBHelper
						.isJourneyAllowedToChangeFlight(outboundJourney);
				// The price is taken from the first journey for the first passenger only; an empty
				// journey or passenger list throws here and is routed to handleException.
				List<BookingServiceCharge> outboundCharges = getServiceChargesFromJourney(
						myBooking.getJourneys().get(0), myBooking.getPassengers()
								.get(0));
				BigDecimal totalOutboundCharges = NVBookingCalculator.sumServiceCharges(
						outboundCharges, FARE_PRICE_CHARGETYPES);
				mSession.searchFlightForm.outboundPrice = totalOutboundCharges;
				if (mSession.searchFlightForm.isRoundTrip) {
					// Open-jaw trips touching HND or NRT use the TYO city code.
					Booking booking = mSession.getBooking();
					String arrivalStation = booking.getOutboundJourney()
							.getArrivalStationCode();
					String departureStation = booking.getInboundJourney()
							.getDepartureStationCode();

					// Example: outbound arrives at NRT and inbound departs from HND, so the codes
					// differ and cityCode becomes TYO; arriving and departing at the same station
					// leaves cityCode unchanged.
					if (!arrivalStation.equalsIgnoreCase(departureStation)) {
						if (departureStation.equals("HND")
								|| departureStation.equals("NRT")
								|| arrivalStation.equals("HND")
								|| arrivalStation.equals("NRT")) {
							mSession.searchFlightForm.cityCode = "TYO";
						}
					}

					// Then we set inbound journey.
					Journey inboundJourney = myBooking.getInboundJourney();
					mSession.searchFlightForm.inboundChangeAllowed = MMBHelper
							.isJourneyAllowedToChangeFlight(inboundJourney);
					// The inbound price comes from the second journey, again for the first
					// passenger.
					List<BookingServiceCharge> inboundCharges = getServiceChargesFromJourney(
							myBooking.getJourneys().get(1), myBooking
									.getPassengers().get(0));
					BigDecimal totalInboundCharges = NVBookingCalculator.sumServiceCharges(
							inboundCharges, FARE_PRICE_CHARGETYPES);
					mSession.searchFlightForm.inboundPrice = totalInboundCharges;
				}

				// The session must be a MyFlightSession, or this cast throws and is reported as a
				// general exception.
				mBookingService.newOriginBooking((MyFlightSession) mSession);
			}
		} catch (SoapFaultException e) {
			mSoapFaultException = e;
		} catch (Exception ex) {
			mException = ex;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		if (mSoapFaultException != null) {
			handleSoapException();
		} else if (mException != null) {
			handleException();
		} else {
			((MyFlightActivity) mActivity).showMyFlightFlowFragment(
					FlowType.MMB_CHANGE_Flight, -1);
		}
	}

}
