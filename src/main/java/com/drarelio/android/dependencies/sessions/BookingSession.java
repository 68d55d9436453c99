package com.drarelio.android.dependencies.sessions;

import android.text.TextUtils;

import com.drarelio.android.booking.CartBooking;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dependencies.services.BookingService;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponse;
import com.drarelio.android.models.deepair.DeepairAncillaryPricingResponseKt;
import com.drarelio.android.models.deepair.TripProduct;
import com.drarelio.android.models.insurance.ChubbInsuranceQuoteResponse;
import com.pritarel.navitaire.booking.AvailablePaxSSR;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PassengerFee;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.SSRAvailabilityForBookingResponse;
import com.pritarel.navitaire.booking.SSRSegment;
import com.pritarel.navitaire.booking.SeatAvailabilityResponse;
import com.pritarel.navitaire.booking.SeatGroupPassengerFee;
import com.pritarel.navitaire.booking.Segment;

import shared.booking.core.model.search.SearchFlightForm;
import com.pritarel.navitaire.tma.util.NVBookingCalculator;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds the state of one booking flow, including login, cart, fees, insurance choices and deepair
 * price overrides.
 */
public class BookingSession  {
	public boolean mHasPerformedPreselect = false;
	private Booking booking;
	private CartBooking mCartBooking;
	public String selectedPaymentMethod = "PFCC";
	public SearchFlightForm searchFlightForm;
	private String signature;
	private long timestamp;
	public Map<String, List<BookingServiceCharge>> paymentFees;
	public boolean isInsuranceSelected = false;
	public boolean isOptOutCovidInsSelected = false;
	public boolean isInsuranceTermsConditionsChecked = false;
	public int insurancePurposeOfTravel = 2;
	public ChubbInsuranceQuoteResponse getInsuranceResponse;
	private ShoppingCartHelper mCartHelper;
	public PassengerFee smsPassengerFee;
	public boolean isSMSSelected = false;
	public boolean isNotWantNewsLetter = false;
	public PriceFormatter priceFormatter = new PriceFormatter();

	private DeepairAncillaryPricingResponse deepairAncillaryPricingResponse;
	private Map<String, SeatAvailabilityResponse> seatAvailabilityResponseBySegmentSellKey;
	public List<LocJourney> locJourneys;
	private Map<String, List<AvailablePaxSSR>> availablePaxSSRsForFlightNumber;

	public boolean isLoggedOn() {
		// Both a non-empty signature and a timestamp under ten minutes old are needed.
		return TextUtils.isEmpty(signature) == false && sessionHasExpired(timestamp) == false;
	}

	private boolean sessionHasExpired(long timestamp) {
		// Ten minutes is 10 * 60 * 1000 = 600000 ms. A timestamp of 0 always counts as expired.
		return (System.currentTimeMillis() - timestamp) > (10 * 60 * 1000);
	}

	public void addNewSeatAvailabilityResponse(SeatAvailabilityResponse response, Segment segment) {
		if(seatAvailabilityResponseBySegmentSellKey == null){
			seatAvailabilityResponseBySegmentSellKey = new HashMap<>();
		}

		// A second response for the same sell key replaces the first.
		seatAvailabilityResponseBySegmentSellKey.put(segment.SegmentSellKey, response);

	}

	/**
	 * Leaves the signature and timestamp alone, so the login state outlives the booking.
	 */
	public void cleanBooking() {
		booking = null;
		mCartBooking = null;
		mCartHelper = null;
	}

	public void cleanGlobalVariables() {
		searchFlightForm = null;
		mHasPerformedPreselect = false;
		paymentFees = null;
		smsPassengerFee = null;
		isSMSSelected = false;
		getInsuranceResponse = null;
		isInsuranceSelected = false;
		isOptOutCovidInsSelected = false;
		isNotWantNewsLetter = false;
		priceFormatter.resetExternalRate();
	}

	public FlowType getFlowType() {
		return FlowType.BOOKING;
	}

	public void discardSession() {
		// Either reset alone makes isLoggedOn return false.
		signature = "";
		timestamp = 0;
	}

	public Map<String, List<AvailablePaxSSR>> getAvailablePaxSSRsForFlightNumber() {
		return availablePaxSSRsForFlightNumber;
	}

	public Booking getBooking() {
		return booking;
	}

	public CartBooking getCartBooking() {
		return mCartBooking;
	}

	public List<Passenger> getCartBookingPassengersWithDeepairUpdateIfAvailable() {

		//no need to iterate cart booking for override if deepair response does not have TripProducts
		if(this.deepairAncillaryPricingResponse == null ||
		   this.deepairAncillaryPricingResponse.getRequests() == null){
			// Needs mCartBooking to be set even when no deepair prices are present.
			return mCartBooking.getBooking().getPassengers();

		}

		//create a list of Deepair response flight legs, one per cart booking segment, in the same order
		List<DeepairAncillaryPricingResponse.Request.Journey.Segment> segments =
				DeepairAncillaryPricingResponseKt.segmentsForJourneys(deepairAncillaryPricingResponse, this.mCartBooking.getBooking().getJourneys());

		//create list of cart booking flight segments
		List<Segment> cartSegments = new ArrayList<>();
		for (Journey journey : this.mCartBooking.getBooking().getJourneys()) {
			for (Segment segment : journey.Segments) {
				cartSegments.add(segment);
			}
		}

		//match up cart booking and deepair response flight legs
		//there is no join clause available for SSR, so both lists are compared by index

		for (int i = 0; i < cartSegments.size(); i++) {

			//segment is null when the response holds no price for this leg
			DeepairAncillaryPricingResponse.Request.Journey.Segment deepAirSegment = segments.get(i);
			Segment cartSegment = cartSegments.get(i);

			PaxSSR[] paxSSRs = cartSegment.PaxSSRs;
			if (paxSSRs == null || deepAirSegment == null) continue;

			for (PaxSSR ssr : paxSSRs) {

				//match up ssr by ssr code

				TripProduct product = null;
				if (ssr.getSSRCode() != null) {
					product = deepAirSegment.productFromSSRCode(ssr.getSSRCode());
				}

				//product will be null if no deepair response was found for SSR code
				if (product != null) {

					Passenger passengerForSSR = null;
					// If several passengers share the number, the last one wins.
					for (Passenger p : this.mCartBooking.getBooking().getPassengers()) {
						if (Objects.equals(ssr.getPassengerNumber(), p.getPassengerNumber())) {
							passengerForSSR = p;
						}
					}

					if(passengerForSSR == null){
						continue;
					}

					for (PassengerFee fee : passengerForSSR.getPassengerFees()) {

						//compare the fee code in the passenger with the ssr fee code

						if (fee.getFeeCode().equalsIgnoreCase(ssr.getFeeCode())) {
							boolean feeIsDiscount = false;

							for (BookingServiceCharge charge : fee.getServiceCharges()) {
								feeIsDiscount =	feeIsDiscount || charge.ChargeType.equalsIgnoreCase("discount");
							}

							if(feeIsDiscount == false) {

								//override the booking fee amount with the deepair price

								BookingServiceCharge bookingServiceCharge = fee.getServiceCharges().get(0);
								// Overwrites the cart booking's own fee in place, so the returned
								// passengers carry the deepair price.
								bookingServiceCharge.Amount = BigDecimal.valueOf(product.getFinalPrice());
							}
						}
					}
				}

			}
		}

		return mCartBooking.getBooking().getPassengers();
	}

	public ShoppingCartHelper getCartHelper() {
		return mCartHelper;
	}

	public DeepairAncillaryPricingResponse getDeepairAncillaryPricingResponse() {
		return deepairAncillaryPricingResponse;
	}

	public List<Journey> getDepartureJourneysAfter(int hours) {
		List<Journey> filteredJourneys = new ArrayList<Journey>();
		// Needs booking to be non-null. Returns null when there are no journeys, but an empty list
		// when none qualify.
		if (booking.getJourneys() != null) {
			for (Journey j : booking.getJourneys()) {
				for (Segment segment : j.Segments) {
					if (DateTimeHelper.dateDifference(segment, TimeUnit.HOURS) > hours) {
						// A journey is added once, at its first qualifying segment.
						filteredJourneys.add(j);
						break;
					}
				}
			}
		} else {
			return null;
		}
		return filteredJourneys;
	}

	public List<LocJourney> getDepartureLocJourneysAfter(int hours) {
		List<LocJourney> filteredLocJourneys = new ArrayList<LocJourney>();

		// Returns null when locJourneys is unset, but an empty list when nothing qualifies.
		if (locJourneys != null) {
			for (LocJourney locJourney : locJourneys) {
				for (LocSegment locSegment : locJourney.locSSRSegments) {
					if (DateTimeHelper.dateDifference(locSegment.segment, TimeUnit.HOURS) > hours) {
						// As with booking journeys, a journey is added once, at its first
						// qualifying segment.
						filteredLocJourneys.add(locJourney);
						break;
					}
				}
			}
		} else {
			return null;
		}
		return filteredLocJourneys;
	}

	public BigDecimal getPaymentFee(String paymentMethodCode) {

		// An empty code, a missing fee map or an unknown code all give zero rather than null.
		if (!TextUtils.isEmpty(paymentMethodCode) && paymentFees != null && paymentFees.containsKey(paymentMethodCode)) {
			return NVBookingCalculator.sumServiceCharges(paymentFees.get(paymentMethodCode));
		}

		return new BigDecimal(0);
	}

	public Map<String, SeatAvailabilityResponse> getSeatAvailabilityResponseBySegmentSellKey() {
		return seatAvailabilityResponseBySegmentSellKey;
	}

	public String getSignature() {
		return signature;
	}

	public long getTimestamp() {
		return timestamp;
	}

	/**
	 * This method is specifically used to select and amend a seat for a single pax on a specific flight leg,
	 * it is applied to both the cart booking and the booking that is passed back to the web server
	 */
	public void overridePassengerSelectedSeatPricingWithOptimizedDeepairValues(LocSegment segmentToAmendSeatFor, BookingService bookingService) {

		if(this.deepairAncillaryPricingResponse == null ||
		   this.deepairAncillaryPricingResponse.getRequests() == null){
			return;
		}

		// locJourneys hold one LocSegment per booking segment, in the booking's order.
		List<DeepairAncillaryPricingResponse.Request.Journey.Segment> segments =
				DeepairAncillaryPricingResponseKt.segmentsForJourneys(deepairAncillaryPricingResponse, this.booking.getJourneys());

		// Needs locJourneys to be set once a deepair response is present.
		int journeySegmentOffset = 0;
		for (LocJourney locJourney :this.locJourneys) {
			//there is danger that we will pick up every occurrence of this segment as there may be more than one deepair input
			int indexOfOurSegment = locJourney.locSSRSegments.indexOf(segmentToAmendSeatFor);
			int segmentOffset = journeySegmentOffset;
			journeySegmentOffset += locJourney.locSSRSegments.size();

			if(indexOfOurSegment < 0){
				continue;
			}
			// The index is the segment's position inside this one journey, offset by the segments
			// of earlier journeys to match the deepair list across all journeys.
			DeepairAncillaryPricingResponse.Request.Journey.Segment deepAirSegment = segments.get(segmentOffset + indexOfOurSegment);
			if (deepAirSegment == null) {
				continue;
			}

			for(Passenger passenger : segmentToAmendSeatFor.passengers) {
				for(PassengerFee passengerFee : passenger.getPassengerFees()) {

					String feeCode = passengerFee.getFeeDetail();
					if (feeCode != null && (
						feeCode.equals("STD::") ||  feeCode.equals("UPF::")  || feeCode.equals("SWT::"))){

						TripProduct product = deepAirSegment.productFromSSRCode(feeCode);
						if(product == null){
							continue; //cant do anything if the deepair response does not have the seat
						}

						// Ties the fee to this leg through its flight reference, e.g. departure
						// "HKG" plus arrival "NRT" must appear as "HKGNRT".
						if(!passengerFee.getFlightReference().contains(segmentToAmendSeatFor.segment.DepartureStation + segmentToAmendSeatFor.segment.ArrivalStation)) {
							continue;
						}

						ArrayList<BookingServiceCharge> bookingServiceCharges = passengerFee.getServiceCharges();
						BookingServiceCharge bookingServiceCharge = bookingServiceCharges.get(0);
						// The local amount is changed only after the server call succeeds; a
						// failure is only logged.

						//post the same new value to the server
						try {
							bookingService.overrideFee(this, passengerFee.getFeeNumber(),passenger.getPassengerNumber(), BigDecimal.valueOf(product.getFinalPrice()));
							bookingServiceCharge.Amount = BigDecimal.valueOf(product.getFinalPrice());
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}
			}
		}

	}

	public void setBooking(Booking booking) {
		this.booking = booking;
	}

	public void setCartBooking(CartBooking bookingCart) {
		mCartBooking = bookingCart;
	}

	public void setCartHelper(ShoppingCartHelper cartHelper) {
		mCartHelper = cartHelper;
	}

	public void setDeepairAncillaryPricingResponse(DeepairAncillaryPricingResponse ancillaryResponse) {
		this.deepairAncillaryPricingResponse = ancillaryResponse;
	}


	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Updates the SSR Availability Response with the offer prices from Deepair
	 */
	public SSRAvailabilityForBookingResponse updateSSRAvailabilityResponseWithDeepair(SSRAvailabilityForBookingResponse response) {

		//no need to iterate cart booking for override if deepair response does not have TripProducts
		if(this.deepairAncillaryPricingResponse == null ||
		   this.deepairAncillaryPricingResponse.getRequests() == null){
			return response;
		}

		//create a list of Deepair response flight leg, one per booking segment, in the same order
		List<DeepairAncillaryPricingResponse.Request.Journey.Segment> segments =
				DeepairAncillaryPricingResponseKt.segmentsForJourneys(deepairAncillaryPricingResponse, this.booking.getJourneys());


		//there is risk they will not match up but there is no join clause available for SSR
		//compare the arrays by index, assume the SSR response lists the booking's segments in the same order

		for (int i = 0; i < response.getSSRSegmentList().size(); i++) {

			//deepAirSegment is null when the response holds no price for this leg
			SSRSegment ssrSegment = response.getSSRSegmentList().get(i);
			String flightNumber = ssrSegment.getLegKey().getFlightNumber();
			DeepairAncillaryPricingResponse.Request.Journey.Segment deepAirSegment = segments.get(i);

			for(AvailablePaxSSR paxSSR : ssrSegment.getAvailablePaxSSRList()){

				//match up ssr by ssr code
				TripProduct product = deepAirSegment == null ? null : deepAirSegment.productFromSSRCode(paxSSR.getSSRCode());

				//product will be null if no deepair response was found for SSR code
				if (product != null) {
					// Assumes each priced SSR has at least one price and one service charge. Only
					// the first is overwritten.
					BookingServiceCharge bookingServiceCharge = paxSSR.getPaxSSRPriceList().get(0).getPaxFee().getServiceCharges().get(0);
					bookingServiceCharge.Amount = BigDecimal.valueOf(product.getFinalPrice());
				}
			}

			if(availablePaxSSRsForFlightNumber == null){
				availablePaxSSRsForFlightNumber = new HashMap<>();
			}
			// Keyed by flight number, so a later segment with the same flight number replaces the
			// earlier list. This runs for every segment, priced or not.
			availablePaxSSRsForFlightNumber.put(flightNumber, ssrSegment.getAvailablePaxSSRList());
		}

		return response;
	}


	public SeatAvailabilityResponse updateSeatAvailabilityResponseWithDeepair(SeatAvailabilityResponse response, Segment segment) {

		//no need to iterate the booking for override if deepair response does not have TripProducts
		if(this.deepairAncillaryPricingResponse == null ||
		   this.deepairAncillaryPricingResponse.getRequests() == null){
			return response;
		}

		//create a list of Deepair response flight leg, one per booking segment, in the same order
		List<DeepairAncillaryPricingResponse.Request.Journey.Segment> segments =
				DeepairAncillaryPricingResponseKt.segmentsForJourneys(deepairAncillaryPricingResponse, this.booking.getJourneys());

		// Needs booking to be non-null once a deepair response is present.
		int journeySegmentOffset = 0;
		for (Journey journey :this.booking.getJourneys()) {
			//there is danger that we will pick up every occurrence of this segment as there may be more than one deepair input
			int segmentOffset = journeySegmentOffset;
			journeySegmentOffset += journey.Segments.length;
			for(int i=0; i<journey.Segments.length; i++) {
				if (!journey.Segments[i].FlightDesignator_2.getFlightNumber().equals(segment.FlightDesignator_2.getFlightNumber())) {
					continue;
				}

				// i counts segments within the current journey only, so it is offset by the
				// segments of earlier journeys to match the deepair list.
				DeepairAncillaryPricingResponse.Request.Journey.Segment deepAirSegment = segments.get(segmentOffset + i);
				if (deepAirSegment == null) {
					continue;
				}

				for (SeatGroupPassengerFee groupPassengerFee : response.getSeatGroupPassengerFees()) {

					String feeCode = groupPassengerFee.getPassengerFee().getFeeDetail();
					if(feeCode == null){
						continue;
					}

					TripProduct product = deepAirSegment.productFromSSRCode(feeCode);
					if(product == null){
						continue;
					}

					PassengerFee passengerFee = groupPassengerFee.getPassengerFee();

					BookingServiceCharge bookingServiceCharge = passengerFee.getServiceCharges().get(0);
					bookingServiceCharge.Amount = BigDecimal.valueOf(product.getFinalPrice());

					// The fee number gets the integer part of the price, e.g. 12.75 becomes 12.
					passengerFee.setFeeNumber(new BigDecimal(product.getFinalPrice()).intValue());
				}
			}
		}

		return response;
	}

}
