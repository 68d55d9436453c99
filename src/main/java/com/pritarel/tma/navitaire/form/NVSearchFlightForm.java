package com.pritarel.tma.navitaire.form;

/**
 * What a flight search asks for, as the sell and price helpers read it: passengers, currency,
 * resident country and promotion code.
 */
public class NVSearchFlightForm {
    public int numAdults;
    public int numChildren;
    public String currencyCode;
    public String residentCountry;
    public String promoCode;
}
