/*
 * Holds the trip details for an insurance quote: airports, dates, trip type, class, cost,
 * passenger counts by age band and a signature.
 */
package com.drarelio.android.models.insurance;

public class GetInsuranceRequest {
    public String departureAirport;
    public String destinationAirport;
    public String departureDate;
    public String returnDate;
    public String tripType;
    public double tripCost;
    public String travelClass;
    public int numAdults;
    public int numChildren;
    public int numInfants;
    public String signature;
}
