package com.pritarel.tma.navitaire.form;

import com.pritarel.navitaire.booking.Journey;

/**
 * The journeys picked to sell, with the product class of each; the inbound ones stay null on a
 * one-way trip.
 */
public class NVSellFlightForm {
    public Journey outboundJourney;
    public Journey inboundJourney;
    public String outboundProductClass;
    public String inboundProductClass;
}
