/*
 * Builds the product payload describing a flight, either for a whole booking or for one journey
 * priced for one passenger. getProductRequestFromBooking takes the booking total and names the
 * route from the first journey, while getProductRequestFromJourney subtracts one traveller's
 * discount charges from that traveller's fare charges on a single journey. Both delegate leg
 * details to FlightSegment, and extra properties put through add are serialized beside the fields.
 */
package com.drarelio.android.utils.boxever.product;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.drarelio.android.booking.helper.cart.ShoppingCartHelper;
import com.drarelio.android.utils.boxever.BoxeverConsumer;
import com.drarelio.android.utils.boxever.Request;
import com.drarelio.android.utils.boxever.trip.FlightSegment;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.BookingServiceCharge;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

import com.pritarel.navitaire.tma.util.NVBookingCalculator;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductRequest extends Request {

	public ProductRequest() { }

	public ProductRequest(String item_id) {
		this.item_id = item_id;
	}
	
	public String item_id;
	
	public String type;

	public String product_id;
	
	public String name;
	
	public BigDecimal price;
	
	public String currency;
	
	public String pax_type;
	
	public String flight_type;
	
	public List<FlightSegment> flight_segment;
	
	public int quantity;
	
	public String origin;
	
	public String destination;
	
	public List<BoxeverConsumer> consumer;
	
	private Map<String, Object> any_data = new HashMap<String, Object>();
	
	@JsonAnyGetter
	public Map<String,Object> getAnyData() {
	    return any_data;
	}
	
	@JsonAnySetter
	public void add(String name, Object value){
		any_data.put(name, value);
	}
	
	/**
	 * Currency and total come from the booking; with no journeys the route fields stay null, while
	 * flight_segment is still set, to an empty list.
	 */
	public static ProductRequest getProductRequestFromBooking(Booking booking) {
		ProductRequest productRequest = new ProductRequest();
		
		productRequest.item_id = "FLIGHT";
		productRequest.type = "FLIGHT";
		productRequest.currency = booking.getCurrencyCode();
		productRequest.price = booking.getBookingSum().getTotalCost();
		
		// Origin is the first segment's departure and destination the last segment's arrival of
		// the first journey, so legs A-B then B-C give name A-C; segments[0] needs at least one
		// segment.
		if(booking.getJourneys().size() > 0) {
			Segment[] segments = booking.getJourneys().get(0).Segments;
			
			productRequest.origin = segments[0].DepartureStation;
			productRequest.destination = segments[segments.length - 1].ArrivalStation;
			productRequest.name = productRequest.origin + "-" + productRequest.destination;
		}
		
		// Any booking with two or more journeys is marked RT; one or zero journeys give OW.
		productRequest.flight_type = booking.getJourneys().size() > 1 ? "RT" : "OW";
		productRequest.flight_segment = FlightSegment.getFlightSegmentsFromBooking(booking);
		
		return productRequest;
	}
	
	/**
	 * travelerIndex must be a valid index into booking.getPassengers(), and a null travelerIndex
	 * throws on unboxing; flight_type is always OW and quantity always 1 here.
	 */
	public static ProductRequest getProductRequestFromJourney(Booking booking, Journey journey, String item_id, String pax_type, Integer travelerIndex) {
		ProductRequest productRequest = new ProductRequest();
		
		productRequest.item_id = item_id;
		productRequest.type = "FLIGHT";
		productRequest.currency = booking.getCurrencyCode();
				
		// Price is fare total for a single passenger, the one at travelerIndex
		List singlePassenger = new ArrayList<>();
		singlePassenger.add(booking.getPassengers().get(travelerIndex.intValue()));
		
		Set<NavitaireEnums.ChargeType> penalty = ShoppingCartHelper.FARE_PRICE_CHARGETYPES;
		EnumSet<NavitaireEnums.ChargeType> rebate = EnumSet.of(NavitaireEnums.ChargeType.Discount, NavitaireEnums.ChargeType.PromotionDiscount);
	
		List<BookingServiceCharge> charges = ShoppingCartHelper.getServiceChargesFromJourney(journey, singlePassenger);
		// Price is the sum for the FARE_PRICE_CHARGETYPES set minus the sum for Discount and
		// PromotionDiscount, e.g. fare charges of 100.00 with a 15.00 promotion give 85.00.
		BigDecimal total = NVBookingCalculator.sumServiceCharges(charges, penalty).subtract(NVBookingCalculator.sumServiceCharges(charges, rebate));
		
		// A zero total such as 0.00 is replaced by BigDecimal.ZERO, dropping its scale; any other
		// total keeps its own scale.
		if (total.stripTrailingZeros().compareTo(BigDecimal.ZERO) == 0) {
			productRequest.price = BigDecimal.ZERO;
		} else {
			productRequest.price = total;
		}
		
		productRequest.origin = journey.getDepartureStationCode();
		productRequest.destination = journey.getArrivalStationCode();
		productRequest.name = productRequest.origin + "-" + productRequest.destination + " Flight";
		// product_id joins the route and the key from JourneyInfo.getKey with a pipe.
		productRequest.product_id = productRequest.origin + "-" + productRequest.destination + "|" + JourneyInfo.getKey(journey);
		
		productRequest.flight_type = "OW";
		productRequest.pax_type = pax_type;
		productRequest.quantity = 1;
		
		productRequest.flight_segment = FlightSegment.getFlightSegmentFromJourney(journey);
		
		return productRequest;
	}
	
}
