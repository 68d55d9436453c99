/*
 * Holds a station's codes, localized names, thumbnail, coordinate, time zone ID, distance, markets
 * and a separate display code.
 */
package com.drarelio.android.models.json;

import java.util.List;
import java.util.Map;

public class Station {
	public String code;
	public String countryCode;
	public Map<String, String> localization;
	public String thumbnailURL;
	public Coordinate coordinate;
	public String timeZoneId;
	public int distance;
	public List<Market> markets;
	public String displayCode;
}
