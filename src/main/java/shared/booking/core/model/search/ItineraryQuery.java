package shared.booking.core.model.search;

import com.pritarel.navitaire.booking.Journey;

/**
 * The journeys chosen on the select-flight step, each with the product class (fare family) picked
 * for it; what the itinerary is priced and sold with. The inbound half stays null one way.
 */
public class ItineraryQuery {
    public Journey outboundJourney;
    public String outboundProductClass;
    public Journey inboundJourney;
    public String inboundProductClass;
}
