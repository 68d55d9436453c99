package ext.travel.booking.flights.helpers;

/**
 * The sell request builder under the name the flight change reads it by; see
 * common.booking.core.flight.requests.SellRequestBuilder.
 */
public class SellRequestBuilder extends common.booking.core.flight.requests.SellRequestBuilder {
}
