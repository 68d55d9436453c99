package com.drarelio.android.utils.boxever;

import java.io.Serializable;

/**
 * One flight search the user made: stations, dates as ISO-8601 text, the trip type (RT or OW) and
 * the passenger counts.
 */
public class RecentSearch implements Serializable {
	public String origin;
	public String destination;
	public String departureDate;
	public String returnDate;
	public String tripType;
	public int adults;
	public int children;
	public int infants;
}
