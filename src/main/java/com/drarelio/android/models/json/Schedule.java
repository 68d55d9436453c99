/*
 * Holds departure and arrival values plus the begin and end dates of the sales window.
 */
package com.drarelio.android.models.json;

import java.util.Date;

public class Schedule {
	public String departure;
	public String arrival;
	public Date salesBegin;
	public Date salesEnd;
}
