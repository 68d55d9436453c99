/*
 * Latitude and longitude pair as doubles, with no range checks.
 */
package com.drarelio.android.models.json;

public class Coordinate {
	public double latitude;
	public double longitude;
}
