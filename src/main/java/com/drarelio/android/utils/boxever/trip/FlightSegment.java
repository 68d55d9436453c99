/*
 * Describes one flight leg and builds lists of them from booking data.
 * getFlightSegmentsFromBooking concatenates the legs of every journey in booking order by calling
 * getFlightSegmentFromJourney, which turns each segment into one FlightSegment. Extra properties
 * put through add are written beside the named fields.
 */
package com.drarelio.android.utils.boxever.trip;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Segment;

import com.pritarel.tma.navitaire.helper.NVJourneyHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightSegment {
	
	public String origin;
	
	public String destination;
	
	/**
	 * Written as a string to the minute, seconds dropped, e.g. 14:05:30 becomes 14:05 after the
	 * date and T; with no timezone given, Jackson formats in UTC.
	 */
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm")
	public Date departure_date_time;
	
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm")
	public Date arrival_date_time;
	
	public String flight_number;
	
	public String carrier;
	
	public String fare_class;
	
	public String fare_family;

	private HashMap<String, Object> any_data = new HashMap<String, Object>();

	@JsonAnyGetter
	public Map<String,Object> getAnyData() {
	    return any_data;
	}
	
	@JsonAnySetter
	public void add(String name, Object value){
		any_data.put(name, value);
	}

	/**
	 * An empty journey list gives an empty list.
	 */
	public static List<FlightSegment> getFlightSegmentsFromBooking(Booking booking) {
		
		List<FlightSegment> flightSegments = new ArrayList<FlightSegment>();
		
		for(Journey journey : booking.getJourneys()) {
			flightSegments.addAll(getFlightSegmentFromJourney(journey));
		}
	
		return flightSegments;
	}
	
	/**
	 * One leg per segment, in segment order; every leg of a journey gets the same fare_family
	 * because it is computed from the journey, not the segment.
	 */
	public static List<FlightSegment> getFlightSegmentFromJourney(Journey journey) {
		
		List<FlightSegment> flightSegments = new ArrayList<FlightSegment>();
		
		for(Segment segment : journey.Segments) {
			
			FlightSegment flightsegment = new FlightSegment();
			flightsegment.origin = segment.DepartureStation;
			flightsegment.destination = segment.ArrivalStation;
			flightsegment.departure_date_time = segment.STD;
			flightsegment.arrival_date_time = segment.STA;
			flightsegment.flight_number = segment.FlightDesignator.getFlightNumber();
			flightsegment.carrier = segment.FlightDesignator.getCarrierCode();
			// Fixed to Economy for every leg, whatever the booked fare.
			flightsegment.fare_class = "Economy";
			
			flightsegment.fare_family = NVJourneyHelper.getProductClass(journey);
			
			flightSegments.add(flightsegment);
		}
		
		return flightSegments;
	}
	
}
